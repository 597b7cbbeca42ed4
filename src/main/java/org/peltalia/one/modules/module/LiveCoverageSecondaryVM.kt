package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rating
import org.peltalia.modules.data.repo.ModuleRating

/**
 * Each entry in items is bound by LiveCoverageSecondaryView.
 */
data class LiveCoverageSecondaryVM(
    override val uid: String,
    override val title: String,
    override val items: List<LiveCoverageVM>,
    val rating: Rating,
    val ratingUrl: String,
    override val pendRating: (ModuleRating?) -> Unit
) : CollectionModuleVM<LiveCoverageVM>()
