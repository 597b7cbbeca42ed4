package org.peltalia.one.player.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import org.peltalia.one.player.viewmodel.MiniPlayerUIDataSource
import org.peltalia.theme.DefaultMiniPlayerTheme
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.asLiveData
import com.google.android.gms.cast.framework.CastContext
import com.peltalia.rad.appGraph
import kotlinx.coroutines.flow.MutableStateFlow
import org.peltalia.R
import org.peltalia.bottomnav.ui.layout.BottomNavigationBar
import org.peltalia.one.bottomnav.NavBarViewModel
import org.peltalia.one.di.viewmodel.activityAndroidViewModelBuilder
import org.peltalia.one.di.viewmodel.activityViewModelBuilder
import org.peltalia.one.player.viewmodel.PlayerV1ViewModel
import org.peltalia.one.player.viewmodel.SharedPlayerFlowsViewModel
import org.peltalia.util.PlayerAction
import org.peltalia.util.PlayerActionMethod
import org.peltalia.util.ScreenUtils
import org.peltalia.util.trackPlayerInteraction
import kotlin.math.abs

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

/**
 * Control for the NPR One audio player. Also hosts the bottom bar navigation.
 */
class PlayerV1Fragment : Fragment(R.layout.fragment_player_v1) {
    // direction of the current sheet drag, reset once the drag is handled
    private var dragDirection = DragDirection.NONE

    /**
     * the [PlayerV1SheetBehavior] attached to this fragment's view,
     * the expand/collapse handling is implemented in [sheetCallback]
     */
    val bottomSheetBehavior: PlayerV1SheetBehavior by lazy {
        // Only usable once the view exists; the first access from onActivityCreated fixes the
        // instance for the fragment's life.
        requireView().let { view: View ->
            (view.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
                // Fails fast when the layout attaches a different behavior, instead of silently
                // leaving the sheet without custom handling.
                it.behavior as? PlayerV1SheetBehavior ?: throw IllegalArgumentException(
                    "The view is not associated with PlayerV1SheetBehavior"
                    + ", check the layout_behavior defined in XML layout"
                )
            } ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        }
    }

    /**
     * custom callback, implements actual bottom sheet behavior
     */
    private var sheetCallback: PlayerV1SheetBehavior.PlayerSheetCallback? = null

    /**
     * current bottom sheet state, observed by the mini player
     */
    val bottomSheetStateFlow = MutableStateFlow(BottomSheetBehavior.STATE_COLLAPSED)

    /**
     * colors and backgrounds used while the sheet slides
     */
    private val backgroundScrimColor by lazy {
        // Lazy because requireContext throws before onAttach; first read happens during a slide.
        ContextCompat.getColor(requireContext(), R.color.blue_10)
    }

    private val miniPlayerBackground by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.bg_mini_player)
    }

    private val expandedPlayerBackground by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.bg_player_white)
    }

    /**
     * activity-scoped ViewModel holding the pending player action
     */
    private val sharedVm: SharedPlayerFlowsViewModel by activityViewModelBuilder { SharedPlayerFlowsViewModel() }

    /**
     * Built in onAttach so the activity-scoped instance exists before any view observes it; it
     * shares pendingAction with sharedVm.
     */
    val playVm: PlayerV1ViewModel by activityAndroidViewModelBuilder { app ->
        PlayerV1ViewModel(app, sharedVm.pendingAction)
    }

    /**
     * NONE means no drag has been seen since the last reset, so settling neither tracks an
     * interaction nor forces a state.
     */
    private enum class DragDirection { UP, NONE, DOWN }

    companion object {
        const val KEY_PLAYER_SHEET_STATE = "KEY_PLAYER_SHEET_STATE"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Touching the delegate forces creation now; the local is otherwise unused.
        val _playVm = playVm // trigger the viewModel instantiation

        // register back press behavior
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Cast setup can throw, for example when the services library is missing; the failure is
        // reported and the player keeps working without it.
        try {
            // initialize Google Cast context
            CastContext.getSharedInstance(context).sessionManager
        }
        catch (ex: Exception) {
            appGraph().crashReporter.logException(ex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // observe current play status
        view.findViewById<androidx.compose.ui.platform.ComposeView>(R.id.miniPlayerRoot).run {
            // Compositions are disposed with the view tree, so a recreated view does not keep
            // observing playVm from the old one.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MiniPlayer(playVm, bottomSheetStateFlow)
            }
            // Stored for applyOffset, which must not run before this assignment or the lateinit
            // access throws.
            miniPlayerRoot = this
        }

        // StateFlow that should be observed by the composable item
        val navBarVm = ViewModelProviders.of(requireActivity()).get(NavBarViewModel::class.java)
        view.findViewById<androidx.compose.ui.platform.ComposeView>(R.id.bottomNavBar).run {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DefaultMiniPlayerTheme {
                    val navItems by navBarVm.navItemStates.collectAsState(emptyList())

                    BottomNavigationBar(
                        modifier = Modifier.fillMaxWidth(),
                        navItems
                    )
                }
            }
            // Stored for applyOffset; same ordering rule as miniPlayerRoot.
            bottomNavRoot = this
        }

        // track user click on this mini player (not on bottom bar) and
        // expand the bottom sheet
        view.setOnClickListener(PlayerV1FragmentClickListener(this))

        // A new action object is built for each emission, so nothing from an earlier status is
        // carried over.
        playVm.changeSheetState.observe(viewLifecycleOwner) { status ->
            val action = PlayerV1ChangeSheetStateAction(this, bottomSheetStateFlow)
            action.apply(status)
        }
    }

    /**
     * initialize the bottom sheets, the behavior are defined in [PlayerV1SheetBehavior]
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val newState = BottomSheetBehavior.STATE_COLLAPSED
        Log.d(PlayerV1Fragment::class.simpleName, "setupDefaultPlayer... newState: $newState")

        // Runs after onViewCreated, so miniPlayerRoot and bottomNavRoot are already set when the
        // callback can fire.
        bottomSheetBehavior.run {
            isHideable = false

            // The peek height follows the player state; sponsorship content gets its own height.
            context?.let {
                playVm.playerState.asLiveData()
                    .observe(
                        viewLifecycleOwner,
                        PlayerV1FragmentObserver(this, it)
                    )
            }

            // set the initial bottom sheet state
            state = newState

            // Callback state lives here, except dragDirection, which is a fragment field so
            // resetDragState and onStateChanged share it.
            sheetCallback = object : PlayerV1SheetBehavior.PlayerSheetCallback() {
                private val bigPlayer =
                    this@PlayerV1Fragment.childFragmentManager.findFragmentById(R.id.expandedPlayer)
                private var lastOffsetDelta = 0f
                private var previousOffset = 0f
                // Offset where the mini player hands over to the full player: 0.3 when collapsed,
                // 0.05 once expanded, so the full player stays visible for almost the whole drag
                // down.
                private var inflectionPoint = 0.3f

                /**
                 * define custom animation on sheet scrolling, we used it to fade in/out
                 * out mini player and full player content in [PlayerV1Fragment]
                 *
                 * @param slideOffset 0 when collapsed up to 1 when fully expanded
                 */
                override fun applyOffset(slideOffset: Float) {
                    when (slideOffset) {
                        in 0f..inflectionPoint -> {
                            this@PlayerV1Fragment.view?.background = miniPlayerBackground
                            bigPlayer?.view?.visibility = View.GONE

                            // show mini player and bottom bar
                            miniPlayerRoot.visibility = View.VISIBLE
                            // Fades the mini player from 1 at offset 0 to 0 at the inflection
                            // point; e.g. offset 0.15 with 0.3 gives alpha 0.5.
                            miniPlayerRoot.alpha = (inflectionPoint - slideOffset) / inflectionPoint

                            bottomNavRoot.let { view ->
                                view.visibility = View.VISIBLE
                                // translate the bottom nav with slide offset
                                view.translationY = ScreenUtils.getScreenHeight(context) * slideOffset
                            }
                        }
                        else -> {
                            this@PlayerV1Fragment.view?.background = expandedPlayerBackground

                            // hide mini player and bottom bar
                            miniPlayerRoot.run {
                                alpha = 0f
                                visibility = View.GONE
                            }
                            bottomNavRoot.visibility = View.GONE

                            bigPlayer?.view?.run {
                                visibility = View.VISIBLE
                                // Fades the full player in over the remaining range; e.g. offset
                                // 0.65 with 0.3 gives 0.35 / 0.7 = 0.5.
                                alpha = (slideOffset - inflectionPoint) / (1 - inflectionPoint)
                            }
                        }
                    }

                    // Scrim opacity follows the offset: 0 gives transparent, 0.5 gives 127, 1
                    // gives 255.
                    val alpha = (0xff * slideOffset).toInt()
                    val backgroundScrimColor = ColorUtils.setAlphaComponent(
                        backgroundScrimColor,
                        alpha
                    )
                    // change the light/dark text color on status bar and the color of the
                    // status bar when the bottom sheet is partially expanded/ expanded
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Dark status bar icons stay while the scrim is at most half opaque; past
                        // 0.5 the light icons are used.
                        this@PlayerV1Fragment.activity?.window?.decorView?.systemUiVisibility =
                            if (slideOffset in 0f..0.5f) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
                    }
                    this@PlayerV1Fragment.activity?.run { window?.statusBarColor = backgroundScrimColor }
                }

                override fun applyExpandedState() {
                    resetDragState()
                    previousOffset = 1f
                    onBackPressedCallback.isEnabled = true

                    // Restored expanded state is drawn at once without waiting for a slide, and
                    // the threshold is switched to the expanded value.
                    applyOffset(1f)
                    inflectionPoint = 0.05f
                }

                /**
                 * @see com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback.onSlide
                 *
                 * @param bottomSheet the expanded bottom sheet
                 * @param slideOffset the intermediate value to indicate the current sheet offset
                 */
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Offsets that arrive outside drag or settle, such as the initial layout, are
                    // ignored for drawing but still update previousOffset.
                    when (bottomSheetBehavior.state) {
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            // record the largest offset change between two slide dispatches,
                            // used to tell a fast drag from a slow one when the sheet settles
                            lastOffsetDelta = abs(previousOffset - slideOffset).coerceAtLeast(lastOffsetDelta)
                            // Equal offsets count as DOWN.
                            dragDirection = if (previousOffset < slideOffset) DragDirection.UP else DragDirection.DOWN
                            applyOffset(slideOffset)
                        }
                        BottomSheetBehavior.STATE_SETTLING -> {
                            applyOffset(slideOffset)
                        }
                        else -> {}
                    }
                    previousOffset = slideOffset
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    val dragMethod = PlayerActionMethod.drag
                    // Published before any handling so the mini player sees every state, including
                    // ones changed again below.
                    bottomSheetStateFlow.value = newState

                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            // The scrim color from the last slide is replaced by a fixed white
                            // status bar when collapsed.
                            this@PlayerV1Fragment.activity?.window?.statusBarColor = Color.WHITE
                            resetDragState()
                            onBackPressedCallback.isEnabled = false

                            applyOffset(0f)
                            inflectionPoint = 0.3f

                            // run the pending action after sheet collapsed, then clear it
                            playVm.pendingAction.value?.invoke()
                            playVm.pendingAction.value = null
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            Log.d(PlayerV1Fragment::class.simpleName, "STATE_EXPANDED")
                            resetDragState()
                            previousOffset = 1f
                            onBackPressedCallback.isEnabled = true

                            applyOffset(1f)
                            inflectionPoint = 0.05f
                        }
                        BottomSheetBehavior.STATE_SETTLING -> {
                            // track the drag, then move the sheet to the state the drag points to
                            Log.d(
                                PlayerV1Fragment::class.simpleName,
                                "STATE_SETTLING"
                                + " previousOffset: $previousOffset"
                                + ", delta: $lastOffsetDelta"
                                + ", direction: $dragDirection"
                            )
                            // Tracking uses the direction of the drag, not the state the sheet
                            // finally lands in.
                            when (dragDirection) {
                                DragDirection.UP -> trackPlayerInteraction(PlayerAction.expand, dragMethod, playVm.currentStoryUId())
                                DragDirection.DOWN -> trackPlayerInteraction(PlayerAction.collapse, dragMethod, playVm.currentStoryUId())
                                else -> {}
                            }
                            // A fast drag decides by direction alone; a NONE direction falls
                            // through to collapse.
                            if (lastOffsetDelta >= 0.1f) {
                                bottomSheetBehavior.state =
                                    if (dragDirection == DragDirection.UP) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
                                resetDragState()
                            } else {
                                // slow drag: decide by the reached offset and the direction
                                if (previousOffset > 0.25f && dragDirection == DragDirection.UP) {
                                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                                } else if (previousOffset < 0.75f && dragDirection == DragDirection.DOWN) {
                                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                                }
                            }
                        }
                        else -> {}
                    }
                }

                // Called on every resting state so a later drag starts from offset 0 and zero
                // delta; the expanded state then moves the offset to 1.
                fun resetDragState() {
                    previousOffset = 0f
                    lastOffsetDelta = 0f
                    dragDirection = DragDirection.NONE
                }
            }

            setBottomSheetCallback(sheetCallback!!)
        }
    }

    override fun onResume() {
        super.onResume()

        val activity = requireActivity()
        activity.intent?.run {
            // Without the extra nothing happens, so a normal resume keeps the current sheet state.
            if (!hasExtra(KEY_PLAYER_SHEET_STATE)) return

            val lastPlayerSheetState = getIntExtra(
                KEY_PLAYER_SHEET_STATE,
                BottomSheetBehavior.STATE_COLLAPSED
            )
            if (lastPlayerSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                // Must come before setting the state so the view is already drawn as expanded
                // while the sheet moves.
                sheetCallback?.applyExpandedState()
                bottomSheetBehavior.let { behavior ->
                    behavior.state = lastPlayerSheetState
                }
            }

            // Removed after use so later resumes of the same intent do not expand the sheet again.
            activity.intent.removeExtra(KEY_PLAYER_SHEET_STATE)
        }
    }

    /**
     * override the normal back press behavior to collapse
     * the bottom sheet first instead of finishing activity
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            Log.d(
                PlayerV1Fragment::class.simpleName,
                "back pressed current state: " + bottomSheetBehavior.state
            )
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * root view of the mini player
     */
    private lateinit var miniPlayerRoot: View
    /**
     * root view of the bottom nav bar
     */
    private lateinit var bottomNavRoot: View
}
