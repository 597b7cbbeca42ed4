/*
 * Wraps one user's UserData as attributes, together with version, href, an item list and
 * organization links.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.NoItem

@Serializable
data class UserDocument(
   val version: String,
   val href: String,
   @Serializable(with = UserData.Companion::class) val attributes: UserData,
   val items: List<NoItem>,
   val links: Organizations
)
