package org.peltalia.station.data.repo.remote

import org.peltalia.base.data.repo.remote.ApiService2

/**
 * Holds no state, so every station request shares this one base URL; the value carries no scheme.
 */
object StationFinderService : ApiService2 {
    override val baseUrl: String
        get() = "station.api.peltalia.org/v3"
}
