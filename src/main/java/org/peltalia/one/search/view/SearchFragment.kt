/*
 * Runs the search screen: the query typed into etSearch is posted to an activity-scoped
 * SearchViewModel, whose result list fills a staggered grid and whose status flow toggles a
 * progress bar. Scrolling near the end reruns the search with the current query and filters to
 * load more. Analytics events for empty results, new queries and dismissal share the
 * searchAnalytics.selected flag: it is reset whenever results arrive and read when the user
 * navigates back. rvResults and etSearch are read inside listeners registered before those fields
 * are assigned, which works because those listeners run only after onViewCreated returns.
 */
package org.peltalia.one.search.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.one.base.view.EndlessOnScrollListener
import org.peltalia.one.base.view.GridSpacingItemDecoration
import org.peltalia.one.base.view.applyPlayerPadding
import org.peltalia.one.base.view.applyWindowInsets
import org.peltalia.one.base.view.invalidateDecorationsAfterScroll
import org.peltalia.one.inappmessaging.viewmodel.bindIAM
import org.peltalia.one.listening.view.widgets.RecycledContentViewPool
import org.peltalia.one.search.analytics.SearchAnalytics
import org.peltalia.one.search.data.repo.NetworkState
import org.peltalia.one.search.viewmodel.SearchViewModel
import org.peltalia.one.search.viewmodel.SearchViewModelFactory

class SearchFragment : Fragment(R.layout.fragment_search) {

    lateinit var etSearch: AppCompatEditText
    lateinit var ibClear: ImageButton
    lateinit var rvResults: RecyclerView

    lateinit var tvSearchEmpty: TextView
    lateinit var pbSearch: ProgressBar
    lateinit var searchViewModel: SearchViewModel
    lateinit var searchAnalytics: SearchAnalytics

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvSearchEmpty = view.findViewById(R.id.tvSearchEmpty)
        pbSearch = view.findViewById(R.id.pbSearch)

        searchAnalytics = SearchAnalytics.getInstance(view.context)
        val viewModelFactory = SearchViewModelFactory(view.context)
        // Scoped to the activity, so the query, filters and results outlive this fragment's view
        // and are restored when it is recreated.
        searchViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(SearchViewModel::class.java)

        val searchResultsAdapter = SearchResultsAdapter()
        searchViewModel.resultList.observe(viewLifecycleOwner, Observer {
            // An empty list clears the grid and shows the empty message; any other value,
            // including null, takes the else branch.
            if (it!=null&&it.isEmpty()){
                searchResultsAdapter.setDataSet(ArrayList())
                tvSearchEmpty.text = "No Result"
                tvSearchEmpty.visibility = View.VISIBLE
                searchAnalytics.tracking.logSearchEvent("search results none", mapOf(
                        "query" to searchViewModel.queryString.value
                ))
                searchAnalytics.selected = false
            }else {
                searchResultsAdapter.setDataSet(ArrayList(it))
                tvSearchEmpty.visibility = View.GONE
                // A list of at most 20 items is treated as a fresh search: scroll to the top and
                // log a query event. For example, 20 items are logged, but a later list of 40
                // after loadMore is neither logged nor scrolled.
                if ((it?.count()?:0) <= 20) {
                    rvResults.layoutManager?.scrollToPosition(0)
                    searchAnalytics.tracking.logSearchEvent("search query", mapOf(
                            "query" to searchViewModel.queryString.value
                    ))
                    searchAnalytics.selected = false
                }
            }
        })

        lifecycleScope.launch {
            searchViewModel.searchStatus.collect {
                // Every state other than LOADING hides the progress bar.
                if(it== NetworkState.LOADING){
                    pbSearch.visibility = View.VISIBLE
                }else{
                    pbSearch.visibility = View.GONE
                }
            }
        }

        rvResults = view.findViewById(R.id.rvResults)
        rvResults.apply {
            val columns = resources.getInteger(R.integer.search_grid_column)
            setRecycledViewPool(RecycledContentViewPool())
            layoutManager = StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(GridSpacingItemDecoration(columns, resources.getDimensionPixelSize(R.dimen.search_grid_spacing)))
            // With no animator, setDataSet replacing the list runs no change animations.
            itemAnimator = null
            adapter = searchResultsAdapter
            addOnScrollListener(object: EndlessOnScrollListener(searchViewModel.searchStatus) {
                override fun loadMore() {
                    // Repeats the search with the unchanged query and filters each time the
                    // listener asks for more.
                    searchViewModel.search(searchViewModel.queryString.value, searchViewModel.filters.value)
                }
            })
            invalidateDecorationsAfterScroll()
            applyPlayerPadding()
            // Hides the keyboard when the grid is touched or dragged; returning false leaves the
            // event to the RecyclerView, so scrolling still works.
            setOnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_DOWN || event?.action == MotionEvent.ACTION_MOVE) {
                    etSearch.clearFocus()
                    (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(etSearch.windowToken, 0)
                }
                false
            }
        }

        ibClear = view.findViewById<ImageButton>(R.id.ibClear).apply {
            setOnClickListener {
                etSearch.text?.clear()
                // Clearing the text only hides ibClear in the watcher, which never posts an empty
                // query, so null is posted here explicitly.
                searchViewModel.queryString.postValue(null)
                searchResultsAdapter.setDataSet(ArrayList())
            }
        }

        view.findViewById<View>(R.id.appbar).applyWindowInsets(rvResults)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            navigationIcon = ContextCompat.getDrawable(view.context, R.drawable.ic_back)
            setNavigationOnClickListener {
                // Logs dismissal only when results are on screen and none was selected since the
                // last results arrived.
                if((rvResults.layoutManager?.childCount?:0) >0){
                    val query = searchViewModel.queryString.value
                    if(!searchAnalytics.selected) {
                        searchAnalytics.tracking.logSearchEvent("search results dismissed", mapOf(
                                "query" to query))
                    }
                }
                Navigation.findNavController(this).navigateUp()
            }
            setNavigationContentDescription("Back")
        }

        etSearch = view.findViewById<AppCompatEditText>(R.id.etSearch).apply {
            imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI
            addTextChangedListener(textWatcher)
            // Focus is requested only on first creation, so a restored screen keeps its saved
            // focus state.
            if (null == savedInstanceState) {
                requestFocus()
            }
            (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }

        // Widens the right padding by the clear and progress icon sizes so typed text does not run
        // under those icons.
        etSearch.setPadding(etSearch.paddingLeft,
            etSearch.paddingTop,
            etSearch.paddingRight+
            view.context.resources.getDimensionPixelSize(R.dimen.search_clear_icon_size)+
            view.context.resources.getDimensionPixelSize(R.dimen.search_progress_icon_size),
        etSearch.paddingBottom)

        val arguments = arguments
         // A "query" navigation argument seeds the view model once; removing it keeps a recreated
         // fragment from overwriting a query the user has since edited.
         if(arguments !=null){
             val queryString = arguments.getString("query")
             if(queryString !=null){
                 // setValue is synchronous, so the read below already sees this query.
                 searchViewModel.queryString.setValue(queryString as String?)
                 this.arguments?.remove("query")
             }
         }

        val lastQueryString = searchViewModel.queryString.value

        if(lastQueryString != null){
            Log.d("NavDebug","value is $lastQueryString")
            // setText fires the text watcher, which posts the same query back to the view model.
            etSearch.setText(lastQueryString)
        }
        bindIAM("search")
    }

    /**
     * Created with the fragment, before onViewCreated attaches it to etSearch.
     */
    private val textWatcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if((s?.length ?:0)>0){
                ibClear.visibility = View.VISIBLE
                Log.d("NavDebug2","updating value $s")
                // postValue dispatches on the main thread later; values posted before that
                // dispatch collapse into the latest one. Deleting all text posts nothing, so the
                // view model keeps the last non-empty query.
                searchViewModel.queryString.postValue(s?.toString())
            } else {
                ibClear.visibility = View.INVISIBLE
            }
        }
    }
}
