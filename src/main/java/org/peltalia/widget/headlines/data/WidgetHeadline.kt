/*
 * Value holder for one widget headline; image and formattedTime may be null.
 */
package org.peltalia.widget.headlines.data

data class WidgetHeadline(
    val title: String,
    val image: String?,
    val uid: String,
    val contentUrl: String,
    val formattedTime: String?,
    val hasAudio: Boolean
)
