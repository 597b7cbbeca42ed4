/*
 * Switches the fragment between its module list and error panel from a nullable error flag,
 * writing the fragment's views directly. True also wires retry to a delayed refresh; null changes
 * nothing.
 */
package org.peltalia.one.modules.ui

import android.view.View
import androidx.lifecycle.Observer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ModuleListFragmentObserver constructor(private val fragment: ModuleListFragment) : Observer<Boolean?>{

    override fun onChanged(isError: Boolean?) {
        isError?.let{
            // The progress bar is left untouched here; the modules observer hides it.
            if (it == false) {
                fragment.homeTabErrorCL.visibility = View.GONE
                fragment.rvContent.visibility = View.VISIBLE
            }
            else if (it) {
                fragment.progressBar.visibility = View.GONE
                fragment.homeTabErrorCL.visibility = View.VISIBLE
                fragment.rvContent.visibility = View.GONE

                fragment.tryAgainBtn.setOnClickListener{
                    // MainScope runs on the main dispatcher, so each click starts a new coroutine
                    // that refreshes on the UI thread.
                    MainScope().launch { refreshModuleListAfterDelay(fragment) }
                }
            }
        }
    }

}
