/*
 * Shows the user's playlist as a paged list in which swiping a row to the left deletes it. The
 * fragment-scoped PlaylistViewModel supplies the items and the load state, and it performs
 * removal. The activity-scoped PlaylistPromptViewModel backs the clear-all bottom sheet and emits
 * snackbar messages. onViewCreated wires up scrolling, swiping and the flow collectors, and
 * onResume resyncs the stored ids. The swipe callback draws a red circle and a tinted delete icon
 * that grow with the swipe distance.
 */
package org.peltalia.one.listening.playlist.view

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Region
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.peltalia.R
import org.peltalia.one.base.bottomsheetprompts.view.PromptBottomSheet
import org.peltalia.one.base.view.BaseBrowseContentFragment
import org.peltalia.one.base.view.EndlessOnScrollListener
import org.peltalia.one.base.view.NPRCustomizedViewHolder
import org.peltalia.one.base.view.NPRRecycleAdapter
import org.peltalia.one.listening.playlist.viewmodel.PlaylistPromptViewModel
import org.peltalia.one.listening.playlist.viewmodel.PlaylistViewModel
import org.peltalia.one.listening.view.ShowsPlaylistSnackbar
import org.peltalia.one.listening.view.bindPlaylistSnackbar
import org.peltalia.one.listening.view.widgets.NPRButton
import org.peltalia.util.ScreenUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class PlaylistFragment : BaseBrowseContentFragment(), ShowsPlaylistSnackbar {

  /**
   * requireView throws if this is read before the view exists or after it is destroyed.
   */
  override val snackbarRoot get() = requireView().parent as View
  /**
   * The getter runs on every access, but the provider returns the same instance from this
   * fragment's store.
   */
  override val vm: PlaylistViewModel
    get() = ViewModelProviders.of(this).get(PlaylistViewModel::class.java)
  /**
   * It is scoped to the activity so that the prompt bottom sheet, which is shown through the
   * activity's fragment manager, can reach the same instance.
   */
  private val playlistPromptViewModel: PlaylistPromptViewModel by lazy {
    ViewModelProviders.of(requireActivity()).get(PlaylistPromptViewModel::class.java)
  }
  override val iamEventKey: String = "userPlaylist"
  override val itemAdapter = NPRRecycleAdapter(PlaylistItemViewHolderMapping())
  override fun setupAdapter() = setupItemAdapter()
  override val dividerDecoration by lazy {
    PlaylistItemDivider(requireContext(), DividerItemDecoration.VERTICAL, resources.getDimensionPixelSize(R.dimen.module_margin))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // loadMore is given the index of the last adapter item.
    rvContent.addOnScrollListener(object : EndlessOnScrollListener(vm.loadStatus, 1) {
      override fun loadMore() { vm.loadMore(itemAdapter.itemCount - 1) }
    })

    // This first access to swiper lazily builds the helper and the callback, whose fields need
    // requireContext and so must not run before attachment.
    swiper.attachToRecyclerView(rvContent)

    view.findViewById<NPRButton>(R.id.textButton).let {
      lifecycleScope.launch {
        // Each emission sets the button's visibility and replaces its click listener, which opens
        // the prompt sheet keyed to the prompt model's class.
        vm.hideClearButton.collect { hide ->
          it.isVisible = !hide
          it.setOnClickListener {
            PromptBottomSheet<PlaylistPromptViewModel, ViewModelProvider.Factory>()
              .apply { vmType = playlistPromptViewModel.javaClass }
              .show(requireActivity().supportFragmentManager)
          }
        }
      }
      lifecycleScope.launch {
        // Null messages are skipped, and each remaining message gets inset padding before it is
        // shown as a short snackbar.
        playlistPromptViewModel.snackBarData.filterNotNull().collect {
          Snackbar.make(view.rootView, it, BaseTransientBottomBar.LENGTH_SHORT).let { snackbar ->
            ScreenUtils.applySnackbarWindowInsetPadding(snackbar, requireContext())
            snackbar.show()
          }
        }
      }
    }

    bindPlaylistSnackbar(this, vm)
  }

  override fun onResume() {
    super.onResume()
    // Sync runs on every resume, so playlist changes made elsewhere are picked up when the user
    // returns.
    vm.playlistUidsRepo.sync()
  }

  private val swipeCallback: ItemTouchHelper.SimpleCallback by lazy {
    object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

      /**
       * The cast throws if the resource is not a VectorDrawable.
       */
      val deleteIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete) as VectorDrawable
      /**
       * The icon is drawn at 1.5 times its intrinsic size.
       */
      val intrinsicHeight = deleteIcon.intrinsicHeight * 1.5f
      val intrinsicWidth = deleteIcon.intrinsicWidth * 1.5f
      val margin = requireContext().resources.getDimensionPixelSize(R.dimen.content_card_item_padding)
      val colorInterp = ArgbEvaluator()
      val iconStartColor = ContextCompat.getColor(requireContext(), R.color.dark_gray)
      /**
       * A single Paint is reused for every frame, and only its alpha changes per draw.
       */
      val paint: Paint = Paint().apply {
        color = ContextCompat.getColor(requireContext(), R.color.swipe_delete_red)
        style = Paint.Style.FILL
        flags = Paint.ANTI_ALIAS_FLAG
      }

      override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
      ) {
        // Other holder types return before super, so they get no swipe drawing and no translation.
        viewHolder as? NPRCustomizedViewHolder ?: return
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top
        val xDependecyToShowViewIcon = margin + intrinsicWidth
        val xDependecyToDeleteView = (itemView.width / 2).toFloat()
        // 0 until the icon is fully revealed, then grows to 1 at half the item width
        val fraction = when {
          dX <= 0 && dX > -xDependecyToShowViewIcon -> 0F
          dX <= -xDependecyToShowViewIcon && dX > -xDependecyToDeleteView -> abs((dX + xDependecyToShowViewIcon) / (xDependecyToDeleteView - xDependecyToShowViewIcon))
          else -> 1F
        }
        val initialCircleRadius = itemView.width

        // Alpha is fraction×256 clamped to the range 32 to 255, so a fraction of 0 gives 32 and
        // 0.5 gives 128.
        paint.alpha = max(min((fraction * 256).toInt(), 255), 32)
        // The int overload is used from API 26, and older versions intersect with float bounds;
        // both clip drawing to the strip uncovered on the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
          canvas.clipRect(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
        else
          canvas.clipRect(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat(), Region.Op.INTERSECT)
        // The icon is centred vertically and inset by the margin from the right edge.
        val top = (itemView.top + (itemHeight - intrinsicHeight.toInt()) / 2)
        val left = itemView.right - margin - intrinsicWidth.toInt()
        val right = itemView.right - margin
        val botto = top + intrinsicHeight.toInt()
        // The circle is centred on the icon, and its radius reaches the full item width at a
        // fraction of 1.
        canvas.drawCircle(left + intrinsicWidth / 2, top + intrinsicHeight / 2, initialCircleRadius * fraction, paint)
        deleteIcon.setBounds(left, top, right, botto)

        (colorInterp.evaluate(fraction, iconStartColor, Color.WHITE) as? Int)?.let { deleteIcon.setTint(it) }
        deleteIcon.draw(canvas)
        // super applies the row's translation after the background is drawn.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
      }

      override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // A holder with no binding position is ignored, since it has no data index.
        val id = viewHolder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return
        // The item is read on the main thread before launching, so the IO coroutine holds its own
        // reference.
        val item = itemAdapter.data[id]
        lifecycleScope.launch(Dispatchers.IO) {
          // When removal fails, rebinding the position redraws the row in place instead of leaving
          // it swiped away.
          if (!vm.removeItem(item.uid)) {
            withContext(Dispatchers.Main) {
              itemAdapter.notifyItemChanged(id)
            }
          }
        }
      }

      /**
       * A swipe counts once it passes half the row width, the same point where the fraction
       * reaches 1.
       */
      override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return 0.5F
      }

      /**
       * Drag directions are 0, so moves never occur.
       */
      override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
      }
    }
  }

  private val swiper by lazy { ItemTouchHelper(swipeCallback) }
}
