/*
 * Shows a bottom-sheet dialog with the details of one content item or recommendation, plus its
 * play, playlist and more-options controls. The companion factories put the item and an analytics
 * context into the fragment arguments. onCreate reads those arguments and builds the view model
 * through RecViewModelFactory. onViewCreated then finds the views, builds the popup menu and
 * subscribes observers to the view model's LiveData fields. onStart forces the sheet to open fully
 * expanded. Because vm is a lateinit set only in onCreate, everything in onViewCreated depends on
 * onCreate having found a usable argument first.
 */
package org.peltalia.one.listening.view

import android.annotation.SuppressLint
import android.animation.LayoutTransition
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.core.util.Pair
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.aggregation.view.AggDetailObserver
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.base.share.view.ShareDialog
import org.peltalia.one.base.view.ButtonStateObserver
import org.peltalia.one.base.view.ClickBindingsListener0
import org.peltalia.one.base.view.ClickBindingsListener2
import org.peltalia.one.deeplink.view.DeepLinkFragmentObserver
import org.peltalia.one.inappmessaging.viewmodel.bindIAM
import org.peltalia.one.listening.analytics.trackProgramEvent
import org.peltalia.one.listening.data.model.ProvidesEntityLogoTransition
import org.peltalia.one.listening.data.model.launchProgramDetailFromUrl
import org.peltalia.one.listening.data.model.launchStationDetail
import org.peltalia.one.listening.recactionsmenu.view.HasRecActionsMenu
import org.peltalia.one.listening.view.widgets.MoreFromButton
import org.peltalia.one.listening.view.widgets.NPRButton
import org.peltalia.one.listening.view.widgets.OneMaterialPlaylistButton
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EntityTarget
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.RecDetailViewModel
import org.peltalia.one.listening.viewmodel.RecViewModelFactory
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.onboard.view.OnboardObserver0
import org.peltalia.one.onboard.view.OnboardObserver1
import org.peltalia.one.player.PlayerServiceObserver
import org.peltalia.one.search.analytics.SearchAnalytics
import org.peltalia.one.search.view.SearchFragmentListener
import org.peltalia.one.station.view.ShowActionsObserver
import org.peltalia.one.waze.view.OneWazeBarObserver
import org.peltalia.one.player.view.PlayerV1FragmentListener
import org.peltalia.util.ScreenUtils
import org.peltalia.util.data.RecDetailBottomSheetIntentObserver
import org.peltalia.util.data.CombinedLiveDataExternalSyntheticLambda1
import org.peltalia.util.trackStoryInteraction

class RecDetailBottomSheet : BottomSheetDialogFragment(),
    ProvidesEntityLogoTransition,
    ShowsPlaylistSnackbar,
    HasRecActionsMenu {

    /**
     * Replaced in onCreate whenever arguments exist. Bundle.getString falls back to "detail
     * dialog" when the key is missing or holds null, so newInstance(rec, null) ends up with
     * "detail dialog".
     */
    var analyticsContext = "SEARCH"

    /**
     * Assigned only in onCreate, and only when the arguments hold a non-null ContentVM or Rec;
     * every read in onViewCreated relies on that.
     */
    lateinit var vm: RecDetailViewModel
    lateinit var materialPlay: NPRButton
    lateinit var detailPopupMenu: PopupMenu
    lateinit var materialPlaylistBtn: OneMaterialPlaylistButton
    private lateinit var episodeDuration: TextView
    lateinit var episodeTitle: TextView
    lateinit var episodeDate: TextView
    lateinit var explicit: TextView
    lateinit var episodeLogo: ImageView
    private lateinit var episodeExpansion: LinearLayout
    private lateinit var episodeStripe: View
    lateinit var contentDialogDesc: TextView
    private lateinit var contentDialogDescScrollView: NestedScrollView
    lateinit var shareDialog: ShareDialog
    private val intentObserver: Observer<Intent> = RecDetailBottomSheetIntentObserver(this)
    /**
     * Returns detailPopupMenu, which exists only after onViewCreated has run.
     */
    override val popupMenu: PopupMenu get() = detailPopupMenu
    /**
     * Looked up again on every access; requireView throws while the fragment has no view.
     */
    override val snackbarRoot: View get() = requireView().findViewById(R.id.contentEpisodeDetail)

    /**
     * Stays null when the sheet was built from a Rec; it is read again later for program-event
     * tracking.
     */
    private var contentVM: ContentVM? = null

    companion object {

        /**
         * The values go into the arguments Bundle rather than fields, so the framework restores
         * them when it recreates the fragment.
         */
        fun newInstance(contentVm: ContentVM, analyticsContext: String = "search"): RecDetailBottomSheet {
            return RecDetailBottomSheet().apply {
                val bundle = Bundle()
                bundle.putString("Key.AnalyticsContext", analyticsContext)
                bundle.putParcelable("Key.ContentVm", contentVm)
                this.arguments = bundle
            }
        }

        fun newInstance(rec: Rec, analyticsContext: String?): RecDetailBottomSheet {
            return RecDetailBottomSheet().apply {
                val bundle = Bundle()
                bundle.putString("Key.AnalyticsContext", analyticsContext)
                bundle.putParcelable("Key.Recommendation", rec)
                this.arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Key.ContentVm is checked before Key.Recommendation, so when both are present the content
        // VM wins and the Rec is ignored.
        arguments?.let {

            analyticsContext = it.getString("Key.AnalyticsContext", "detail dialog")

            if (it.containsKey("Key.ContentVm")) {
                contentVM = it.getParcelable("Key.ContentVm")
                // ViewModelProviders.of(this) scopes the view model to this fragment, so a
                // recreated fragment gets the existing instance back and the factory is used only
                // the first time.
                contentVM?.let { contentVm ->
                    vm = ViewModelProviders.of(
                        this,
                        RecViewModelFactory(activity!!.application, contentVm, null, analyticsContext)
                    ).get(RecDetailViewModel::class.java)
                }
                // Search analytics fire only when the content came from search. Podcast and show
                // items report their first nested episode, so a missing nested episode sends null
                // uid and title.
                context?.let { ctx ->
                    if (contentVM?.origin == "SEARCH") {
                        SearchAnalytics.getInstance(ctx).apply {
                            when (val ctVm = contentVM) {
                                is EpisodeVM -> trackStorySelected(ctVm.uid, ctVm.title)
                                is StoryVM -> trackStorySelected(ctVm.uid, ctVm.title)
                                is PodcastVM -> trackStorySelected(ctVm.nestedEpisode1?.uid, ctVm.nestedEpisode1?.title)
                                is ShowVM -> trackStorySelected(ctVm.nestedEpisode1?.uid, ctVm.nestedEpisode1?.title)
                                else -> {
                                }
                            }
                        }
                    }
                }
            } else if (it.containsKey("Key.Recommendation")) {
                it.getParcelable<Rec>("Key.Recommendation")?.let { rec ->
                    vm = ViewModelProviders.of(
                        this,
                        RecViewModelFactory(activity!!.application, null, rec, analyticsContext)
                    ).get(RecDetailViewModel::class.java)
                }

            }

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.content_episode_detail, container, false)
    }

    /**
     * The fragment view's parent is the sheet container that carries the BottomSheetBehavior;
     * expanding it here shows the whole content instead of the collapsed peek height.
     */
    override fun onStart() {
        super.onStart()
        val view: View? = this.view
        view?.let {
            (view.parent as? View)?.let { parent ->
                with(BottomSheetBehavior.from(parent)) {
                    this.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }


    /**
     * The lint suppression covers SupportMenuInflater and MenuBuilder, which are restricted
     * AppCompat APIs.
     */
    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        val episodeFab: View = view.findViewById(R.id.episodeFab)
        val moreMenuButton: AppCompatImageButton = view.findViewById(R.id.moreMenuButton)
        val moreFromButton: MoreFromButton = view.findViewById(R.id.episodeMoreButton)
        materialPlay = view.findViewById(R.id.materialPlay)
        materialPlaylistBtn = view.findViewById(R.id.materialListenLater)
        episodeDuration = view.findViewById(R.id.episodeDuration)
        episodeTitle = view.findViewById(R.id.episodeTitle)
        episodeDate = view.findViewById(R.id.episodeDate)
        explicit = view.findViewById(R.id.explicit)
        episodeLogo = view.findViewById(R.id.episodeLogo)
        episodeExpansion = view.findViewById(R.id.episodeExpansion)
        episodeStripe = view.findViewById(R.id.episodeStripe)

        // These starting visibilities hold until the view-model observers below push real state.
        episodeDuration.visibility = View.GONE
        episodeFab.visibility = View.INVISIBLE

        val inflater = LayoutInflater.from(context)
        // The body layout is inflated into episodeExpansion, and the lookups that follow run only
        // after this step, so they can find views from either layout.
        inflater.inflate(R.layout.content_dialog_body, episodeExpansion, true)

        // The transition animates children being added or shown inside the expansion; turning off
        // parent-hierarchy animation keeps the enclosing sheet from animating its own bounds.
        episodeExpansion.layoutTransition = LayoutTransition().apply {
            setAnimateParentHierarchy(false)
        }

        contentDialogDesc = view.findViewById(R.id.contentDialogDesc)
        contentDialogDescScrollView = view.findViewById(R.id.contentDialogDescScrollView)

        contentDialogDesc.visibility = View.GONE
        episodeStripe.visibility = View.INVISIBLE
        materialPlay.visibility = View.VISIBLE
        materialPlaylistBtn.visibility = View.VISIBLE
        moreMenuButton.visibility = View.VISIBLE
        moreFromButton.visibility = View.GONE

        // The menu is anchored to the more button. setOptionalIconsVisible makes the item icons
        // appear in the popup list.
        detailPopupMenu = PopupMenu(view.context, moreMenuButton).apply {
            val inflater: MenuInflater = SupportMenuInflater(view.context)
            inflater.inflate(R.menu.rec_popup_menu, menu)
            (menu as MenuBuilder).setOptionalIconsVisible(true)
        }
        moreMenuButton.setOnClickListener(ClickBindingsListener2(this))

        materialPlaylistBtn.setOnClickListener(ClickBindingsListener0(this))
        // Called after vm and materialPlaylistBtn are set, since the helper receives both this
        // sheet and vm.
        bindPlaylistSnackbar(this, vm)

        vm.title.observe(this, OneWazeBarObserver(this))
        vm.date.observe(this, OnboardObserver0(this))
        vm.logo.observe(this, OnboardObserver1(this))
        vm.isExplicit.observe(this, AggDetailObserver(this))
        vm.vmLiveData.observe(this, DeepLinkFragmentObserver(this))
        // Each config emission sets the logo's click target and content description. Focusability
        // follows clickability, so a logo without a target is skipped by keyboard and
        // accessibility focus.
        vm.moreButtonConfig.observe(this, Observer { config ->
            config?.apply {
                episodeLogo.contentDescription = this.text
                when (val entityTarget = this.target) {
                    is EntityTarget.Org -> {
                        episodeLogo.setOnClickListener(PlayerV1FragmentListener(this))
                        episodeLogo.isFocusable = true
                        episodeLogo.isFocusableInTouchMode = true
                    }
                    is EntityTarget.Program -> {
                        episodeLogo.setOnClickListener(SearchFragmentListener(this@RecDetailBottomSheet, this))
                        episodeLogo.isFocusable = true
                        episodeLogo.isFocusableInTouchMode = true
                    }
                    is EntityTarget.None -> {
                        episodeLogo.setOnClickListener(null)
                        episodeLogo.isFocusable = false
                        episodeLogo.isFocusableInTouchMode = false
                    }
                }

                // Registered again on every emission, so the newest config's target replaces the
                // earlier listener. The sheet is dismissed before navigating, and returning true
                // marks the click as consumed.
                detailPopupMenu.menu.findItem(R.id.menuMoreEpisodes)?.setOnMenuItemClickListener {
                    dismiss()
                    // Tracking happens only once the rec LiveData holds a value.
                    vm.rec.value?.let { rec ->
                        trackStoryInteraction(Interaction.view_more, InteractionCtx.DetailView(analyticsContext), rec.uid)
                    }
                    when (val entityTarget = this.target) {
                        is EntityTarget.Org -> view.launchStationDetail(entityTarget.deepLink, null)
                        is EntityTarget.Program -> {
                            // The current logo URL is passed along with the deep link.
                            this@RecDetailBottomSheet.launchProgramDetailFromUrl(entityTarget.deepLink, vm.logoUrl.value)
                            context?.trackProgramEvent(contentVM)
                            dismiss()
                        }
                        is EntityTarget.None -> true
                    }
                    true
                }
            }
        })

        vm.rec.observe(this, PlayerServiceObserver(this))
        vm.showActions.observe(this,
            ShowActionsObserver(episodeFab, moreMenuButton, this))
        // One tint colors both the stripe background and the links in the description text.
        vm.tintColor.observe(this, Observer { tint ->
            tint?.let {
                episodeStripe.setBackgroundColor(it)
                val color: ColorStateList = ColorStateList.valueOf(it)
                contentDialogDesc.setLinkTextColor(color)
            }
        })
        vm.playButtonState.observe(this, ButtonStateObserver(materialPlay))
        vm.playlistButtonState.observe(this, ButtonStateObserver(materialPlaylistBtn))

        // Caps the description's scroll view at half the screen height once the text is that tall
        contentDialogDesc.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val maxHeight = ScreenUtils.getScreenHeight(context) / 2
                // Example: on a 2000 px screen maxHeight is 1000. A 1200 px description fixes the
                // scroll view at 1000 px and removes this listener. An 800 px description leaves
                // the listener in place, so it checks again on every layout pass.
                if (contentDialogDesc.height >= maxHeight) {
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        maxHeight)
                    contentDialogDescScrollView.layoutParams = layoutParams
                    contentDialogDesc.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }

        }
        )

        // The description is subscribed after the global-layout listener is added, so text that
        // arrives later is still measured against the height cap.
        vm.description.observe(this, CombinedLiveDataExternalSyntheticLambda1(this))
        vm.actionsConfig.observe(this, DeepLinkFragmentObserver(this))
        bindIAM("recDetail")
    }

    /**
     * The logo view is paired with the shared-element name "ProgramLogo". episodeLogo must already
     * be set by onViewCreated when this is called.
     */
    override fun transitionLogoPair(): Pair<View, String> {
        return Pair(episodeLogo, "ProgramLogo")
    }
}
