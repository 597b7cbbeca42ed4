/*
 * Holds the data for a secondary podcast module as a collection of EpisodeVM items, with an
 * optional rating and rating URL beside the inherited title, more-link, more-click and rating
 * callbacks.
 */
package org.peltalia.one.modules.module

import android.content.Context
import org.peltalia.listening.data.model.Rating
import org.peltalia.modules.data.repo.ModuleRating

data class PodcastSecondaryVM(
    override val uid: String,
    override val title: String,
    override val subTitle: String?,
    override val items: List<EpisodeVM>,
    val rating: Rating?,
    val ratingUrl: String?,
    override val moreLink: String?,
    override val moreClick: ((CollectionModuleVM<*>, Context) -> Unit)?,
    override val pendRating: ((ModuleRating?) -> Unit)?
) : CollectionModuleVM<EpisodeVM>()
