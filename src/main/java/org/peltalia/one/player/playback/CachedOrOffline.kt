/*
 * A MediaSourceType variant that holds only its asset URL.
 */
package org.peltalia.one.player.playback

data class CachedOrOffline(override val assetUrl: String): MediaSourceType()
