/*
 * Binds a single-station request to the StationDocument serializer through Endpoint2.
 */
package org.peltalia.station.data.repo.remote

import kotlinx.serialization.KSerializer

import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.station.data.model.StationDocument

/**
 * StationFinderService.station passes a complete path, with the base URL and the encoded org id
 * already included.
 */
class StationEndpoint(
    path: String,
    serializer: KSerializer<StationDocument>
) : Endpoint2<StationDocument>(
    url = path,
    serializer = serializer,
)
