package org.peltalia.station.data.repo.remote

import java.net.URLEncoder

import org.peltalia.base.data.repo.remote.ApiService2
import org.peltalia.station.data.model.StationDocument
import org.peltalia.station.data.model.StationListDocument

object StationFinderService : ApiService2 {
    override val baseUrl: String
        get() = "station.api.peltalia.org/v3"

    /**
     * The station with the given organization id.
     */
    suspend fun station(orgId: String) =
        StationEndpoint("$url/stations/${URLEncoder.encode(orgId, "UTF-8")}", StationDocument.serializer()).authenticatedResult()

    /**
     * Stations matching the search parameters, already encoded: "q=" a free-text query (call
     * letters, name or city), or "lat=" and "lon=" a location.
     */
    suspend fun stationSearch(params: String) =
        StationSearchEndpoint("$url/stations/search?$params", StationListDocument.serializer()).authenticatedResult()
}
