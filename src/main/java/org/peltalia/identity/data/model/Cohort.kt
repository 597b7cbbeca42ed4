/*
 * Serializable cohort record: id and name are required, while public and test default to null.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Cohort(
    val id: String,
    val name: String,
    val `public`: String? = null,
    val test: String? = null
)
