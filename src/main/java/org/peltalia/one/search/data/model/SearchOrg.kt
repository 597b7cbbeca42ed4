/*
 * Serializable record of id, name and an optional call that defaults to null.
 */
package org.peltalia.one.search.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchOrg(
    val id: Int,
    val name: String,
    val call: String? = null
)
