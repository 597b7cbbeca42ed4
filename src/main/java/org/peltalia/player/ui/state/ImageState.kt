/*
 * Describes an image by integer id, with an optional URL and description.
 */
package org.peltalia.player.ui.state

data class ImageState(
    val id: Int,
    val url: String? = null,
    val contentDescription: String? = null,
)
