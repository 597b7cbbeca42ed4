/*
 * Carries a module's type and title; both are required when decoding.
 */
package org.peltalia.home.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ModuleListData(
    val type: String,
    val title: String,
)
