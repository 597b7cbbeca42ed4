/*
 * Binds a station search request to the StationListDocument serializer through Endpoint2, in the
 * same way as StationEndpoint.
 */
package org.peltalia.station.data.repo.remote

import kotlinx.serialization.KSerializer

import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.station.data.model.StationListDocument

/**
 * The path already includes the encoded query string.
 */
class StationSearchEndpoint(
    path: String,
    serializer: KSerializer<StationListDocument>
) : Endpoint2<StationListDocument>(
    url = path,
    serializer = serializer,
)
