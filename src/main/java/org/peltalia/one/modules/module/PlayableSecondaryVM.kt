/*
 * Holds the view model for a module of playable items. It adds a rating and its rating URL to the
 * collection module's uid, title, subtitle, items, more link and optional more-click callback.
 */
package org.peltalia.one.modules.module

import android.content.Context
import org.peltalia.listening.data.model.Rating
import org.peltalia.modules.data.repo.ModuleRating

data class PlayableSecondaryVM(
    override val uid: String,
    override val pendRating: (ModuleRating?) -> Unit,
    override val title: String,
    override val subTitle: String?,
    override val items: List<PlayableVM>,
    val rating: Rating,
    val ratingUrl: String,
    override val moreLink: String?,
    override val moreClick: ((CollectionModuleVM<*>, Context) -> Unit)?) : CollectionModuleVM<PlayableVM>()
