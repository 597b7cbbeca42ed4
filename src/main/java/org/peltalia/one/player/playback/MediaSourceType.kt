/*
 * Sealed base for media sources; every subtype supplies an asset URL.
 */
package org.peltalia.one.player.playback

sealed class MediaSourceType() {
    abstract val assetUrl: String

    companion object
}
