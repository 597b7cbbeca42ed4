/*
 * Holds one audio item decoded with kotlinx.serialization, carrying required identity, text and
 * rating fields plus many optional details.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding, but a missing type, uid, title, skippable,
 * rationale or rating makes decoding fail; an absent primary becomes false rather than null.
 */
@Serializable
data class AudioItemData(
    val type: String,
    val uid: String,
    val inFlow: Boolean = false,
    val title: String,
    val skippable: Boolean,
    val rationale: String,
    val rating: RatingData,
    val audioTitle: String? = null,
    val unavailableText: String? = null,
    val primary: Boolean? = false,
    val geofence: Geofence? = null,
    val organization: RecommendationOrganization? = null,
    val button: String? = null,
    val slug: String? = null,
    val provider: String? = null,
    val program: String? = null,
    val duration: Int? = null,
    val date: String? = null,
    val expires: String? = null,
    val description: String? = null,
    val song: String? = null,
    val artist: String? = null,
    val album: String? = null,
    val label: String? = null,
    val bingeAggId: String? = null,
    val listeningContext: String? = null,
    val listeningRelation: String? = null,
)
