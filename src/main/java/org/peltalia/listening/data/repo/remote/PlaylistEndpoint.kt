/*
 * Declares the endpoint that ListeningService.playlist(position) uses, with the position already
 * in the URL, for example "$url/playlist?position=3".
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.playlist.data.model.AudioPlaylistDocument

class PlaylistEndpoint(url: String, serializer: KSerializer<AudioPlaylistDocument>) :
    Endpoint2<AudioPlaylistDocument>(url, serializer)
