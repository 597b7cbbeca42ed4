/*
 * Declares the endpoint type for a playlist document that is fetched from a link the caller passes
 * in whole, not from a path built here.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.playlist.data.model.AudioPlaylistDocument

class AltPlaylistEndpoint(url: String, serializer: KSerializer<AudioPlaylistDocument>) :
    Endpoint2<AudioPlaylistDocument>(url, serializer)
