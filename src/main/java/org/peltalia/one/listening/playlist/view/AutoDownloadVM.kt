package org.peltalia.one.listening.playlist.view

import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.NPRItemVM

/**
 * The playlist's auto-download row: one fixed uid and no rating.
 */
class AutoDownloadVM() : NPRItemVM {
    override val uid = "autoDownload"
    override val pendRating: ((ModuleRating?) -> Unit)? = null
}
