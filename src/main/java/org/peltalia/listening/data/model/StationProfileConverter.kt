/*
 * Converts a station category document into the app's StationCategory, defaulting a missing
 * display type and dropping items whose conversion throws.
 */
package org.peltalia.listening.data.model

import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.station.data.model.OrganizationCategoryAudioListDocument
import org.peltalia.station.data.model.StationCategory

fun OrganizationCategoryAudioListDocument.toAppModel(): StationCategory {
    // Built once per call and passed to every item conversion.
    val format = standardDateFormatter()
    return StationCategory(
        type = attributes.type,
        orgId = attributes.orgId,
        title = attributes.title,
        displayType = attributes.displayType
            ?.let { Converters.toDisplayType(it) } ?: DisplayType.DEFAULT,
        moreLink = links.more?.firstOrNull()?.href,
        items = items.mapNotNull {
            // A throwing item is logged and mapped to null, so mapNotNull drops it and keeps the
            // rest.
            try {
                it.toAppModel(format)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    )
}
