/*
 * Serializable record of an organization's name, logo, homepage and donation URLs.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.Serializable

@Suppress("ConstructorParameterNaming")
@Serializable
data class RecommendationOrganization(
    val name: String,
    val logoUrl: String,
    val homepageUrl: String,
    val donateUrl: String,
)
