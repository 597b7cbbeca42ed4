/*
 * Holds the offline header row's text: an optional header, the duration text, and an optional
 * offline title and subtitle.
 */
package org.peltalia.one.listening.playlist.view

import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.NPRItemVM

data class OfflinePlaylistMetaVM(
        override val uid: String,
        override val pendRating: ((ModuleRating?) -> Unit)?,
        val offlineHeader: String?,
        val durationMetaText: String,
        val offlineTitle: String?,
        val offlineSubtitle: String?
) : NPRItemVM
