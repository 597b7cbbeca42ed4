/*
 * Serializable grouping of OtherLink lists under three keys: profile, image and content.
 */
package org.peltalia.nav.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.OtherLink

@Serializable
data class NavItemLinks(
    val profile: List<OtherLink>,
    val image: List<OtherLink>,
    val content: List<OtherLink>
)
