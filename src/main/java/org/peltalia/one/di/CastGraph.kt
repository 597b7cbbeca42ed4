/*
 * Exposes a cast IPlayback and the CastMediaRouter used with it.
 */
package org.peltalia.one.di

import org.peltalia.one.player.playback.IPlayback

interface CastGraph {
    fun castPlayback(): IPlayback
    val mediaRouter: CastMediaRouter
}
