package org.peltalia.one.listening.playlist.view

import org.peltalia.one.base.data.model.NPRItemVM

/**
 * Declares no properties or overrides of its own, so instances hold no state.
 */
class AutoDownloadVM() : NPRItemVM {
}
