/*
 * Declares the endpoint that reads the playlist at "$url/playlist"; per ListeningService, its
 * response ETag is later sent by PostPlaylistEndpoint.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.playlist.data.model.AudioPlaylistDocument

class PlaylistUidsEndpoint(url: String, serializer: KSerializer<AudioPlaylistDocument>) :
    Endpoint2<AudioPlaylistDocument>(url, serializer)
