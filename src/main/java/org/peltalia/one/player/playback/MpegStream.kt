/*
 * A media source that carries only its asset URL, with value equality.
 */
package org.peltalia.one.player.playback

data class MpegStream(override val assetUrl: String) : MediaSourceType()
