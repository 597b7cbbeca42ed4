package org.peltalia.station.data.repo.remote

import java.net.URLEncoder

import org.peltalia.base.data.repo.remote.ApiService2
import org.peltalia.station.data.model.StationDocument
import org.peltalia.station.data.model.StationListDocument

object StationFinderService : ApiService2 {
    override val baseUrl: String
        get() = "station.api.peltalia.org/v3"

    /**
     * The station that serves the given zip code.
     */
    suspend fun station(zip: String) =
        StationEndpoint("$url/stations?zip=${URLEncoder.encode(zip, "UTF-8")}", StationDocument.serializer()).authenticatedResult()

    /**
     * Stations matching a free-text query (call letters, name or city).
     */
    suspend fun stationSearch(query: String) =
        StationSearchEndpoint("$url/stations/search?q=${URLEncoder.encode(query, "UTF-8")}", StationListDocument.serializer()).authenticatedResult()
}
