/*
 * Serializable module item for one versioned text document, holding its href, attribute data,
 * child items and links.
 */
package org.peltalia.reading.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.NoItem
import org.peltalia.home.data.model.ModuleItem

@Serializable
data class TextItemDocument(
    val version: String,
    val href: String,
    val attributes: TextItemData,
    val items: List<NoItem>,
    val links: TextDocumentLinks,
) : ModuleItem
