/*
 * Serializable link record with href, title and type fields, where only guid may be null.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
data class StationRelatedLink(
    val href: String,
    val guid: String?,
    val typeName: String,
    val title: String,
    val typeId: String
)
