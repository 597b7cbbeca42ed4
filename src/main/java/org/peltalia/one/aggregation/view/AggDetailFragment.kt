/*
 * Shows a program detail screen with a logo header, follow, notification and binge buttons, and an
 * episode list. onViewCreated postpones the shared-element enter transition, finds the views,
 * passes the arguments to the view model and registers observers for logo, more link, episodes,
 * aggregation, snackbar and hideBtns. LogoTarget resumes the transition and sets the tint. The
 * episode list is built only once both episodes and a description are present, and then the
 * progress bar slides out. Aggregate data and button-state observers go through bindAggData, which
 * runs from onViewCreated and again when the shared-element transition ends.
 */
package org.peltalia.one.aggregation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import org.peltalia.R
import org.peltalia.carbonservices.AnimatedDialogFragment
import org.peltalia.listening.data.model.Agg
import org.peltalia.one.aggregation.viewmodel.AggregationDetailViewModel
import org.peltalia.one.base.view.applyPlayerPadding
import org.peltalia.one.deeplink.view.DeepLinkObserver
import org.peltalia.one.di.AppIndexInstance
import org.peltalia.one.inappmessaging.viewmodel.bindIAM
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.one.listening.view.widgets.NPRButton
import org.peltalia.one.listening.viewmodel.AggEpisodeVM
import org.peltalia.one.onboard.view.OnboardObserver0
import org.peltalia.one.onboard.view.OnboardObserver1
import org.peltalia.one.player.PlayerServiceObserver
import org.peltalia.util.Tracking
import org.peltalia.util.data.CombinedLiveDataObserver
import org.peltalia.util.data.EitherOrLiveDataObserver0
import org.peltalia.util.data.EitherOrLiveDataObserver1

class AggDetailFragment : Fragment(R.layout.fragment_agg_detail),
  AggDetailAdapter.EpisodeSelectionListener, IProgramCallback, Tracking.IAnalyticsInjector {

  /**
   * All lateinit views are assigned in onViewCreated, and reading one before that throws
   * UninitializedPropertyAccessException.
   */
  lateinit var rvProgram: RecyclerView
  lateinit var followBtn: NPRButton
  lateinit var notifBtn: NPRButton
  lateinit var bingeBtn: NPRButton
  lateinit var progressBar: ProgressBar
  lateinit var tvProgramTitle: TextView
  lateinit var ivProgramLogo: ImageView
  var description: String? = null
  lateinit var tvProvider: TextView
  var moreLink: String? = null
  /**
   * The episode observer replaces this list wholesale, and while it is empty maybeUpdateAdapter
   * builds nothing.
   */
  var episodes: List<AggEpisodeVM> = emptyList()

  /**
   * Scoped to this fragment, so the same instance survives configuration changes and is the one
   * every listener reaches through fragment.aggVm.
   */
  val aggVm by lazy { ViewModelProviders.of(this).get(AggregationDetailViewModel::class.java) }
  var tvShowDescription: TextView? = null
  /**
   * Holds the palette color written by LogoTarget and handed to the adapter; it starts at 0.
   */
  var tint = 0
  lateinit var appIndexing: AppIndexInstance
  /**
   * Tracking parameters, the description dialog and stopping app indexing all skip their work
   * while this is null.
   */
  var agg: Agg? = null

  fun bindAggData() {
    // The hasObservers check stops double registration, since this runs from onViewCreated and
    // again at the end of the shared-element transition. LiveData drops lifecycle-bound observers
    // when the view is destroyed, so a new view binds again.
    if (aggVm.aggData.hasObservers()) {
      return
    }
    aggVm.aggData.observe(viewLifecycleOwner, CombinedLiveDataObserver(this))
    aggVm.subscribedBtnState.observe(viewLifecycleOwner, EitherOrLiveDataObserver0(this))
    aggVm.followBtnState.observe(viewLifecycleOwner, EitherOrLiveDataObserver1(this))
  }

  override fun getContextTrackingParameters(): Array<Pair<String, String?>> {
    var orgId: String? = null
    var orgName: String? = null
    val cx = "program pages"
    val pairs: Array<Pair<String, String?>>?
    val agg = agg
    if (agg != null) {
      val providerLink = agg.providerLink
      if (providerLink != null) {
        val providerLinkUri: Uri = Uri.parse(providerLink)
        // The org id is the fourth path segment of the provider link. For example, path /a/b/c/123
        // yields "123", and fewer than four segments give an empty string.
        orgId = if (providerLinkUri.pathSegments.size >= 4) providerLinkUri.pathSegments[3] else ""
        orgName = this.agg?.provider
        pairs = arrayOf(
          Pair("org_id", orgId),
          Pair("org_name", orgName),
          Pair("context", cx)
        )
        return pairs
      }
    }
    // Without agg or a provider link, only the context pair is reported.
    return arrayOf(
      Pair("context", cx)
    )
  }

  override fun onDescriptionClicked(view: View) {
    if (agg != null) {
      // The view's on-screen left, top, right and bottom are passed to the dialog along with the
      // title and description.
      val location = IntArray(2)
      view.getLocationOnScreen(location)
      val activity: Activity = requireActivity()
      val dialogFragment = AnimatedDialogFragment.newInstance(
        agg?.title,
        agg?.description,
        "DONE",
        location[0],
        location[1],
        location[0] + view.width,
        location[1] + view.height
      )
      val fm = requireActivity().supportFragmentManager
      if (fm != null) {
        dialogFragment.show(fm, AnimatedDialogFragment.TAG)
      }
    }
  }

  fun maybeUpdateAdapter() {
    // Both inputs must be present. The adapter is rebuilt, then the progress bar fades out while
    // sliding 400 px left over 200 ms and is set to GONE when the animation ends.
    if (episodes.isNotEmpty() && description != null) {
      updateAdapter()
      Log.d("AggDebug", "calling animate")
      progressBar.animate().alpha(0f).translationX(-400f)
        .setInterpolator(FastOutSlowInInterpolator())
        .setDuration(200)
        .setListener(object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            Log.d("AggDebug", "onAnimationEnd")
            progressBar.visibility = View.GONE
          }
        })
    }
  }

  override fun onEpisodeSelected(view: View, vm: AggEpisodeVM) {
    // An episode without a rec opens nothing; otherwise the bottom sheet opens with the "program
    // pages" label.
    vm.rec?.let {
      RecDetailBottomSheet.newInstance(
        it,
        "program pages"
      )
        .show(requireActivity().supportFragmentManager, "RECDIALOG")
    }
  }

  override fun onLoadMore(url: String?) {
    url?.let {
      aggVm.detailUrl = it
    }
  }

  override fun onStop() {
    super.onStop()
    // Ends app indexing for the current agg, if one was set.
    agg?.let {
      appIndexing.stop(it)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Postponed so the shared logo can load first. LogoTarget resumes the transition on both
    // success and failure.
    postponeEnterTransition()
    Log.d("AggDebug", "onViewCreated ${savedInstanceState == null}")

    val sharedElementCallback: SharedElementCallback =
      object : SharedElementCallback() {
        override fun onSharedElementStart(
          sharedElementNames: List<String>?,
          sharedElements: List<View>,
          sharedElementSnapshots: List<View>?
        ) {
        }

        override fun onSharedElementEnd(
          sharedElementNames: List<String>?,
          sharedElements: List<View>,
          sharedElementSnapshots: List<View>?
        ) {
          bindAggData()
        }
      }
    ivProgramLogo = view.findViewById(R.id.ivProgramLogo)
    // The shared-element animation pairs this view with the source screen's logo only if the
    // transition names match.
    ivProgramLogo.transitionName = "ProgramLogo"

    ViewCompat.setTransitionName(ivProgramLogo, "ProgramLogo")
    setEnterSharedElementCallback(sharedElementCallback)
    val args = arguments
    if (args != null) {
      aggVm.setDetailUrlFromArgs(args)
    }
    rvProgram = view.findViewById(R.id.rvProgram)
    followBtn = view.findViewById(R.id.follow_btn)
    notifBtn = view.findViewById(R.id.notif_btn)
    bingeBtn = view.findViewById(R.id.bingeBtn)
    progressBar = view.findViewById(R.id.progressBar)
    tvProgramTitle = view.findViewById(R.id.tvProgramTitle)
    tvShowDescription = view.findViewById(R.id.tvShowDescription)
    tvProvider = view.findViewById(R.id.tvProvider)

    appIndexing = AppIndexInstance(view.context)
    rvProgram.layoutManager = LinearLayoutManager(context)
    rvProgram.setHasFixedSize(true)
    rvProgram.applyPlayerPadding()

    aggVm.logoUrl.observe(viewLifecycleOwner, OnboardObserver0(this))
    aggVm.moreLink.observe(viewLifecycleOwner, OnboardObserver1(this))

    aggVm.episodes.observe(viewLifecycleOwner, AggDetailObserver(this))

    aggVm.aggregation.observe(viewLifecycleOwner, DeepLinkObserver(this))

    // Each true value shows a confirmation snackbar anchored above the mini player. Its MANAGE
    // action opens notification preferences through AggDetailNavClickListener, and a false value
    // shows nothing.
    aggVm.showSnackBar.observe(
      viewLifecycleOwner,
      Observer { showSnackBar ->
        if (showSnackBar) {
          val rootView = view.rootView

          val snackbar: Snackbar = Snackbar
            .make(
              rootView,
              rootView.resources.getText(R.string.notif_snackbar_confirm),
              resources.getInteger(R.integer.snackbar_duration)
            )
            .setAnchorView(R.id.miniPlayerRoot)
            .setAction("MANAGE", AggDetailNavClickListener(this@AggDetailFragment))
            .setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.blue_background_light))
          snackbar.show()
        }
      }
    )

    aggVm.hideBtns.observe(viewLifecycleOwner, PlayerServiceObserver(this))

    view.findViewById<ImageButton>(R.id.close_btn).setOnClickListener(AggDetailCloseClickListener(this))

    bindAggData()
    // On a fresh start the progress bar fades in while sliding 400 px in from the right over 800
    // ms. After a restore it stays transparent.
    if (savedInstanceState == null) {
      progressBar.run {
        alpha = 0f
        translationX = 400f
        visibility = View.VISIBLE
        animate().alpha(1f).translationX(0f).setInterpolator(FastOutSlowInInterpolator())
          .setDuration(800)
      }

    } else {
      progressBar.alpha = 0f
    }

    bindIAM("podcastDetail")
  }

  /**
   * Builds a new adapter from the current more link, description, tint and episodes, and does
   * nothing when the fragment has no context. Both maybeUpdateAdapter and LogoTarget call it.
   * Passing false to swapAdapter keeps the existing item views instead of recycling them all
   * first.
   */
  fun updateAdapter() {
    context?.let {
      val adapter = AggDetailAdapter(
        it,
        moreLink,
        description,
        tint,
        this,
        this,
        episodes
      )
      adapter.setHasStableIds(true)
      rvProgram.swapAdapter(adapter, false)
    }
  }
}
