/*
 * Holds the optional web, related and image link lists of an organization overview; each defaults
 * to null when absent.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.OtherLink
import org.peltalia.listening.data.model.ImageLink

@Serializable
data class OrganizationOverviewLinks(
    val web: List<OtherLink>? = null,
    val related: List<OtherLink>? = null,
    val image: List<ImageLink>? = null
)
