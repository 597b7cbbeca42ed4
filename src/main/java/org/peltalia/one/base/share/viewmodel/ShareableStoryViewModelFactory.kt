/*
 * Builds ShareableStoryViewModel with the application and the share repo, which a plain provider
 * cannot supply.
 */
package org.peltalia.one.base.share.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.peltalia.one.base.share.repo.ShareableStoryRepo

class ShareableStoryViewModelFactory(
    private val application: Application,
    private val repo: ShareableStoryRepo
) : ViewModelProvider.Factory {
    /**
     * Every modelClass gets a ShareableStoryViewModel, so the cast holds only when that class is
     * asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ShareableStoryViewModel(application, repo) as T
}
