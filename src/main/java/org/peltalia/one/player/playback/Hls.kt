package org.peltalia.one.player.playback

/**
 * An HLS stream, identified by its playlist URL.
 */
data class Hls(override val assetUrl: String) : MediaSourceType()
