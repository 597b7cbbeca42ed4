/*
 * Describes one module for kotlinx serialization: the type, title, item type, render type and
 * rating, plus optional text and colour fields.
 */
package org.peltalia.home.data.model

import kotlinx.serialization.Serializable
import org.peltalia.listening.data.model.RatingData

/**
 * Fields with null defaults may be missing when decoding, but the five without defaults must be
 * present.
 */
@Serializable
data class ModuleData(
    val type: String,
    val title: String,
    val itemType: ModuleItemType,
    val renderType: RenderType,
    val rating: RatingData,
    val salutation: String? = null,
    val primaryText: String? = null,
    val secondaryText: String? = null,
    val backgroundColor: String? = null,
    val headerButtonText: String? = null,
    val listeningRelation: String? = null,
)
