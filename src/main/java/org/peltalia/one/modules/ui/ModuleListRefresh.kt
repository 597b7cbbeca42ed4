/*
 * Waits 500 milliseconds, then asks the fragment's view model to refresh.
 */
package org.peltalia.one.modules.ui

import kotlinx.coroutines.delay

suspend fun refreshModuleListAfterDelay(fragment: ModuleListFragment) {
    delay(500)
    fragment.viewModel.refresh()
}
