/*
 * streamProgram wraps the link and the documents' serializer in a StreamProgramEndpoint and
 * suspends until its authenticated result arrives.
 */
package org.peltalia.stationassets.data.repo.remote

import org.peltalia.stationassets.data.model.StreamProgramDocuments

/**
 * Station assets are reached through links the listening API hands out (a rec's
 * programMetaLink), so every call takes its full URL.
 */
object StationAssetsService {
    suspend fun streamProgram(link: String) =
        StreamProgramEndpoint(link, StreamProgramDocuments.serializer()).authenticatedResult()
}
