/*
 * Exposes the listening repositories, along with a flow of the active Rec, which may be null, and
 * a SharedFlow of playlist uids that lets several collectors share one stream. The art authority
 * string is read-only, and shouldPlay is the only mutable member.
 */
package org.peltalia.one.di

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.listening.playlist.data.repo.PlaylistRepo
import org.peltalia.one.listening.playlist.data.repo.PlaylistUidsRepo
import org.peltalia.one.listening.ratings.data.repo.IRatingRepo

interface ListeningGraph {
    val activeRecRepo: ActiveRecRepo
    val activeRecFlow: Flow<Rec?>
    val playlistUidsRepo: PlaylistUidsRepo
    val playlistUidsFlow: SharedFlow<PlaylistUids>

    val playlistRepo: PlaylistRepo
    val ratingRepo: IRatingRepo

    val artAuthority: String

    var shouldPlay: Boolean
}
