/*
 * Runs a station search screen where the user finds stations by typed text or by device location,
 * then picks one. A search action from the keyboard sends a "q=" query to the view model, and the
 * locate button goes through findNearbyStations, which either asks for coarse location permission
 * or searches around the last known location. The view model's LiveData streams drive the
 * visibility of the progress bar, the result list, the current-station group and the error text.
 * Picking a row calls selectStation, and handleStationSelected then either leaves the screen or
 * shows an error over the list.
 */
package org.peltalia.one.station.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationServices
import com.google.android.material.appbar.AppBarLayout

import org.peltalia.R
import org.peltalia.one.aggregation.view.AggDetailBingeObserver
import org.peltalia.one.base.view.VerticalSpacingItemDecoration
import org.peltalia.one.base.view.applyPlayerPadding
import org.peltalia.one.base.view.applyWindowInsets
import org.peltalia.one.inappmessaging.viewmodel.bindIAM
import org.peltalia.one.station.search.view.StationSearchAdapter
import org.peltalia.one.station.search.viewmodel.StationSearchViewModel
import org.peltalia.station.data.model.Station
import org.peltalia.util.ScreenUtils

class StationSearchFragment: Fragment(R.layout.fragment_station_search) {

    /**
     * Created on first access and scoped to this fragment, so it survives a rebuilt view and keeps
     * its results.
     */
    val vm: StationSearchViewModel by lazy { ViewModelProviders.of(this).get(StationSearchViewModel::class.java) }
    /**
     * Registered in onAttach, before the fragment starts, because registerForActivityResult must
     * be called that early; findNearbyStations relies on it being set.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<String>

    lateinit var rvContent: RecyclerView
    lateinit var ibGeoLocate: ImageButton
    lateinit var etSearch: EditText
    lateinit var ibClear: ImageButton
    lateinit var pbSearch: ProgressBar
    lateinit var tvSearchEmpty:TextView
    lateinit var flStationSearch:FrameLayout

    /**
     * Shared by the list and the root frame: a touch down or drag drops focus from the search box
     * and hides the keyboard. Returning false lets the event go on, so the list still scrolls.
     */
    val onTouchListener = View.OnTouchListener { _, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_DOWN || motionEvent.action == MotionEvent.ACTION_MOVE) {
            etSearch.clearFocus()
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(etSearch.windowToken, 0)
        }
        false
    }

    /**
     * Has two passes when permission is missing: this call only requests permission, and the
     * launcher callback calls back here once it is granted. A denial does nothing. If no last
     * location is known, executeSearch(null) is called instead.
     */
    fun findNearbyStations() {
        val context = requireActivity()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            // Passing the activity ties the success listener to that activity's lifecycle.
            LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener(context) { location:Location? ->
                location?.let { vm.searchByLocation(it) } ?: vm.executeSearch(null)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Re-entering findNearbyStations after a grant makes the second pass read the location
        // rather than ask again.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) findNearbyStations()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvContent = view.findViewById(R.id.rvContent)
        ibGeoLocate = view.findViewById(R.id.ibGeoLocate)
        etSearch = view.findViewById(R.id.etSearch)
        ibClear = view.findViewById(R.id.ibClear)
        pbSearch = view.findViewById(R.id.pbSearch)
        tvSearchEmpty = view.findViewById(R.id.tvSearchEmpty)
        flStationSearch = view.findViewById(R.id.flStationSearch)

        view.findViewById<AppBarLayout>(R.id.appbar).applyWindowInsets(rvContent)
        view.findViewById<Toolbar>(R.id.searchStationToolbar).setNavigationOnClickListener { it.findNavController().navigateUp() }
        // The logo is clickable only when the entity's upLink is non-empty; with a null value the
        // image is left untouched.
        vm.primaryOrg.observe(viewLifecycleOwner) { value ->
            value?.let { entity ->
                view.findViewById<ImageView>(R.id.ivStationLogo).apply {
                    contentDescription = entity.displayName
                    Glide.with(this@StationSearchFragment).load(entity.logoUrl).into(this)
                    if (entity.upLink.isNotEmpty()) {
                        setOnClickListener{vm.showTileInContext(this@StationSearchFragment, entity, this)}
                    }
                }
            }
        }

        // stationSelectedListener is declared further down but is set when the fragment is
        // constructed, so it is already non-null here.
        val adapter = StationSearchAdapter(stationSelectedListener)
        rvContent.layoutManager = LinearLayoutManager(view.context)
        rvContent.addItemDecoration(VerticalSpacingItemDecoration(ScreenUtils.convertDipToPixels(view.context, 16), true))
        rvContent.adapter = adapter
        rvContent.applyPlayerPadding()

        // Every delivery replaces the adapter's whole list and hides the progress bar and
        // current-station group, so an empty result still shows the list area.
        vm.stationResults.observe(viewLifecycleOwner) {
            pbSearch.visibility = View.GONE
            rvContent.visibility = View.VISIBLE
            view.findViewById<View>(R.id.currentStationGroup).visibility = View.GONE
            adapter.stationList = it
            adapter.notifyDataSetChanged()
        }

        rvContent.setOnTouchListener(onTouchListener)

        vm.searchEmpty.observe(viewLifecycleOwner, AggDetailBingeObserver(this))

        vm.searchError.observe(viewLifecycleOwner){
            // A new search clears the error with null, which leaves the screen as it is.
            it ?: return@observe
            pbSearch.visibility = View.GONE
            rvContent.visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.currentStationGroup).visibility = View.GONE
            tvSearchEmpty.setText(it)
            tvSearchEmpty.visibility = View.VISIBLE

        }

        etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // For input "main st" this sends "q=main%20st". Empty input sends "q=", so a blank
                // search still runs.
                val paramValue = if (v.text != null && v.text.isNotEmpty()) "q=${Uri.encode(v.text.toString())}" else "q="
                vm.executeSearch(paramValue)
                pbSearch.visibility = View.VISIBLE
            }
            // Returning false leaves the keyboard's default handling of the action in place.
            false
        }

        etSearch.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button and the locate button swap places, so only one is shown at a
                // time.
                if(etSearch.text!!.isNotEmpty()){
                    ibClear.visibility = View.VISIBLE
                    ibGeoLocate.visibility = View.GONE
                }else{
                    // INVISIBLE rather than GONE keeps the clear button's space, so the layout
                    // does not shift while typing.
                    ibClear.visibility = View.INVISIBLE
                    ibGeoLocate.visibility = View.VISIBLE
                }
            }
        })

        // Makes the keyboard show a search key, which triggers the editor action above, and keeps
        // the editor in place in landscape.
        etSearch.imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        // Clearing the text also fires onTextChanged; the visibility lines below set the same
        // state directly before the view model resets the search.
        ibClear.setOnClickListener {
            etSearch.text!!.clear()
            ibClear.visibility = View.INVISIBLE
            ibGeoLocate.visibility = View.VISIBLE
            vm.clearSearch()
        }

        ibGeoLocate.setOnClickListener {
            findNearbyStations()
        }

        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Only take focus on first creation, not when restored
        if (savedInstanceState == null) {
            etSearch.requestFocus()
        }
        // Runs on restore too, but SHOW_IMPLICIT only opens the keyboard if the box actually has
        // focus.
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT)

        flStationSearch.setOnTouchListener(onTouchListener)
        // The tag string passed to bindIAM is used as given.
        bindIAM("changeStation")
    }

    val stationSelectedListener = object: StationSearchAdapter.StationSelectedListener {
        override fun onStationSelected(station: Station) {
            pbSearch.visibility = View.VISIBLE
            pbSearch.bringToFront()
            // Each selection adds a new observer on the returned LiveData. The isShown check skips
            // handling when the view is no longer on screen. The current list is read at result
            // time, not at tap time.
            vm.selectStation(station.orgId).observe(viewLifecycleOwner) { success -> if (requireView().isShown) handleStationSelected(success, vm.stationList()) }
        }
    }

    /**
     * A station that became the user's primary one closes the search; otherwise the results stay
     * with the error shown.
     */
    fun handleStationSelected(success: Boolean, stations: List<Station>?) {
        pbSearch.visibility = View.GONE
        if (success) {
            requireView().findNavController().navigateUp()
        } else {
            // If earlier results exist, they stay visible under the error text; otherwise the list
            // area is hidden.
            rvContent.visibility = if (stations.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            tvSearchEmpty.setText(R.string.podcast_search_network_error)
            tvSearchEmpty.visibility = View.VISIBLE
        }
    }
}
