/*
 * Serializable document that pairs version, href, attributes, items and links, usable wherever a
 * ModuleItem is expected.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.NoItem
import org.peltalia.home.data.model.ModuleItem

@Serializable
data class AudioItemDocument (
    val version: String,
    val href: String,
    val attributes: AudioItemData,
    val items: List<NoItem>,
    val links: AudioItemLinks
) : ModuleItem {

}
