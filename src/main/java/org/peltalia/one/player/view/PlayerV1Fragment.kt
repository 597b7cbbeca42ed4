package org.peltalia.one.player.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import org.peltalia.jsbridge.collectAsState
import org.peltalia.one.player.viewmodel.MiniPlayerUIDataSource
import org.peltalia.theme.DefaultMiniPlayerTheme

@Composable
fun MiniPlayer(vm: MiniPlayerUIDataSource, bottomSheetStateFlow: StateFlow<Int>) {
    DefaultMiniPlayerTheme {
        // While the sheet is being dragged the seekbar is hidden, and it is restored once the
        // sheet reaches any other state.
        val miniState = vm.playerState.combine(bottomSheetStateFlow) { playerState, bottomSheetState ->
            if (bottomSheetState == BottomSheetBehavior.STATE_DRAGGING) playerState.hideSeekbar() else playerState
        }.dropWhile {
            bottomSheetStateFlow.value == BottomSheetBehavior.STATE_EXPANDED
        }.collectAsState(
            initial = vm.loadingState
        ).value
        miniState.ComposeLayout(Modifier)
    }
}
