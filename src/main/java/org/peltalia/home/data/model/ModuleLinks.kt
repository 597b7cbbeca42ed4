/*
 * Describes a module's link groups as decoded by kotlinx.serialization, each kind an optional list
 * of web, other or image links.
 */
package org.peltalia.home.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.OtherLink
import org.peltalia.base.data.model.WebLink
import org.peltalia.listening.data.model.ImageLink

/**
 * Absent keys decode to null rather than failing, and the hyphenated key change-station maps to
 * changeStation.
 */
@Serializable
data class ModuleLinks(
    val more: List<WebLink>? = null,
    val ratings: List<OtherLink>? = null,
    val profile: List<OtherLink>? = null,
    val sponsorship: List<OtherLink>? = null,
    val image: List<ImageLink>? = null,
    val provider: List<OtherLink>? = null,
    val donate: List<WebLink>? = null,
    @SerialName("change-station")
    val changeStation: List<WebLink>? = null,
    val browse: List<WebLink>? = null,
)
