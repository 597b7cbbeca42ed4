/*
 * Builds the state for a detail screen of one content item. A ContentVM passed in at construction
 * fills the displayed fields at once. A Rec fetched from RecRepo by the item's uid then refines or
 * overrides those fields. Each displayed value is a MediatorLiveData fed by both vmLiveData and
 * rec, so the later source usually wins, though some rec observers keep the previous value when
 * their field is null. The logo URL drives a background Glide load whose palette sets tintColor,
 * which in turn recolors the action menu, the play button and the playlist button. Offline state
 * follows whether the rec's uid is in the playlist, and is refined after each playlist result.
 */
package org.peltalia.one.listening.viewmodel

import android.app.Application
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableString
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.hideActions
import org.peltalia.listening.data.model.toBingeRec
import org.peltalia.one.aggregation.view.AggDetailObserver
import org.peltalia.one.base.view.ButtonStateObserver
import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.base.view.palette.preferredAccentOnWhite
import org.peltalia.one.listening.data.repo.RecRepo
import org.peltalia.one.onboard.view.OnboardObserver0
import org.peltalia.one.onboard.view.OnboardObserver1
import org.peltalia.one.player.PlayerServiceObserver
import org.peltalia.one.listening.listenlater.data.model.PlaylistResult
import org.peltalia.one.listening.listenlater.data.model.SnackbarData
import org.peltalia.one.listening.listenlater.viewmodel.PlaylistResultProvider
import org.peltalia.one.listening.offline.data.model.OfflineResourceStatus
import org.peltalia.one.listening.offline.view.DownloadProgressDrawable
import org.peltalia.one.listening.recactionsmenu.data.model.RecActionConfig
import org.peltalia.one.listening.recactionsmenu.data.model.RecActionsConfig
import org.peltalia.one.listening.view.widgets.NPRButtonState
import org.peltalia.one.listening.view.widgets.PlaylistButtonState
import org.peltalia.util.data.CombinedLiveData
import org.peltalia.util.data.SingleLiveEvent

/**
 * contentVM seeds vmLiveData and supplies the uid used to fetch the rec; when it is null, no rec
 * is loaded and only the default tint is posted.
 */
class RecDetailViewModel(
    application: Application,

    val contentVM: ContentVM?,
    val analyticsContext: String
) : AndroidViewModel(application), PlaylistResultProvider {
    /**
     * Holds the content item as given; it is set once at the end of init, after every mediator has
     * registered it as a source.
     */
    val vmLiveData = MutableLiveData<ContentVM?>()
    /**
     * Holds the rec loaded in the background from RecRepo; it is posted once per construction and
     * may be null when the lookup finds nothing.
     */
    val rec = MutableLiveData<Rec?>()
    val title = MediatorLiveData<String?>()
    val date = MediatorLiveData<String?>()
    val duration = MediatorLiveData<String?>()
    val logoUrl = MediatorLiveData<String?>()
    val description = MediatorLiveData<String?>()
    val moreButtonConfig = MediatorLiveData<MoreButtonConfig?>()
    val isExplicit = MediatorLiveData<Boolean?>()

    /**
     * Read only inside actionsConfig; changing it emits nothing, so the interesting icon updates
     * only on the next rec or tintColor change.
     */
    var isMarkedInteresting = false
    /**
     * Starts as blue_background_dark and is replaced by the palette accent of each loaded logo;
     * every button and menu tint derives from it.
     */
    val tintColor = MutableLiveData<Int?>()
    val logo = MediatorLiveData<Bitmap?>()
    /**
     * These drawables are loaded once per view model and re-tinted in place by actionsConfig, so
     * every emitted config shares the same instances.
     */
    val interestingIcon = ContextCompat.getDrawable(
        application,
        R.drawable.ic_interesting
    )!!.style(application)
    val interestingIconFull = ContextCompat.getDrawable(
        application,
        R.drawable.ic_interesting_full
    )!!.style(application)
    val shareIcon = ContextCompat.getDrawable(
        application,
        R.drawable.ic_share
    )!!.style(application)
    val moreIcon = ContextCompat.getDrawable(
        application,
        R.drawable.ic_baseline_arrow_forward_24dp
    )!!.style(application)
    val readStoryIcon = ContextCompat.getDrawable(
        application,
        R.drawable.ic_news_stories
    )!!.style(application)

    /**
     * True when there is no rec yet, so actions stay visible while loading; for example, a null
     * rec gives null != true, which is true.
     */
    val showActions = rec.map {
        it?.hideActions() != true
    }

    /**
     * Rebuilt on each rec or tintColor change; yields two to four items in a fixed order:
     * interesting, share if a link exists, more, then read story if a URL exists.
     */
    val actionsConfig = CombinedLiveData(rec, tintColor).map { (rec, tint) ->
        // CombinedLiveData pairs only values that are both set.
        val color = tint!!
        if (rec == null || rec.hideActions()) return@map null

        val list = mutableListOf<RecActionConfig>()

        val interestingContentDescription = SpannableString(getApplication<Application>().getString(R.string.mark_as_interesting)).apply { tint(color, getApplication()) }
        interestingIcon.tint(color)
        interestingIconFull.tint(color)
        // Uses the filled icon when the item is marked locally or the rec's rating is THUMBUP;
        // either one alone shows it as marked.
        val icon = if (!isMarkedInteresting && rec.rating.rating != "THUMBUP") interestingIcon else interestingIconFull
        val ic = RecActionConfig(R.id.menuInteresting, true, interestingContentDescription, icon)
        list.add(ic)

        if (rec.preferredShareLink != null) {
            val shareMenuContentDescription = SpannableString(getApplication<Application>().getString(R.string.share_title)).apply { tint(color, getApplication()) }
            shareIcon.tint(color)
            list.add(RecActionConfig(R.id.menuShare, true, shareMenuContentDescription, shareIcon))
        }

        // A program with an up link takes priority over a provider with a provider link; with
        // neither, the label is empty.
        val moreEpisodesMenuLabel = SpannableString(
            if (!rec.program.isNullOrEmpty() && rec.upLinkUrl != null) {
                getApplication<Application>().getString(R.string.menu_more_episodes)
            } else if (!rec.provider.isNullOrEmpty() && rec.providerLink != null) {
                getApplication<Application>().getString(R.string.menu_more_local_stories)
            } else {
                ""
            }
        ).apply { tint(color, getApplication()) }
        moreIcon.tint(color)

        // The more item is always added, so the menu always contains it, disabled when no label
        // was chosen.
        val enableMoreEpisodesMenu = moreEpisodesMenuLabel.isNotEmpty()
        list.add(RecActionConfig(R.id.menuMoreEpisodes, enableMoreEpisodesMenu, moreEpisodesMenuLabel, moreIcon))

        rec.readStoryUrl?.let {
            readStoryIcon.tint(color)
            val readStoryButtonText = rec.readStoryButtonText ?: "Read story"
            val contentDescription = SpannableString(readStoryButtonText).apply { tint(color, getApplication()) }
            list.add(RecActionConfig(R.id.menuReadStory, true, contentDescription, readStoryIcon))
        }

        RecActionsConfig(list)
    }

    val playButtonState = MediatorLiveData<NPRButtonState?>()
    val offlineState = MediatorLiveData<OfflineResourceStatus?>()
    /**
     * Needs both an offline status and a tint. A download in progress gets a
     * DownloadProgressDrawable with progress 0. Any other status gets its own icon resource if it
     * has one, and a missing text becomes empty.
     */
    val playlistButtonState = CombinedLiveData(offlineState, tintColor).map { (offline, color) ->
        val status = offline!!
        val tint = color!!
        val downloading = status is OfflineResourceStatus.DownloadInProgress
        val icon = if (downloading) {
            DownloadProgressDrawable(getApplication<Application>())
        } else {
            status.icon?.let { ContextCompat.getDrawable(getApplication<Application>(), it) }
        }
        PlaylistButtonState(icon, status.text.orEmpty(), ColorStateList.valueOf(tint), if (downloading) 0 else null)
    }

    override val snackbarData: SingleLiveEvent<SnackbarData> = SingleLiveEvent()
    override val playlistResult: MutableLiveData<PlaylistResult> = MutableLiveData()

    init {
        // Posted rather than set, so the default tint reaches observers on a later main-thread
        // pass, after the constructor returns.
        tintColor.postValue(ContextCompat.getColor(application, R.color.blue_background_dark))

        // Chooses the title per content type; podcasts and shows take it from their first nested
        // episode, which may be null.
        title.addSource(vmLiveData) {
            if (it != null) {
                title.postValue(
                    when (it) {
                        is EpisodeVM -> it.title
                        is StoryVM -> it.title
                        is PodcastVM -> it.nestedEpisode1?.title
                        is ShowVM -> it.nestedEpisode1?.title
                        is StationStreamsVM -> it.title
                    }
                )
            }
        }
        // A rec without a title keeps the current title instead of clearing it.
        title.addSource(rec) {
            title.postValue(it?.title ?: title.value)
        }

        // The date, duration and logo of the content item and of its rec come through the
        // observers that the onboarding, program and player screens share.
        date.addSource(vmLiveData, OnboardObserver0(this))
        date.addSource(rec, OnboardObserver1(this))
        duration.addSource(vmLiveData, AggDetailObserver(this))
        duration.addSource(rec) {
            // Formats seconds as minutes and zero-padded seconds, so 125 gives 2:05 and 3605 gives
            // 60:05; a rec without a duration keeps the current value.
            duration.postValue(it?.duration?.let { seconds -> "${seconds / 60}:${"%02d".format(seconds % 60)}" } ?: duration.value)
        }
        logoUrl.addSource(vmLiveData, PlayerServiceObserver(this))
        // A rec logo URL replaces the content item's URL and starts a new logo load below; a
        // missing one keeps the old URL.
        logoUrl.addSource(rec) {
            logoUrl.postValue(it?.logoUrl ?: logoUrl.value)
        }

        // Unlike title and logo URL, a null rec or a null description clears the text.
        description.addSource(rec) {
            description.postValue(it?.description)
        }

        // Episodes and podcasts link to their program by podcastId and shows by objectId; stories
        // and station streams link to their organization by orgId.
        moreButtonConfig.addSource(vmLiveData) {
            it?.let { contentVM ->
                val config = when (contentVM) {
                    is EpisodeVM -> {
                        MoreButtonConfig(
                            contentVM.podcastName,
                            EntityTarget.Program(application.resources.getString(R.string.deeplink_aggregation, "${contentVM.podcastId}"))
                        )
                    }
                    is StoryVM -> {
                        MoreButtonConfig(
                            contentVM.orgName,
                            EntityTarget.Org(application.resources.getString(R.string.deeplink_org, contentVM.orgId))
                        )
                    }
                    is PodcastVM -> {
                        MoreButtonConfig(
                            contentVM.podcastName,
                            EntityTarget.Program(application.resources.getString(R.string.deeplink_aggregation, "${contentVM.podcastId}"))
                        )
                    }
                    is ShowVM -> {
                        MoreButtonConfig(
                            contentVM.title,
                            EntityTarget.Program(application.resources.getString(R.string.deeplink_aggregation, contentVM.objectId))
                        )
                    }
                    is StationStreamsVM -> {
                        MoreButtonConfig(
                            contentVM.orgName,
                            EntityTarget.Org(application.resources.getString(R.string.deeplink_org, contentVM.orgId))
                        )
                    }
                }

                moreButtonConfig.postValue(config)
            }
        }
        moreButtonConfig.addSource(rec) {
            // Returns unless the rec, its preferred more button and that button's title are all
            // present and the title is non-empty; a null anywhere in the chain makes the
            // expression null, which is not false.
            if (it?.preferredMoreButton?.title?.isNullOrEmpty() != false) return@addSource

            // The button's action target is the entity that "more" opens.
            val entityTarget = it.preferredMoreButton?.action?.entityTarget

            // Without a target, the config built from the content item stays in place.
            if (entityTarget != null) {
                moreButtonConfig.postValue(
                    MoreButtonConfig(
                        it.preferredMoreButton!!.title,
                        entityTarget
                    )
                )
            }
        }

        // A show counts as explicit only when its first nested episode is; a null item gives
        // false.
        isExplicit.addSource(vmLiveData) {
            isExplicit.postValue(
                when (it) {
                    is EpisodeVM -> it.isExplicit
                    is StoryVM -> false
                    is PodcastVM -> it.isExplicit
                    is ShowVM -> it.nestedEpisode1?.isExplicit == true
                    is StationStreamsVM -> false
                    else -> false
                }
            )
        }

        // Glide rounds corners by content_card_logo_radius and requests a square of
        // content_card_icon_layout_size pixels; bg_podcast_logo_default is shown when the loaded
        // model is null.
        val colorDimen = application.resources.getDimensionPixelSize(R.dimen.content_card_logo_radius)
        val logoSize = application.resources.getDimensionPixelSize(R.dimen.content_card_icon_layout_size)
        val options = RequestOptions()
            .transform(RoundedCorners(colorDimen))
            .fallback(R.drawable.bg_podcast_logo_default)
        logo.addSource(logoUrl) { logoUrl ->
            logoUrl?.let {
                // Glide's blocking get() must not run on the main thread, so the load runs on
                // Dispatchers.Default; each logo URL change launches its own load.
                viewModelScope.launch(Dispatchers.Default) {
                    try {
                        // Adds the pixel size as the s query parameter; for example, a size of 96
                        // appends s=96 to any existing query.
                        val image = Uri.parse(it)
                            .buildUpon()
                            .appendQueryParameter("s", logoSize.toString())
                            .build()
                            .let { uri ->
                                Glide.with(application)
                                    .`as`(PaletteBitmap::class.java)
                                    .load(uri)
                                    .apply(options)
                                    .submit(logoSize, logoSize)
                            }.get()
                        val bitmap = image.bitmap
                        logo.postValue(bitmap)
                        // The palette's accent replaces tintColor, which recolors the menu, the
                        // play button and the playlist button.
                        tintColor.postValue(image.palette.preferredAccentOnWhite(application))
                    } catch (ex: Exception) {
                        // Any load failure is only printed, and logo and tintColor keep their
                        // previous values.
                        ex.printStackTrace()
                    }
                }
            }
        }

        playButtonState.addSource(CombinedLiveData(rec, tintColor), ButtonStateObserver(this))

        // setValue requires the main thread, so the view model must be constructed there.
        vmLiveData.value = contentVM
        // Podcasts and shows use their first nested episode's uid; when it is null, the rec lookup
        // is skipped entirely.
        contentVM?.let { vm ->

            val uid = when (vm) {
                is EpisodeVM -> vm.uid
                is StoryVM -> vm.uid
                is PodcastVM -> vm.nestedEpisode1?.uid
                is ShowVM -> vm.nestedEpisode1?.uid
                is StationStreamsVM -> vm.nestedStream!!.uid
            }

            uid?.let {
                viewModelScope.launch(Dispatchers.Default) {
                    val recRepo = RecRepo(application)
                    // The origin comes from the same object as the uid, so for podcasts and shows
                    // it comes from the nested episode.
                    val origin = when (vm) {
                        is EpisodeVM -> vm.origin
                        is StoryVM -> vm.origin
                        is PodcastVM -> vm.nestedEpisode1!!.origin
                        is ShowVM -> vm.nestedEpisode1!!.origin
                        is StationStreamsVM -> vm.origin
                    }
                    // For example, objectId 42 and uid abc give bingeAggId=42&startAfterUid=abc;
                    // shows are not converted.
                    if (vm is PodcastVM) {
                        // Podcast recs become binge recs that continue after this episode
                        val rec = recRepo.getRecommendationById(uid, origin)
                            ?.toBingeRec("bingeAggId=${vm.objectId}&startAfterUid=$uid", "")
                        this@RecDetailViewModel.rec.postValue(rec)
                    } else {
                        val rec = recRepo.getRecommendationById(uid, origin)
                        this@RecDetailViewModel.rec.postValue(rec)
                    }
                }
            }
        }

        // Each rec launches a collector on the main dispatcher that tracks whether its uid is in
        // the playlist: in the playlist maps to NotDownloaded, and not in it maps to NotAdded.
        offlineState.addSource(rec) {
            it?.let {
                viewModelScope.launch {
                    appGraph().listeningGraph.playlistUidsRepo.isInPlaylist(it.uid).collectLatest {
                        if (it) {
                            offlineState.postValue(OfflineResourceStatus.NotDownloaded.instance)
                        } else {
                            offlineState.postValue(OfflineResourceStatus.NotAdded.instance)
                        }
                    }
                }
            }
        }
        // After each playlist result, unless the current state is NotAdded, the storage queue's
        // next-item state is read off the main thread. PENDING and FAILED become pending and
        // failed statuses with progress 0, and any other state posts null.
        offlineState.addSource(playlistResult) {
            if (offlineState.value !is OfflineResourceStatus.NotAdded) {
                viewModelScope.launch(Dispatchers.Default) {

                    val status = StorageReservation.sessionNextItemState(application)
                    offlineState.postValue(when (status) {
                        FsQueueState.PENDING -> OfflineResourceStatus.DownloadPending(0)
                        FsQueueState.FAILED -> OfflineResourceStatus.DownloadFailed(0)
                        else -> null
                    })
                }
            }
        }
    }
}
