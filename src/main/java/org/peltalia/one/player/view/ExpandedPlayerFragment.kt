/*
 * Builds the expanded now-playing screen. The fragment gets its view models through builder
 * delegates, feeds the shareable-story lookup and shared pending action into PlayerViewModel,
 * routes share intents to an observer and watches a sleep-timer flag that opens a dialog. It then
 * returns a ComposeView whose content only reads PlayerUIDataSource. ExpandedPlayerScreen turns
 * six flows into Compose state, each collected only while the lifecycle is at least STARTED and
 * seeded with a placeholder, and passes them to NowPlayingModalBottomSheetLayout.
 */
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import org.peltalia.R
import org.peltalia.one.player.cast.CastButton
import org.peltalia.one.player.state.NowPlayingState
import org.peltalia.one.player.state.defaultPlayControlsState
import org.peltalia.one.player.state.defaultSeekbarState
import org.peltalia.one.player.viewmodel.PlayerUIDataSource
import org.peltalia.player.ui.PlayControlsState
import org.peltalia.player.ui.SeekbarState
import org.peltalia.player.ui.dummyPlayerTopBarState
import org.peltalia.player.ui.layouts.NowPlayingModalBottomSheetLayout
import org.peltalia.player.ui.layouts.dummyMenuItemStates
import org.peltalia.player.ui.state.ImageState
import org.peltalia.player.ui.state.ImageryState
import org.peltalia.player.ui.state.MenuItemState
import org.peltalia.player.ui.state.MetadataState
import org.peltalia.player.ui.state.PlayerTopBarState
import org.peltalia.player.ui.state.PrimaryTextState
import org.peltalia.player.ui.state.TertiaryTextState
import org.peltalia.theme.NPRTheme

class ExpandedPlayerFragment : Fragment(), ShowsPlaylistSnackbar {
    /**
     * The snackbar is anchored on the parent of this fragment's view, so requireView throws if
     * this is read before onCreateView returns or after the view is destroyed.
     */
    override val snackbarRoot: View
        get() = requireView().parent as View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Declared with a `by` delegate inside onCreateView, so the instance is resolved on first
        // access; the builder's `it` is passed straight into the constructor.
        val shareableStoryViewModel: ShareableStoryViewModel by activityAndroidViewModelBuilder {
            ShareableStoryViewModel(
                it,
                shareableStoryRepo
            )
        }
        // Bound to viewLifecycleOwner, so observation ends with the view rather than the fragment;
        // the observer launches the intent and then clears the value.
        shareableStoryViewModel.shareableIntents.observe(
            viewLifecycleOwner,
            ExpandedPlayerFragmentObserver(this, shareableStoryViewModel)
        )
        val sharedPlayerFlowViewModel: SharedPlayerFlowsViewModel by activityViewModelBuilder {
            SharedPlayerFlowsViewModel()
        } // activity-scoped
        // Reading pendingAction here forces the shared view model to be resolved first, and the
        // story lookup is passed as a lambda so PlayerViewModel calls back into
        // shareableStoryViewModel on demand.
        val viewModel: PlayerViewModel by activityAndroidViewModelBuilder {
            PlayerViewModel(
                it,
                sharedPlayerFlowViewModel.pendingAction,
                appGraph().listeningGraph.activeRecFlow,
                { rec -> shareableStoryViewModel.getShareableStory(rec) }
            )
        }
        bindPlaylistSnackbar(this, viewModel)

        // Runs in the view's lifecycle scope, so collection is cancelled when the view is
        // destroyed and starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.showSleepTimer.collect { shouldShow ->
                if (shouldShow) {
                    // With no attached activity the dialog is skipped, but the flag below is still
                    // reset.
                    activity?.let { activity ->
                        SleepTimerFragment().apply {
                            arguments = bundleOf(
                                "SELECTED_ITEM" to 0,
                                "X" to 0,
                                "Y" to 0,
                                "W" to 0,
                                "H" to 0
                            )
                        }.show(activity.supportFragmentManager, "SLEEP_TIMER")
                    }
                    // Writing false back makes each true a one-shot request; without it a later
                    // collection that still sees true would open the dialog again.
                    viewModel._showSleepTimer.value = false
                }
            }
        }
        // The Compose tree gets the view model only through the PlayerUIDataSource interface.
        return ComposeView(requireContext()).apply {
            setContent {
                ExpandedPlayerScreen(viewModel)
            }
        }
    }
}

@Composable
internal fun ExpandedPlayerScreen(vm: PlayerUIDataSource) {
    NPRTheme {
        val lifecycleOwner = LocalLifecycleOwner.current
        // remember keyed on the flow and lifecycle owner keeps the same wrapped flow across
        // recompositions; rebuilding it each time would restart collectAsState. flowWithLifecycle
        // stops the upstream below STARTED and resubscribes on return.
        val moreMenuState: List<MenuItemState> =
            remember(vm.menuData, lifecycleOwner) {
                vm.menuData
                    .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            }.collectAsState(
                initial = dummyMenuItemStates
            ).value

        val topAppBarState: PlayerTopBarState =
            remember(vm.topBarData, lifecycleOwner) {
                vm.topBarData
                    .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            }.collectAsState(
                initial = dummyPlayerTopBarState
            ).value

        // Until the first emission the screen shows a square image with the default podcast
        // drawable and a remote URL, a single-space upper label and empty primary text.
        val nowPlayingState: NowPlayingState =
            remember(vm.nowPlayingData, lifecycleOwner) {
                vm.nowPlayingData
                    .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            }.collectAsState(
                initial = NowPlayingState(
                    imagery = ImageryState.Square(
                        imageState = ImageState(
                            id = R.drawable.ic_podcast_default,
                            url = "https://media.example/assets/img/2017/06/13/newsnowtile_sq.png?s=600",
                        ),
                        upperTextState = TertiaryTextState.StyledTertiaryText(
                            text = AnnotatedString(" ")
                        )
                    ),
                    meta = MetadataState.PrimaryTxt(
                        p = PrimaryTextState(
                            text = ""
                        )
                    )
                )
            ).value

        // Nullable: if the flow emits null, the layout receives a null seekbar state.
        val sliderSkipState: SeekbarState? =
            remember(vm.seekbarData, lifecycleOwner) {
                vm.seekbarData
                    .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            }.collectAsState(
                initial = defaultSeekbarState
            ).value

        val playControlsState: PlayControlsState =
            remember(vm.playControlsData, lifecycleOwner) {
                vm.playControlsData
                    .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            }.collectAsState(
                initial = defaultPlayControlsState
            ).value

        // Read through `by`, so the State value is taken when used. The initial View.GONE is
        // passed to CastButton until the flow reports another visibility value.
        val showCastButton: Int by
            remember(vm.castButtonData, lifecycleOwner) {
                vm.castButtonData
                    .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            }.collectAsState(
                initial = View.GONE
            )

        // nowPlayingState is split into its imagery and metadata parts; the cast button is
        // injected into the top bar as a slot.
        NowPlayingModalBottomSheetLayout(
            sheetContentState = moreMenuState,
            topBarState = topAppBarState,
            imageryState = nowPlayingState.imagery,
            metadataState = nowPlayingState.meta,
            seekbarState = sliderSkipState,
            playerControlsState = playControlsState,
            topBarAdditional = {
                CastButton(showCastButton)
            }
        )
    }
}
