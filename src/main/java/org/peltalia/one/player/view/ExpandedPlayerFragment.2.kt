package org.peltalia.one.player.view

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import org.peltalia.R
import org.peltalia.jsbridge.collectAsState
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

@Composable
internal fun ExpandedPlayerScreen(vm: PlayerUIDataSource) {
    NPRTheme {
        val lifecycleOwner = LocalLifecycleOwner.current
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

        // The initial value fills the imagery and metadata slots before the first emission, so the
        // layout can be drawn with a default podcast image, a single-space transcript and empty
        // primary text.
        val nowPlayingState: NowPlayingState =
            remember(vm.nowPlayingData, lifecycleOwner) {
                vm.nowPlayingData
                    .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            }.collectAsState(
                initial = NowPlayingState(
                    imagery = ImageryState.Square(
                        image = ImageState(
                            resourceId = R.drawable.ic_podcast_default,
                            url = "https://media.example/assets/img/2017/06/13/newsnowtile_sq.png?s=600",
                        ),
                        lowerText = TertiaryTextState.StyledTertiaryText(
                            transcript = AnnotatedString(" ")
                        )
                    ),
                    meta = MetadataState.PrimaryTxt(
                        main = PrimaryTextState(
                            text = ""
                        )
                    )
                )
            ).value

        val sliderSkipState: SeekbarState =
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

        // Holds a View visibility constant, starting as GONE so the cast button stays hidden until
        // the flow says otherwise.
        val showCastButton: Int by
            remember(vm.castButtonData, lifecycleOwner) {
                vm.castButtonData
                    .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            }.collectAsState(
                initial = View.GONE
            )

        NowPlayingModalBottomSheetLayout(
            menuContent = moreMenuState,
            playerTopBar = topAppBarState,
            nowPlayingImagery = nowPlayingState.imagery,
            nowPlayingMeta = nowPlayingState.meta,
            seekbarState = sliderSkipState,
            playControlState = playControlsState,
            castButton = {
                CastButton(showCastButton)
            }
        )
    }
}
