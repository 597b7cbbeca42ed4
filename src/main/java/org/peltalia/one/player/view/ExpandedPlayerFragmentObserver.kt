/*
 * Holds two LiveData observers used by screens. One opens a prompt bottom sheet for each in-app
 * message it receives, and the other starts any share intent it receives and then clears the
 * LiveData to null.
 */
package org.peltalia.one.player.view

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import org.peltalia.one.base.bottomsheetprompts.view.PromptBottomSheet
import org.peltalia.one.base.share.viewmodel.ShareableStoryViewModel
import org.peltalia.one.inappmessaging.model.InAppMessage
import org.peltalia.one.inappmessaging.viewmodel.IAMPromptViewModel
import org.peltalia.one.inappmessaging.viewmodel.IAMPromptViewModelFactory
import org.peltalia.one.inappmessaging.viewmodel.IAMViewModel

class IAMPromptObserver(private val activity: FragmentActivity, private val model: IAMViewModel): Observer<InAppMessage?> {
    override fun onChanged(inAppMessage: InAppMessage?) {
        // The message is force-unwrapped, so a null emission throws instead of showing a prompt.
        val factory = IAMPromptViewModelFactory(
            activity.application,
            inAppMessage!!,
            model.repo
        )
        PromptBottomSheet.newInstance(
            IAMPromptViewModel::class,
            factory
        ).show(activity.supportFragmentManager)
    }
}

class ExpandedPlayerFragmentObserver(private val fragment: ExpandedPlayerFragment, private val shareableStoryViewModel: ShareableStoryViewModel) : Observer<Intent?> {
    override fun onChanged(intent: Intent?) {
        // Null is the cleared state posted below; skipping it keeps that reset from starting
        // anything.
        if (intent != null) {
            fragment.requireActivity().startActivity(intent)
            // Clearing means a re-attached observer does not relaunch the same intent; postValue
            // delivers the null later on the main thread, where the check above ignores it.
            shareableStoryViewModel.shareableIntents.postValue(null)
        }
    }
}
