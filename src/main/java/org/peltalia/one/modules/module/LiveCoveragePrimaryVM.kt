/*
 * Holds the data for the primary live-coverage item: its Rec, title, play-button state, background
 * color and rating values. The play handler takes the Rec and an optional rating callback, and
 * returns a Boolean.
 */
package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.view.PlayButtonState

data class LiveCoveragePrimaryVM(
    override val uid: String,
    val title: String,
    val rec: Rec,
    override val state: PlayButtonState,
    val backgroundColor: Int,
    val rating: Rating,
    val ratingUrl: String,
    val playClickHandler: (Rec, ((ModuleRating?) -> Unit)?) -> Boolean,
    override val pendRating: (ModuleRating?) -> Unit,
    override val listeningRelation: String?
) : ModuleVM(), StatefulVM
