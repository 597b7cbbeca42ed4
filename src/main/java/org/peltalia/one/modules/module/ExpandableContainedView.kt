/*
 * Renders an ExpandableContainedVM as a card whose list shows only the first item until the
 * load-more row is tapped, then every item with dividers between them; tapping again collapses it.
 * The collapsed or expanded state lives in the view, not the model, so a reused view keeps it
 * across binds. Each bind builds a fresh adapter and divider, and the click listener captures
 * those, so only the latest bind's instances are toggled.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import org.peltalia.R
import org.peltalia.one.base.view.HideLastDividerItemDecoration
import org.peltalia.one.base.view.NPRCustomizedView
import org.peltalia.one.base.view.NPRRecycleAdapter
import org.peltalia.one.base.view.bindStationDetailHandler

open class ExpandableContainedView(context: Context) : CardView(context, null, R.style.Explore_Card), NPRCustomizedView<CollectionModuleVM<*>> {

    /**
     * Starts collapsed and is not reset in bind, so a recycled view that was expanded shows the
     * next model expanded.
     */
    private var isCollapsed = true

    private var shownDivider: RecyclerView.ItemDecoration? = null

    /**
     * Inflation must run before the findViewById properties below, since Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    init {
        View.inflate(context, R.layout.hometab_expandable_secondary, this)
    }

    private val rvContent: RecyclerView = findViewById(R.id.rvContent)
    private val title: TextView = findViewById(R.id.title)
    private val subTitle: TextView = findViewById(R.id.subTitle)
    private val loadMore: View = findViewById(R.id.loadMore)
    private val loadMoreText: TextView = findViewById(R.id.loadMoreText)
    private val stationLogo: ImageView = findViewById(R.id.stationLogo)

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        rvContent.layoutManager = LinearLayoutManager(context)
    }

    override fun bind(data: CollectionModuleVM<*>) {

        // The cast throws ClassCastException for any CollectionModuleVM that is not an
        // ExpandableContainedVM.
        val vm = data as ExpandableContainedVM<*>

        title.text = data.title
        if (data.subTitle != null) {
            subTitle.text = data.subTitle
        } else {
            subTitle.text = null
        }

        val containerMapping = ContainerItemViewHolderMapping()
        val adapter = NPRRecycleAdapter(containerMapping)

        // An empty list is passed whole because subList(0, 1) would throw on it; with three items
        // and the view collapsed, the adapter gets only item 0.
        if (vm.items.isEmpty() || !isCollapsed) {
            adapter.data = vm.items
        } else {
            adapter.data = vm.items.subList(0, 1)
        }

        // Unfreezing first lets the list lay out again if it was left frozen.
        rvContent.apply {
            setLayoutFrozen(false)
            swapAdapter(adapter, false)
        }

        // The toggle appears only when there is something to hide, that is two or more items.
        if (vm.items.size>1) {
            loadMore.visibility = View.VISIBLE
            loadMoreText.text = if (isCollapsed) vm.showMoreString else vm.showLessString

            // This divider instance is created per bind and captured by the click listener; the
            // one currently shown is tracked so removal matches it even after a rebind.
            val divider = HideLastDividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL,
                resources.getDimensionPixelSize(R.dimen.module_margin)
            )

            // Expanding adds the divider and swaps in every item with an up arrow; collapsing goes
            // back to item 0 alone and flips the arrow down.
            loadMore.setOnClickListener {
                if (isCollapsed) {
                    rvContent.addItemDecoration(divider)
                    shownDivider = divider
                    adapter.data = vm.items
                    loadMoreText.text = vm.showLessString
                    loadMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0)
                    isCollapsed = false
                } else {
                    adapter.data = vm.items.subList(0, 1)
                    shownDivider?.let { rvContent.removeItemDecoration(it) }
                    shownDivider = null
                    loadMoreText.text = vm.showMoreString
                    loadMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0)
                    isCollapsed = true
                }
            }
        } else {
            loadMore.visibility = View.GONE
        }

        // With a null logoUrl no load happens, so the logo a reused view showed before is
        // cleared.
        vm.logoUrl?.let {
            Glide.with(context)
                .load(it)
                .into(stationLogo)
        } ?: run {
            Glide.with(context).clear(stationLogo)
            stationLogo.setImageDrawable(null)
        }

        // Runs on every bind, so the logo's station-detail handler follows the current model.
        stationLogo.bindStationDetailHandler(vm)
    }
}
