/*
 * The display date stays the raw dateTime string; @Serializable lets kotlinx.serialization read
 * and write it.
 */
package org.peltalia.one.search.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchDisplayDate(
    val dateTime: String
)
