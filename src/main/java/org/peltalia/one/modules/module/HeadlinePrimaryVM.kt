/*
 * Immutable view model for a primary headline collection: title, story items, rating data and a
 * callback for pending ratings.
 */
package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rating
import org.peltalia.modules.data.repo.ModuleRating

data class HeadlinePrimaryVM(
        override val uid: String,
        override val title: String,
        override val items: List<StoryVM>,
        val rating: Rating,
        val ratingUrl: String?,
        override val pendRating: (ModuleRating?) -> Unit
) : CollectionModuleVM<StoryVM>()
