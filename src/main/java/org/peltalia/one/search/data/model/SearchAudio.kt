/*
 * Holds a hit's audio fields; none may be null.
 */
package org.peltalia.one.search.data.model

data class SearchAudio(
    val duration: Int,
    val id: Int,
    val restricted: String
)
