/*
 * Serializable shape of a user document whose attributes, items and links hold only NoItem values.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.NoItem

@Serializable
data class EmptyUserDocument(
    val version: String,
    val href: String,
    val attributes: NoItem,
    val items: List<NoItem>,
    val links: NoItem,
)
