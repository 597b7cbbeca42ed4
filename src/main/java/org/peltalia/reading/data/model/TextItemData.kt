/*
 * Serializable record of one text item, where rating, slug and render type are model types of
 * their own, and slug and label default to null when absent.
 */
package org.peltalia.reading.data.model

import kotlinx.serialization.Serializable
import org.peltalia.listening.data.model.RatingData

@Serializable
data class TextItemData(
    val title: String,
    val rating: RatingData,
    val uid: String,
    val storyId: String,
    val type: String,
    val renderType: TextRenderType,
    val slug: SlugData? = null,
    val provider: String,
    val date: String,
    val description: String,
    val label: String? = null,
)
