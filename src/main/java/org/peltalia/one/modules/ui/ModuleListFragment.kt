/*
 * Shows a vertical module list for the content link and nav id in the fragment arguments, with a
 * progress bar and an error panel carrying a retry button. onViewCreated fills the lateinit view
 * fields and configures the RecyclerView. onActivityCreated, which the Fragment lifecycle calls
 * afterwards, starts observing the view model, so those fields are set before any observer reads
 * them. Module lists go to the adapter, error flags go to ModuleListFragmentObserver, and onResume
 * asks for a refresh. Visible positions and scroll movement are forwarded to the view model for
 * tracking.
 */
package org.peltalia.one.modules.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.peltalia.rad.appGraph
import org.peltalia.R
import org.peltalia.one.base.view.NPRRecycleAdapter
import org.peltalia.one.base.view.applyPlayerPadding
import org.peltalia.one.base.view.toMainTopBar
import org.peltalia.one.home.view.LayoutWithNavDrawer
import org.peltalia.one.inappmessaging.viewmodel.bindIAM
import org.peltalia.one.modules.module.ModuleVerticalItemDecoration
import org.peltalia.one.modules.viewmodel.ModuleListViewModel
import org.peltalia.one.modules.viewmodel.ModuleListViewModelFactory

class ModuleListFragment : Fragment(), ScrollToTop {
    /**
     * Set in onViewCreated; reading them earlier throws UninitializedPropertyAccessException, and
     * ModuleListFragmentObserver reads them directly.
     */
    lateinit var rvContent: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var homeTabErrorCL: View
    lateinit var tryAgainBtn: MaterialButton
    lateinit var appBar: AppBarLayout

    /**
     * Created lazily on first access, so the factory lambda runs once, with the application, nav
     * id, content link and the playlist uid flow from the app graph.
     */
    val viewModel: ModuleListViewModel by viewModels {
        // Missing arguments or keys become empty strings rather than null.
        val source = arguments?.getString("contentLink").orEmpty()
        val navId = arguments?.getString("navId").orEmpty()
        ModuleListViewModelFactory(
            requireActivity().application,
            navId,
            source,
            appGraph().listeningGraph.playlistUidsFlow
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_tab_fragment, container, false)
    }

    /**
     * Observers use the view lifecycle owner, so they are dropped when the fragment's view is
     * destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host activity must be a LayoutWithNavDrawer, or the cast throws ClassCastException.
        activity?.let { a ->
            view?.findViewById<Toolbar>(R.id.toolbar)?.toMainTopBar((a as LayoutWithNavDrawer))
            viewModel.modules.observe(viewLifecycleOwner, Observer {
                // Each emission hides the spinner and hands the whole list to the adapter.
                progressBar.visibility = View.GONE
                (rvContent.adapter as NPRRecycleAdapter).updateItems(it, isReplace = false, isInsert = false)
            })
            viewModel.errorState.observe(viewLifecycleOwner, ModuleListFragmentObserver(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the list reloads each time the fragment
        // returns to the foreground.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvContent = view.findViewById(R.id.rvContent)
        progressBar = view.findViewById(R.id.progressBar)
        homeTabErrorCL = view.findViewById(R.id.homeTabErrorCL)
        tryAgainBtn = view.findViewById(R.id.tryAgainBtn)
        appBar = view.findViewById(R.id.appbar)

        progressBar.visibility = View.VISIBLE
        rvContent.apply {
            adapter = NPRRecycleAdapter(ModuleListViewHolderMapping())
            // Caps how many spare holders the shared pool keeps for each of these view types.
            recycledViewPool.setMaxRecycledViews(8, 2)
            recycledViewPool.setMaxRecycledViews(7, 1)
            recycledViewPool.setMaxRecycledViews(0, 1)
            // Reporting on layout completion covers the first load, before any scrolling happens.
            layoutManager = object: LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                override fun onLayoutCompleted(state: RecyclerView.State?) {
                    super.onLayoutCompleted(state)
                    trackModuleView(this)
                }
            }
            val modulePadding = context.resources.getDimensionPixelSize(R.dimen.content_card_item_padding)
            addItemDecoration(ModuleVerticalItemDecoration(modulePadding))
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only a scroll that has come to rest triggers tracking, not every frame of
                    // it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE)
                        trackModuleView(layoutManager as LinearLayoutManager)
                }
            })
        }

        rvContent.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scroll depth is only reported while depth markers remain
                if (viewModel.trackedPositions.isNotEmpty()) {
                    // dy is this callback's vertical change, positive when scrolling down.
                    viewModel.trackScroll(recyclerView.layoutManager as LinearLayoutManager, dy)
                }
            }
        })

        rvContent.applyPlayerPadding()

        // An in-app message is bound only when the arguments carry an iamKey.
        arguments?.getString("iamKey")?.let { bindIAM(it) }
    }

    override fun scrollToTop() {
        // One-shot listener: once the smooth scroll stops it removes itself and expands the app
        // bar with animation, so the toolbar shows again at the top.
        rvContent.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rvContent.removeOnScrollListener(this)
                    appBar.setExpanded(true, true)
                }
            }
        })
        rvContent.smoothScrollToPosition(0)
    }

    // Reports every currently visible module position to tracking
    private fun trackModuleView(manager: LinearLayoutManager) {
        // Both ends are inclusive: with first 2 and last 4 visible, positions 2, 3 and 4 are
        // reported.
        for (position in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()) {
            viewModel.trackModuleView(position)
        }
    }
}
