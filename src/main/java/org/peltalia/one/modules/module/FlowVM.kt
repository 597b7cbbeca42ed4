/*
 * Immutable view model for a flow card: display text, banner image list, background colour and
 * play-button state read by FlowPrimaryViewHolder, plus the rec and callbacks it wires to the play
 * button.
 */
package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.view.PlayButtonState

/**
 * playClickHandler receives the rec and a callback; the holder passes one that forwards to
 * pendRating.
 */
data class FlowVM(
    override val uid: String,
    val greeting: String,
    val title: String,
    val subTitle: String?,
    val imageList: List<String>,
    val backgroundColor: Int,
    val rec: Rec,
    val rating: Rating,
    val ratingUrl: String,
    override val state: PlayButtonState,
    val playClickHandler: (Rec, (ModuleRating?) -> Unit) -> Boolean,
    override val pendRating: (ModuleRating?) -> Unit,
    override val listeningRelation: String?
) : ModuleVM(), StatefulVM
