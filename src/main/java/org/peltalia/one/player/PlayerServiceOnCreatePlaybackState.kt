/*
 * Hands the given playback state straight to the service's media session.
 */
package org.peltalia.one.player

import android.support.v4.media.session.PlaybackStateCompat

fun PlayerService.publishPlaybackState(state: PlaybackStateCompat) {
  mediaSession.setPlaybackState(state)
}
