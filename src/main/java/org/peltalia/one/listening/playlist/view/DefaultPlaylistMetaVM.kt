/*
 * Holds what the default playlist header row shows: an optional offline header, the duration text,
 * the play button state, and an optional action run on click.
 */
package org.peltalia.one.listening.playlist.view

import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.listening.view.widgets.NPRButtonState

data class DefaultPlaylistMetaVM(
        override val uid: String,
        override val pendRating: ((ModuleRating?) -> Unit)?,
        val offlineHeader: String?,
        val durationMetaText: String,
        val playBtnState: NPRButtonState,
        val playAction: (() -> Boolean)?,
        val listeningRelation: String?
) : NPRItemVM
