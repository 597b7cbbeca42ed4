/*
 * Wraps one Rec as a list item for a container, pairing it with its play state, display flags and
 * the click callbacks a view calls; each callback may be passed pendRating, an optional handler
 * taking a ModuleRating or null.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.view.View
import android.widget.ImageView

import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.view.PlayButtonState

data class EpisodeVM(
    val rec: Rec,
    val duration: CharSequence?,
    override val state: PlayButtonState,
    val playClickHandler: (Rec, ((ModuleRating?) -> Unit)?) -> Boolean,
    val detailClickHandler: (Rec, Context, ((ModuleRating?) -> Unit)?) -> Unit,
    val showClickHandler: ((Rec, Context, View, ImageView, ((ModuleRating?) -> Unit)?) -> Unit)?=null,
    override val pendRating: ((ModuleRating?) -> Unit)? = null,

    val applyFirstItemPadding: Boolean,
    val podcastName: String?,
    val hideLogo: Boolean = false,
    val isContained: Boolean = false,
    val hidePlayBtn: Boolean = false,
    override val listeningRelation: String? = rec.listeningRelation
) : ContainerItemVM(), StatefulVM {
    /**
     * The uid is read from rec on each access, never stored.
     */
    override val uid: String get() = rec.uid
}
