/*
 * Serializable document pairing one entry's attributes with its version, href, links and a list of
 * NoItem values.
 */
package org.peltalia.nav.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.NoItem

@Serializable
data class NavItemDocument(
    val version: String,
    val href: String,
    val attributes: NavItemData,
    val items: List<NoItem>,
    val links: NavItemLinks
)
