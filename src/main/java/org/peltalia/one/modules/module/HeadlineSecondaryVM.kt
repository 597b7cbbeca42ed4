/*
 * Immutable view model for a secondary headline collection, adding optional "more" and browse
 * links to the primary variant's fields.
 */
package org.peltalia.one.modules.module

import android.content.Context

import org.peltalia.listening.data.model.Rating
import org.peltalia.modules.data.repo.ModuleRating

/**
 * browseClick takes a non-null link, so a caller must check the nullable browseLink before
 * invoking it.
 */
data class HeadlineSecondaryVM(
        override val uid: String,
        override val title: String,
        override val items: List<StoryVM>,
        val rating: Rating,
        val ratingUrl: String,
        override val moreLink: String?,
        override val moreClick: ((vm: CollectionModuleVM<*>, Context) -> Unit)?,
        override val pendRating: (ModuleRating?) -> Unit,
        val browseLink: String?,
        val browseText: String?,
        val browseClick: ((context: Context, browseLink: String) -> Unit)?
) : CollectionModuleVM<StoryVM>()
