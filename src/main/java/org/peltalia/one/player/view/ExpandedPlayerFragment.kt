package org.peltalia.one.player.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.peltalia.rad.appGraph
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.peltalia.one.base.share.shareableStoryRepo
import org.peltalia.one.base.share.viewmodel.ShareableStoryViewModel
import org.peltalia.one.di.viewmodel.activityAndroidViewModelBuilder
import org.peltalia.one.di.viewmodel.activityViewModelBuilder
import org.peltalia.one.home.view.SleepTimerFragment
import org.peltalia.one.listening.view.ShowsPlaylistSnackbar
import org.peltalia.one.listening.view.bindPlaylistSnackbar
import org.peltalia.one.player.viewmodel.PlayerViewModel
import org.peltalia.one.player.viewmodel.SharedPlayerFlowsViewModel

class ExpandedPlayerFragment : Fragment(), ShowsPlaylistSnackbar {
    /**
     * Assumes the view has already been attached to a parent; calling this before onCreateView
     * returns or after the view is destroyed throws.
     */
    override fun getSnackbarRoot() = requireView().parent as View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val shareableStoryViewModel: ShareableStoryViewModel by activityAndroidViewModelBuilder {
            ShareableStoryViewModel(
                it,
                shareableStoryRepo()
            )
        }
        // Observed with the view lifecycle, so shares started after the view is destroyed are not
        // launched; the observer clears the value afterwards so a recreated view does not relaunch
        // it.
        shareableStoryViewModel.shareableIntents.observe(
            viewLifecycleOwner,
            ExpandedPlayerFragmentObserver(this, shareableStoryViewModel)
        )
        val sharedPlayerFlowViewModel: SharedPlayerFlowsViewModel by activityViewModelBuilder {
            SharedPlayerFlowsViewModel()
        } // activity-scoped
        // Activity-scoped, so the player state outlives this fragment and is shared with other
        // screens of the same activity.
        val viewModel: PlayerViewModel by activityAndroidViewModelBuilder {
            PlayerViewModel(
                it,
                sharedPlayerFlowViewModel.pendingAction,
                appGraph().listeningGraph.activeRecFlow,
                { rec -> shareableStoryViewModel.getShareableStory(rec) }
            )
        }
        bindPlaylistSnackbar(viewModel)

        // Collection stops when the view is destroyed, so a sleep-timer request arriving with no
        // view is not shown until a new view collects it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.showSleepTimer.collect { shouldShow ->
                if (shouldShow) {
                    activity?.let { activity ->
                        SleepTimerFragment().apply {
                            // All position and selection arguments are zero here, so the sleep
                            // timer opens with no anchor position and the first item selected.
                            arguments = bundleOf(
                                "SELECTED_ITEM" to 0,
                                "X" to 0,
                                "Y" to 0,
                                "W" to 0,
                                "H" to 0
                            )
                        }.show(activity.supportFragmentManager, "SLEEP_TIMER")
                    }
                    // Reset after showing so the same request does not reopen the dialog when
                    // collection restarts; it is also reset when no activity is attached, dropping
                    // that request.
                    viewModel._showSleepTimer.value = false
                }
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                ExpandedPlayerScreen(viewModel)
            }
        }
    }
}
