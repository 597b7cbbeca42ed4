/*
 * Sealed base for collection modules that toggle between collapsed and expanded, carrying the two
 * toggle labels, a rating and its URL, and an optional logo and station click handler.
 */
package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rating
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.data.model.StationDetailClickHandler

sealed class ExpandableContainedVM<T : NPRItemVM>(
    open val showMoreString: String,
    open val showLessString: String,
    val rating: Rating,
    val ratingUrl: String,
    open val logoUrl: String?,
    open val stationClick: StationDetailClickHandler?
) : CollectionModuleVM<T>()
