/*
 * Holds one live coverage rec with its play button state, click handler and first-item padding
 * flag; uid is read from the rec on each access.
 */
package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.view.PlayButtonState

data class LiveCoverageVM(
    val rec: Rec,
    override val state: PlayButtonState,
    val playClickHandler: (Rec, pendRating: (ModuleRating?) -> Unit) -> Boolean,
    override val pendRating: (ModuleRating?) -> Unit,
    val applyFirstItemPadding: Boolean,
    override val listeningRelation: String?
) : ContainerItemVM(), StatefulVM {
    override val uid: String
        get() = rec.uid
}
