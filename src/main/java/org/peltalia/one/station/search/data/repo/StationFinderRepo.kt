/*
 * Wraps two StationFinderService calls, turning a Success into app-model stations and a Failure
 * into null after printing any stack trace. Both are suspend functions in a companion object, so
 * callers use them without an instance.
 */
package org.peltalia.one.station.search.data.repo

import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.station.data.model.Station
import org.peltalia.station.data.model.toAppModel
import org.peltalia.station.data.repo.remote.StationFinderService

class StationFinderRepo {

    companion object {
        suspend fun station(orgId: String): Station? {
            return when (val result = StationFinderService.station(orgId)) {
                is Success -> result.data.toAppModel()
                is Failure -> {
                    result.error?.printStackTrace()
                    null
                }
            }
        }

        suspend fun stationSearch(params: String): List<Station>? {
            return when (val result = StationFinderService.stationSearch(params)) {
                is Success -> result.data.items.map { station ->
                    station.toAppModel()
                }.filter { station ->
                    station.nprOne && !station.musicOnly
                }
                is Failure -> {
                    result.error?.printStackTrace()
                    null
                }
            }
        }
    }
}
