/*
 * Shows one station's detail screen: it asks a view model for the station named by the
 * Key_StationLink argument, fills the header and a single-column program list when a successful
 * profile arrives, and lets the user make that station primary. The station logo is loaded through
 * Glide as a palette bitmap. Its colour swatch tints the list adapter, the floating button and the
 * progress bar, and the postponed shared-element enter transition starts once the logo loads,
 * fails or is absent. The floating button and an action panel inflated from a stub swap places
 * through circular reveals: FabToPanelAnimatorListener opens the panel and hideActionsPanel2
 * closes it, and both share panelOpen and the alpha of the panel's first child.
 */
package org.peltalia.one.station.detail.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.transition.TransitionInflater

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peltalia.rad.appGraph

import org.peltalia.R
import org.peltalia.one.aggregation.view.AggDetailCloseClickListener
import org.peltalia.one.base.data.model.DonationClickHandler
import org.peltalia.one.base.view.applyPlayerPadding
import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.base.view.palette.PaletteBitmapViewTarget
import org.peltalia.one.di.AppIndexInstance
import org.peltalia.one.inappmessaging.viewmodel.bindIAM
import org.peltalia.one.onboard.view.OnboardActivity
import org.peltalia.one.station.detail.viewmodel.StationDetailViewModel
import org.peltalia.station.data.model.StationProfile
import org.peltalia.util.Tracking

class StationDetailFragment : Fragment(R.layout.fragment_station_detail), Tracking.IAnalyticsInjector {
    val TAG = "StationDetail"
    /**
     * Built on first use, which needs the fragment attached to a context; stable ids are set
     * before onViewCreated attaches it to rvProgram.
     */
    val stationAdapter: OrgCategoryAdapter by lazy {
        OrgCategoryAdapter(requireContext()).apply { setHasStableIds(true) }
    }
    /**
     * Scoped to this fragment, so the same view model outlives view recreation for as long as the
     * fragment lives.
     */
    val stationViewModel: StationDetailViewModel by lazy {
        ViewModelProviders.of(this).get(StationDetailViewModel::class.java)
    }
    lateinit var appIndexing: AppIndexInstance
    /**
     * Colour taken from the logo's palette; it stays null until a logo loads, and
     * updateStationInfo falls back to the dark blue background colour in the meantime.
     */
    var tint: Int? = null
    var hasSetLogo = false
    lateinit var rvProgram: RecyclerView
    lateinit var stationLogo: ImageView
    lateinit var fabActions: FloatingActionButton
    lateinit var stationCallLetters: TextView
    lateinit var stationLocation: TextView
    lateinit var stationMeta: TextView
    lateinit var progressBar: ProgressBar
    lateinit var stationDetailRoot: CoordinatorLayout
    lateinit var vsActionPanelStub: ViewStub
    lateinit var cvProgramActions: CardView
    lateinit var ibProgramCloseActions: ImageButton
    lateinit var bDonate: AppCompatButton
    lateinit var bMakePrimaryStation: AppCompatButton

    /**
     * True only from the end of the open reveal until hideActionsPanel2 starts, and reset for each
     * new view.
     */
    var panelOpen = false


    var stationProfile: StationProfile? = null
    /**
     * Set only by MakePrimaryClickListener; it gates both the current-station label and the move
     * to onboarding.
     */
    var userInitiatedStationChange = false
    /**
     * Read from the "context" argument and sent as a tracking pair only when present.
     */
    var trackingContext: String? = null
    var swatch: Palette.Swatch? = null

    /**
     * Supplies the analytics pairs that Tracking.injectAnalyticsPairs adds to events. The context
     * pair is added only when trackingContext is set, while station and org_id are always added.
     * Kotlin templates print null as "null". So with orgId 42 and call letters WXYZ the station
     * value is "42 | WXYZ", and with no profile yet it is "null | null".
     */
    override fun getContextTrackingParameters(): Array<Pair<String, String?>> {
        val context = trackingContext
        val station = "${stationProfile?.orgId} | ${stationProfile?.callLetters}"
        val orgId = stationProfile?.orgId
        return mutableListOf<Pair<String, String?>>().apply {
            context?.let { add(Pair("context", it)) }
            add(Pair("content_partner_organization", station))
            add(Pair("org_id", orgId))
        }.toTypedArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared-element enter transitions use the platform move transition, and only on API 21
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move).apply {
                sharedElementEnterTransition = this
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Holds the shared-element enter transition until setLogo calls
        // startPostponedEnterTransition: at once for a null URL, otherwise when Glide reports the
        // logo ready or failed.
        postponeEnterTransition()
        rvProgram = view.findViewById(R.id.rvProgram)
        stationLogo = view.findViewById(R.id.stationLogo)
        fabActions = view.findViewById(R.id.fabActions)
        stationCallLetters = view.findViewById(R.id.stationCallLetters)
        stationLocation = view.findViewById(R.id.stationLocation)
        stationMeta = view.findViewById(R.id.stationMeta)
        progressBar = view.findViewById(R.id.progressBar)
        stationDetailRoot = view.findViewById(R.id.stationDetailRoot)
        cvProgramActions = view.findViewById(R.id.cvProgramActions)
        vsActionPanelStub = view.findViewById(R.id.vsActionPanelStub)

        panelOpen = false

        // requireArguments throws when the fragment has no arguments, while a missing link key
        // just passes null.
        stationViewModel.orgToFetch(requireArguments().getString(Key_StationLink))
        stationViewModel.apply {
            // These observers are attached after the view lookups above, because updatePage writes
            // into those views; they last only as long as the view.
            stationProfile.observe(viewLifecycleOwner, Observer { updatePage(it) })
            userData.observe(viewLifecycleOwner, Observer { })
            changeStationPath.observe(viewLifecycleOwner, Observer {
                // Changing the station restarts onboarding and finishes this activity; the user's
                // data also arrives when the screen opens, which changes no station.
                if (!userInitiatedStationChange) return@Observer
                startActivity(Intent(requireContext(), OnboardActivity::class.java))
                    .also { activity?.finish() }
            })
            // Each emission rebuilds the button's label, enabled state and listener through
            // updatePrimaryStationButton.
            isPrimaryStation.observe(viewLifecycleOwner, Observer {
                updatePrimaryStationButton(it)
            })
        }
        rvProgram.apply {
            // One span in a vertical staggered grid lays the program list out as a single column.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            setHasFixedSize(true)
            adapter = stationAdapter
            applyPlayerPadding()
        }

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_back)
            navigationContentDescription = "Back"
            setNavigationOnClickListener { activity?.onBackPressed() }
        }

        appIndexing = AppIndexInstance(requireContext())

        stationLogo.setTransitionName("StationLogo")
        // A logo URL in the arguments counts as already set, so updateStationInfo will not load
        // the profile's logo. With no URL, setLogo only starts the postponed transition, and the
        // profile's logo is loaded once it arrives.
        hasSetLogo = requireArguments().getString(Key_StationLogoUrl) != null
        stationLogo.transitionName = "stationLogo"
        setLogo(requireArguments().getString(Key_StationLogoUrl))

        Tracking.instance(requireContext())
        appGraph().analytics.screen(requireActivity(), "provider page", null)

        // Restores a profile saved under KeyProfile; a later Success from the view model replaces
        // it through updatePage.
        savedInstanceState?.apply {
            if (containsKey("KeyProfile")) {
                stationProfile = getParcelable("KeyProfile")
            }
        }
        trackingContext = requireArguments().getString("context")

        // A tap on the button runs the open reveal through fabClickListener.
        fabActions.setOnClickListener(fabClickListener)

        // The panel layout is inflated from the stub here, before the lookups below that search
        // the view for the panel's buttons.
        vsActionPanelStub.apply {
            layoutResource = R.layout.action_panel_station
            inflate()
        }
        ibProgramCloseActions = view.findViewById(R.id.ibProgramCloseActions)
        bDonate = view.findViewById(R.id.bDonate)
        // Donate stays disabled until a profile with a donate link reaches updateStationInfo.
        bDonate.isEnabled = false
        bMakePrimaryStation = view.findViewById(R.id.bMakePrimaryStation)
        // compoundDrawables[0] is the left drawable, and mutate() gives the tinted copy its own
        // state so other users of the same drawable keep their colour. API 22 and later tint
        // through DrawableCompat; older versions paint it white with an SRC_IN colour filter.
        bMakePrimaryStation.compoundDrawables[0].let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                DrawableCompat.setTint(DrawableCompat.wrap(it).mutate(), Color.WHITE)
            } else {
                it.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }
        }
        ibProgramCloseActions.setOnClickListener(AggDetailCloseClickListener(this))

        bindIAM("stationDetail")
    }

    private fun updatePrimaryStationButton(isPrimaryStation: Boolean) {
        // The "current station" label shows only when this user pressed the button and this org is
        // now the primary one. Any other update re-arms the button.
        if(userInitiatedStationChange && isPrimaryStation) {
            // Only a confirmed, user-made change hides the progress bar.
            progressBar.visibility = View.GONE
            bMakePrimaryStation.text = getString(R.string.station_setting_current_station)
        } else {
            bMakePrimaryStation.text = getString(R.string.action_make_primary_station)
            bMakePrimaryStation.isEnabled = true
            bMakePrimaryStation.setOnClickListener(MakePrimaryClickListener(this))
        }
    }

    /**
     * Only Success outcomes are handled; any other outcome leaves stationProfile and the views as
     * they were.
     */
    private fun updatePage(data: Outcome<StationProfile>) {
        if (data is Success) {
            stationProfile = data.content
            updateStationInfo(data.content)
        }
    }

    @SuppressLint("CheckResult")
    fun setLogo(stationLogoUrl: String?) {
        // With no URL there is nothing to wait for, so the postponed transition starts now.
        if (stationLogoUrl == null) {
            startPostponedEnterTransition()
            return
        }
        // The logo is decoded as a PaletteBitmap so the target below receives its palette, and
        // skipMemoryCache bypasses Glide's memory cache for this load.
        Glide.with(this)
            .`as`(PaletteBitmap::class.java)
            .load(stationLogoUrl)
            .skipMemoryCache(true)
            .listener(object : RequestListener<PaletteBitmap> {
                // Both callbacks start the postponed transition and return false, which lets Glide
                // go on to deliver the failure or the image to the target.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<PaletteBitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    startPostponedEnterTransition()
                    return false
                }

                override fun onResourceReady(
                    resource: PaletteBitmap,
                    model: Any,
                    target: Target<PaletteBitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    startPostponedEnterTransition()
                    return false
                }
            }).fitCenter()
            .into(object : PaletteBitmapViewTarget(stationLogo) {
                override fun onResourceReady(
                    paletteBitmap: PaletteBitmap,
                    transition: com.bumptech.glide.request.transition.Transition<in PaletteBitmap>?
                ) {
                    super.onResourceReady(paletteBitmap, transition)

                    // Prefer the more populous of the vibrant swatches; fall back to the default background
                    val vibrantSwatch = paletteBitmap.palette.vibrantSwatch
                    val darkVibrantSwatch = paletteBitmap.palette.darkVibrantSwatch
                    // Ties go to the vibrant swatch, and a dark vibrant swatch is never used
                    // without a vibrant one. Example: vibrant population 120 against dark vibrant
                    // 300 picks dark vibrant. With no vibrant swatch, the fallback colour is
                    // wrapped in a swatch of population 16.
                    swatch = if (vibrantSwatch != null) {
                        if (darkVibrantSwatch != null && vibrantSwatch.population < darkVibrantSwatch.population) {
                            darkVibrantSwatch
                        } else {
                            vibrantSwatch
                        }
                    } else {
                        Palette.Swatch(ContextCompat.getColor(requireContext(), R.color.blue_background_dark), 16)
                    }


                    tint = swatch!!.rgb

                    // The chosen rgb tints the list adapter, the floating button's background and
                    // the progress spinner.
                    swatch?.let { swatch ->
                        tint = swatch.rgb

                        stationAdapter.updateTint(swatch.rgb)
                        fabActions.setBackgroundTintList(ColorStateList.valueOf(swatch.rgb))
                        progressBar.indeterminateDrawable.setColorFilter(
                            swatch.rgb,
                            PorterDuff.Mode.SRC_IN
                        )

                        val hsl = swatch.hsl
                        val titleHsl = FloatArray(3)
                        ColorUtils.colorToHSL(swatch.titleTextColor, titleHsl)
                        // hsl holds hue, saturation and lightness in that order, so a swatch
                        // counts as light when lightness is above 0.4 and saturation is above
                        // 0.75. Example: saturation 0.8 at lightness 0.5 passes the light-theme
                        // text colour to setPanelAccent; saturation 0.6 at the same lightness
                        // passes white.
                        val isLightColor = hsl[2] > 0.4f && hsl[1] > 0.75f
                        if (isLightColor) {
                            setPanelAccent(ContextCompat.getColor(requireContext(), R.color.light_theme_primary_text))
                        } else {
                            setPanelAccent(Color.WHITE)
                        }
                    }
                }
            })
    }

    private fun updateStationInfo(stationProfile: StationProfile) {
        // When no logo URL came with the arguments, the profile's logo URL is handed to setLogo
        // instead.
        if (!hasSetLogo) setLogo(stationProfile.logoURL)

        stationCallLetters.text = stationProfile.callLetters
        stationLocation.text = stationProfile.marketCity
        stationMeta.text = stationProfile.frequency
        // A station with a donation page gets the panel's Donate button, which opens that page.
        stationProfile.donateLink?.let { link ->
            bDonate.isEnabled = true
            bDonate.setOnClickListener { DonationClickHandler(requireContext(), link) }
        }
        // Until the logo's palette is ready, tint is null and the adapter gets the dark blue
        // background colour; updateTint replaces it once the swatch is chosen.
        stationAdapter.setStationProfile(stationProfile, tint ?: ContextCompat.getColor(requireContext(), R.color.blue_background_dark))
    }

    /**
     * Paints the panel white and tints its close icon black, using DrawableCompat on API 22 and
     * later and an SRC_IN colour filter below that.
     */
    fun setPanelAccent(tint: Int) {
        cvProgramActions.setBackgroundColor(Color.WHITE)
        val panelCloseIconDrawable = ibProgramCloseActions.drawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            DrawableCompat.wrap(panelCloseIconDrawable).apply { DrawableCompat.setTint(mutate(), Color.BLACK) }
        } else {
            panelCloseIconDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Closes the action panel, reversing FabToPanelAnimatorListener: the reveal circle shrinks
     * from half the panel's width to the button's radius, then the button moves to its resting
     * offset.
     */
    fun hideActionsPanel2() {
        // Clearing the flag and disabling the panel first stops the panel's click listener from
        // firing again while the close runs.
        panelOpen = false
        cvProgramActions.isEnabled = false

        ViewAnimationUtils.createCircularReveal(
            cvProgramActions,
            cvProgramActions.width / 2,
            cvProgramActions.height / 2,
            cvProgramActions.width.toFloat() / 2,
            fabActions.width.toFloat() / 2
        ).apply {
            interpolator = FastOutSlowInInterpolator()

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The button reappears and the panel turns invisible only after the circle has
                    // fully shrunk.
                    fabActions.show()
                    cvProgramActions.run { visibility = View.INVISIBLE }

                    // A 200 ms set moves the button's x offset back to 0 and its y offset to a
                    // quarter of the panel height upward, plus the button height. Example: a 400
                    // px panel and a 56 px button give -100 + 56 = -44 px.
                    AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(
                                fabActions,
                                "translationX",
                                fabActions.translationX,
                                0f
                            ).apply { interpolator = FastOutSlowInInterpolator() },
                            ObjectAnimator.ofFloat(
                                fabActions,
                                "translationY",
                                fabActions.translationY,
                                -cvProgramActions.height.toFloat() / 4 + fabActions.height
                            ).apply {
                                interpolator = DecelerateInterpolator(0.25F)
                            }
                        )
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                panelOpen = false
                                // The button is enabled and raised above its siblings only after
                                // it lands.
                                fabActions.isEnabled = true
                                fabActions.bringToFront()
                            }
                        })
                        duration = 200
                    }.start()
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The panel content fades as the circle starts to shrink;
                    // FabToPanelAnimatorListener sets its alpha back to 1 on the next open.
                    cvProgramActions.getChildAt(0).animate().alpha(0f).start()
                }
            })
        }.start()
    }

    /**
     * Starts an AnimatorSet with no child animations, and its end callback in
     * FabToPanelAnimatorListener runs the open reveal.
     */
    val fabClickListener = View.OnClickListener {
        AnimatorSet().apply {
            addListener(FabToPanelAnimatorListener(this@StationDetailFragment))
        }.start()
    }

    companion object {
        /**
         * Argument keys for the station link passed to the view model and for an optional logo URL
         * shown in the shared-element logo.
         */
        const val Key_StationLink = "Key_StationLink"
        const val Key_StationLogoUrl = "Key_StationLogoUrl"
    }
}
