/*
 * Serializable navigation config payload; toAppModel turns its attributes and items into NavConfig
 * and NavItem models.
 */
package org.peltalia.nav.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.NoItem

@Serializable
data class NavConfigDocument(
    val version: String,
    val href: String,
    val attributes: NavConfigData,
    val items: List<NavItemDocument>,
    val links: NoItem
)
