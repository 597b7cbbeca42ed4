/*
 * Holds the data for a playlist module: a collection of NPRItemVM items with an optional rating,
 * more-link and rating callbacks, plus the play button state and play handler shown with it.
 */
package org.peltalia.one.modules.module

import android.content.Context
import org.peltalia.listening.data.model.Rating
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.listening.view.widgets.NPRButtonState

/**
 * moreClick is given the module itself and a Context, and pendRating may be given a null
 * ModuleRating.
 */
data class PlaylistModuleVM(
    override val uid: String,
    override val title: String,
    override val subTitle: String?,
    override val items: List<NPRItemVM>,
    val rating: Rating?,
    val ratingUrl: String?,
    val moreText: String?,
    override val moreLink: String?,
    override val moreClick: ((CollectionModuleVM<*>, Context) -> Unit)?,
    override val pendRating: ((ModuleRating?) -> Unit)?,
    val playBtnState: NPRButtonState,
    val playClickHandler: (() -> Boolean)?,
    val listeningRelation: String?
) : CollectionModuleVM<NPRItemVM>() {
    /**
     * Runs the playlist play action; false when the module has none.
     */
    fun onPlayClicked(): Boolean = playClickHandler?.invoke() ?: false
}
