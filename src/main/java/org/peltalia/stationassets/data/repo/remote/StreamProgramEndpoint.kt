/*
 * Specializes Endpoint2 for StreamProgramDocuments, handing the URL and the supplied serializer
 * unchanged to the base class constructor.
 */
package org.peltalia.stationassets.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.stationassets.data.model.StreamProgramDocuments

class StreamProgramEndpoint(url: String, serializer: KSerializer<StreamProgramDocuments>)
    : Endpoint2<StreamProgramDocuments>(url, serializer)
