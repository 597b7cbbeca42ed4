/*
 * Base screen that inflates a toolbar, a title and a recycler, chooses a list or a grid, and feeds
 * the recycler from the view model. onViewCreated binds the lateinit views and sets the layout
 * manager before it calls setupAdapter, so anything that touches rvContent or tvTitle must run
 * after that point. setupItemAdapter swaps in itemAdapter together with a decoration. In-app
 * messages for iamEventKey are bound last.
 */
package org.peltalia.one.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.one.explore.view.ExploreChannelItemsAdapter
import org.peltalia.one.inappmessaging.viewmodel.bindIAM
import org.peltalia.one.modules.module.ContainerItemViewHolderMapping
import org.peltalia.util.ScreenUtils
import org.peltalia.util.data.CombinedLiveDataExternalSyntheticLambda1

/**
 * A screen that lists one group of content under a title: either a content group (explore
 * channel items, [adapter], fed by the view model's groupVmLivedata) or a module's items
 * ([itemAdapter], fed by moduleVmFlow, after [setupItemAdapter]), in a list or a grid.
 */
abstract class BaseBrowseContentFragment : Fragment() {
    abstract val vm: BaseBrowseViewModel
    abstract val iamEventKey: String
    open val isLinearLayout: Boolean = true

    lateinit var rvContent: RecyclerView
    lateinit var tvTitle: TextView

    val adapter = ExploreChannelItemsAdapter()
    open val itemAdapter = NPRRecycleAdapter(ContainerItemViewHolderMapping())

    /**
     * For grids, onViewCreated sets this to 6 on wide screens and 3 otherwise; lists keep 2. The
     * setter reads rvContent, so setting it before rvContent is bound throws.
     */
    var gridSpan = 2
        set(value) {
            field = value
            (rvContent.layoutManager as? GridLayoutManager)?.spanCount = value
        }

    /**
     * Lazy, so it is built once, with the context, after the fragment is attached.
     */
    open val dividerDecoration: RecyclerView.ItemDecoration by lazy {
        HideLastDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
    }
    /**
     * A getter, so each read builds a new decoration with the current gridSpan; activateDecoration
     * then replaces the old one.
     */
    val gridDecoration: RecyclerView.ItemDecoration
        get() = GridSpacingItemDecoration(gridSpan, resources.getDimensionPixelSize(R.dimen.content_card_item_padding))
    private var activeDecoration: RecyclerView.ItemDecoration? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_browse_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvContent = view.findViewById(R.id.rvContent)
        tvTitle = view.findViewById(R.id.tvTitle)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { findNavController().navigateUp() }
        if (!isLinearLayout) gridSpan = if (ScreenUtils.isWide(requireContext())) 6 else 3
        // gridSpan is set above first, so the GridLayoutManager starts with the chosen span.
        rvContent.layoutManager =
            if (isLinearLayout) LinearLayoutManager(requireContext()) else GridLayoutManager(requireContext(), gridSpan)
        rvContent.applyPlayerPadding()
        setupAdapter()
        bindIAM(iamEventKey)
    }

    /** Lists a content group's items; the group comes through groupVmLivedata. */
    open fun setupAdapter() {
        rvContent.adapter = adapter
        vm.groupVmLivedata.observe(viewLifecycleOwner, CombinedLiveDataExternalSyntheticLambda1(this))
    }

    /** Lists a module's items under the module's title. */
    fun setupItemAdapter() {
        rvContent.adapter = itemAdapter
        // Lists get dividers and grids get spacing; setupAdapter adds no decoration.
        activateDecoration(if (isLinearLayout) dividerDecoration else gridDecoration)
        // Collection runs in the view's lifecycle scope, so it stops when the view is destroyed;
        // filterNotNull skips the time before a module arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.moduleVmFlow.filterNotNull().collect { module ->
                tvTitle.text = module.title
                itemAdapter.updateItems(module.items, isReplace = false, isInsert = false)
            }
        }
    }

    /** Shows the given decoration in place of the one shown before. */
    fun activateDecoration(decoration: RecyclerView.ItemDecoration) {
        // Removing the previous decoration first stops repeated calls from stacking decorations.
        activeDecoration?.let { rvContent.removeItemDecoration(it) }
        rvContent.addItemDecoration(decoration)
        activeDecoration = decoration
    }
}
