/*
 * Backs a program page. A page link set through detailUrl is fetched and merged into aggregation,
 * from which the header data, episode rows and affiliationMeta are derived. affiliationMeta drives
 * the follow button and, through syncFollowTopicStatus, followTopic, whose isSubscribed flag
 * drives the notification button. Toggling follow sends the new flag to IdentityService and
 * replaces affiliationMeta with the server's copy; toggling notifications calls Firebase
 * Messaging, whose listener classes write back through updateTopicStatus. The binge button
 * compares the active rec's provider with the aggregation title and starts or stops binge mode in
 * PlayerService.
 */
package org.peltalia.one.aggregation.viewmodel

import android.app.Application
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.peltalia.R
import org.peltalia.base.data.model.Affiliation
import org.peltalia.base.data.model.AffiliationMeta
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.identity.data.model.UserDocument
import org.peltalia.identity.data.models.TopicStatusEntity
import org.peltalia.identity.data.repo.remote.IdentityService
import org.peltalia.listening.data.model.Agg
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.base.viewmodel.UserAccountViewModel
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.listening.view.widgets.NPRButtonState
import org.peltalia.one.listening.viewmodel.AggEpisodeVM
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.player.PlayerService
import org.peltalia.util.BingeAction
import org.peltalia.util.Tracking
import org.peltalia.util.trackBingeAction
import org.peltalia.util.data.CombinedLiveData
import org.peltalia.util.data.SingleLiveEvent
import org.peltalia.util.data.distinctUntilChanged

class AggregationDetailViewModel(application: Application) : UserAccountViewModel(application) {
    /**
     * The last page link asked for; the source added in init launches fetchAggregation for each
     * value that passes distinctUntilChanged.
     */
    val _detailUrl = MutableLiveData<String>()
    /**
     * Fed by fetchAggregation, which posts the first page and, for later pages, re-sets the same
     * Agg object after appending its recs, so every map below re-runs over the whole rec list each
     * time.
     */
    val aggregation = MediatorLiveData<Agg>()
    val logoUrl = aggregation.map { it.preferredImageLink }.distinctUntilChanged()
    /**
     * moreLink becomes null after an empty page or a failed fetch, as fetchAggregation sets it.
     */
    val moreLink = aggregation.map { it.moreLink }
    /**
     * Set from the aggregation's meta whenever that is non-null and replaced by the server's copy
     * after a follow change; setFollowStatus also flips its following flag in place.
     */
    val affiliationMeta = MediatorLiveData<AffiliationMeta>()

    /**
     * Fixed button looks built once from the application's resources; init and the toggle methods
     * pick among these fields, and toggleBingeState compares bingeBtnState against unBingeState.
     */
    val subscribedState = NPRButtonState(
        null,
        R.drawable.ic_notif_enabled_btn,
        ColorStateList.valueOf(ContextCompat.getColor(application, R.color.white)),
        ColorStateList.valueOf(
            ContextCompat.getColor(application, R.color.blue_background_dark)
        ),
        ContextCompat.getColor(application, R.color.light_theme_secondary_text),
        ContextCompat.getColor(application, R.color.light_theme_secondary_text)
    )

    val unsubscribedState = NPRButtonState(
        null,
        R.drawable.ic_notif_btn,
        ColorStateList.valueOf(ContextCompat.getColor(application, R.color.white)),
        ColorStateList.valueOf(
            ContextCompat.getColor(application, R.color.blue_background_dark)
        ),
        ContextCompat.getColor(application, R.color.blue_background_dark),
        ContextCompat.getColor(application, R.color.blue_background_dark)
    )

    /**
     * Shown while a subscribe or unsubscribe call is in flight; toggleSubscribed pushes it through
     * subscribingLoadingState.
     */
    val subscribeLoadingState = NPRButtonState(
        null,
        R.drawable.ic_notif_buffering,
        ColorStateList.valueOf(ContextCompat.getColor(application, R.color.white)),
        ColorStateList.valueOf(ContextCompat.getColor(application, R.color.white)),
        ContextCompat.getColor(application, R.color.blue_background_dark),
        ContextCompat.getColor(application, R.color.blue_background_dark),
        false
    )

    val followedState = NPRButtonState(
        application.resources.getString(R.string.agg_following),
        null,
        ColorStateList.valueOf(ContextCompat.getColor(application, R.color.white)),
        ColorStateList.valueOf(
            ContextCompat.getColor(application, R.color.blue_background_dark)
        ),
        ContextCompat.getColor(application, R.color.light_theme_secondary_text)
    )

    val unfollowedState = NPRButtonState(
        application.resources.getString(R.string.agg_follow),
        null,
        ColorStateList.valueOf(ContextCompat.getColor(application, R.color.white)),
        ColorStateList.valueOf(
            ContextCompat.getColor(application, R.color.blue_background_dark)
        ),
        ContextCompat.getColor(application, R.color.blue_background_dark)
    )

    val followLoadingState = NPRButtonState(
        application.getString(R.string.state_loading),
        null,
        null,
        ColorStateList.valueOf(ContextCompat.getColor(application, R.color.white)),
        ContextCompat.getColor(application, R.color.light_theme_secondary_text),
        null,
        false
    )

    val unBingeState = NPRButtonState(
        application.resources.getString(R.string.agg_btn_unbinge_state),
        R.drawable.ic_btn_play2,
        null,
        null,
        null,
        R.color.white,
        true
    )

    val bingeState = NPRButtonState(
        application.resources.getString(R.string.agg_btn_binge_state),
        R.drawable.ic_close,
        null,
        null,
        null,
        null,
        true
    )

    /**
     * True when either notification value is missing, which is exactly when setFollowStatus cannot
     * build its request.
     */
    val hideBtns = affiliationMeta.map {
        it.notifFollowing == null || it.notifRated == null
    }
    /**
     * Posted true by FollowSuccessListener after a successful subscribe.
     */
    val showSnackBar = SingleLiveEvent<Boolean>()
    /**
     * The notification topic for the current affiliation, first filled by syncFollowTopicStatus
     * and then by updateTopicStatus after each toggle.
     */
    val followTopic = MediatorLiveData<TopicStatusEntity?>()
    val _followBtnState = MediatorLiveData<NPRButtonState>()
    val followBtnState: LiveData<NPRButtonState> = _followBtnState
    val _subscribedBtnState = MediatorLiveData<NPRButtonState>()
    val subscribedBtnState: LiveData<NPRButtonState> = _subscribedBtnState
    /**
     * An override for the notification button: a non-null value replaces the button state and null
     * leaves it as is. It holds the loading look during a toggle and the earlier look after a
     * failure.
     */
    val subscribingLoadingState = MutableLiveData<NPRButtonState?>()
    /**
     * The binge button shows the unbinge state when the active rec has the aggregation's title as
     * its provider. It stays null until an aggregation has loaded.
     */
    val bingeBtnState =
        CombinedLiveData(
            ActiveRecRepo.getInstance(getApplication<Application>()).activeRecFlow.asLiveData(),
            aggregation
        ).map { (rec: Rec?, agg: Agg?) ->
            agg?.let { aggregation ->
                if (rec?.provider == aggregation.title) {
                    unBingeState
                } else {
                    bingeState
                }
            }
        }.distinctUntilChanged()

    /**
     * One row model per rec, rebuilt for the whole list whenever a page is appended; a missing
     * date becomes a pair of empty strings and a missing duration an empty string, and each row
     * carries a context built from the affiliation id.
     */
    val episodes = aggregation.map { agg ->
        agg.recs.map { rec ->
            val context =
                InteractionCtx.Aggregation(agg.affiliationMeta?.id)
            AggEpisodeVM(
                rec,
                rec.title,
                rec.date?.let { PodcastVM.formatDateParts(it) }
                    ?: Pair("", ""),
                rec.duration?.toInt()?.let { ContentVM.formatAudioDuration(it) }
                    ?: "",
                false,
                rec.uid,
                rec.rating.origin,
                context
            )
        }
    }

    /**
     * A null or empty provider becomes Independent; for example provider "" gives
     * Pair("Independent", providerLink).
     */
    val aggData = aggregation.map {
        AggData(
                it.title,
                it.description,
                Pair(
                    if (it.provider.isNullOrEmpty()) "Independent" else it.provider,
                    it.providerLink
                ),
                it.bingeLink
        )
    }.distinctUntilChanged()

    // Its JVM name differs from the detailUrl property's setter, which calls it.
    @JvmName("postDetailUrl")
    fun setDetailUrl(url: String) {
        // postValue lets callers on any thread set the link, but the value arrives on the main
        // thread later, so detailUrl read right after may still return the old link.
        _detailUrl.postValue(url)
    }

    /**
     * The page to load next; setting it fetches that page and appends it to the aggregation.
     */
    var detailUrl: String?
        get() = _detailUrl.value
        set(value) {
            // A null assignment is ignored and the last link stays in place.
            value?.let { setDetailUrl(it) }
        }

    /**
     * The page comes as a full link (KeyDetailUrl) or as the aggregation's id (KeyAggId).
     */
    fun setDetailUrlFromArgs(args: Bundle) {
        // KeyDetailUrl wins when both keys are present; an id such as 42 becomes
        // ListeningService.url followed by /aggregation/42/recommendations, and with neither key
        // nothing is loaded.
        val url = args.getString("KeyDetailUrl")
            ?: args.getString("KeyAggId")?.let { "${ListeningService.url}/aggregation/$it/recommendations" }
        url?.let { setDetailUrl(it) }
    }

    fun toggleFollow() {
        // Asks for the opposite of the current following flag and does nothing before
        // affiliationMeta is set.
        affiliationMeta.value?.let { setFollowStatus(!it.following) }
    }

    /**
     * Subscribes to or unsubscribes from the program's notification topic; the button shows the
     * loading state until the messaging service answers.
     */
    fun toggleSubscribed() {
        // Does nothing until syncFollowTopicStatus has filled followTopic.
        val topic = followTopic.value ?: return
        val subscribe = !topic.isSubscribed
        // Kept so the failure listener can restore the look the button had before the loading
        // state.
        val previousState = if (topic.isSubscribed) subscribedState else unsubscribedState
        subscribingLoadingState.value = subscribeLoadingState
        val messaging = FirebaseMessaging.getInstance()
        val task = if (subscribe) messaging.subscribeToTopic(topic.topicId) else messaging.unsubscribeFromTopic(topic.topicId)
        // A successful subscribe also shows the snackbar and may follow the program, while a
        // successful unsubscribe only records the flag; both end in updateTopicStatus, whose new
        // followTopic value replaces the loading look.
        task.addOnSuccessListener(
            if (subscribe) FollowSuccessListener(this, topic, true) else SubscribeSuccessListener(topic, false, this)
        ).addOnFailureListener(LoadingStateFailureListener(this, previousState))
    }

    /**
     * Binge mode plays the program's episodes one after the other from its binge link; pressing
     * again while they play leaves binge mode.
     */
    fun toggleBingeState() {
        val agg = aggregation.value ?: return
        val app = getApplication<Application>()
        val intent = Intent(app, PlayerService::class.java)
        // The choice follows the current button look, which comes from the active rec rather than
        // from a separate flag.
        if (bingeBtnState.value == unBingeState) {
            intent.action = "org.peltalia.one.player.EXIT_BINGE_MODE"
            trackBingeAction(BingeAction.binge_stop, "program pages", agg.affiliation)
        } else {
            // Without a binge link, pressing start does nothing and nothing is tracked.
            val bingeLink = agg.bingeLink ?: return
            intent.action = "org.peltalia.one.player.ACTIVATE_REC_URL"
            intent.putExtra("org.peltalia.one.player.KEY_RECS_URL", bingeLink)
            trackBingeAction(BingeAction.binge_start, "program pages", agg.affiliation)
        }
        app.startService(intent)
    }

    fun setFollowStatus(following: Boolean) {
        // old.following is flipped in place first, so toggleFollow reads the new value at once;
        // the LiveData is not re-set here, so the follow button changes only when the server's
        // copy is assigned below.
        affiliationMeta.value?.let { old ->
            old.following = following
            // The analytics event is sent only when an aggregation is loaded, but the request
            // below goes out either way.
            aggregation.value?.let { agg ->
                val tracking = Tracking.instance(getApplication<Application>())
                val bundle = Bundle()
                bundle.putString(
                    "context",
                    tracking.truncateValue(AggDetailFragment::class.toString(), true)
                )
                bundle.putString("entity_id", agg.affiliation)
                bundle.putString("entity_title", tracking.truncateValue(agg.title, true))
                bundle.putBoolean("enabled", following)
                appGraph().analytics.event("follow_toggle", bundle, false)
            }

            // The request runs off the main thread, and every change to a LiveData value or to the
            // meta switches back to Main.
            viewModelScope.launch(Dispatchers.Default) {
                // A missing rating or day count is sent as 0; notifFollowing and notifRated are
                // taken with !!, so both must be set, the case in which hideBtns is false.
                val followResult = IdentityService.following(
                    Affiliation(
                        id = old.id,
                        title = old.title,
                        rating = old.rating ?: 0f,
                        href = old.href,
                        daysSinceLastListen = old.daysSinceLastListen ?: 0,
                        notif_following = mapOf("default" to old.notifFollowing!!),
                        notif_rated = mapOf("default" to old.notifRated!!),
                        following = old.following
                    )
                )
                // On success the returned user document is searched for the same affiliation id,
                // and its values replace affiliationMeta, which re-runs the follow button and
                // topic sync set up in init; if the id is absent nothing changes.
                when (followResult) {
                    is Success -> {
                        (followResult.data as UserDocument).attributes.affiliations
                            .find { it.id == old.id }
                            ?.let { newAff ->
                                withContext(Dispatchers.Main) {
                                    affiliationMeta.value =
                                        AffiliationMeta(
                                            id = newAff.id,
                                            href = newAff.href,
                                            title = newAff.title,
                                            rating = newAff.rating,
                                            daysSinceLastListen = newAff.daysSinceLastListen,
                                            notifFollowing =
                                                newAff.notif_following?.get("default"),
                                            notifRated = newAff.notif_rated?.get("default"),
                                            following = newAff.following
                                        )
                                }
                            }
                    }
                    is Failure -> {
                        // On failure the in-place change to following is rolled back.
                        withContext(Dispatchers.Main) {
                            old.following = !following
                        }
                        followResult.error?.printStackTrace()
                    }
                }
            }
        }
    }
    /**
     * Publishes the topic at once with postValue, then saves it through the identity repo on the
     * IO dispatcher; both listeners and syncFollowTopicStatus write topics through here.
     */
    fun updateTopicStatus(topic: TopicStatusEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            followTopic.postValue(topic)
            appGraph().identityAuthGraph.identityRepo.updateTopicStatus(topic)
        }
    }
    init {
        // An aggregation without meta leaves the previous affiliationMeta in place.
        affiliationMeta.addSource(aggregation) { agg ->
            agg.affiliationMeta?.let { meta ->
                affiliationMeta.value = meta
            }
        }

        // Each new link starts its own fetch coroutine, and a null link is skipped.
        aggregation.addSource(_detailUrl.distinctUntilChanged()) { url ->
            url?.let { detailUrl ->
                viewModelScope.launch {
                    fetchAggregation(detailUrl)
                }
            }
        }

        // Only an affiliation with a notifFollowing value gets a topic; otherwise followTopic
        // keeps its last value.
        followTopic.addSource(affiliationMeta) { aff ->
            aff.notifFollowing?.let { notifFollow ->
                viewModelScope.launch(Dispatchers.IO) {
                    syncFollowTopicStatus(notifFollow, aff)
                }
            }
        }

        // The follow button follows the meta's following flag, as AggDetailObserver sets it.
        _followBtnState.addSource(affiliationMeta) { aff ->
            _followBtnState.value = when {
                aff == null -> null
                aff.following -> followedState
                else -> unfollowedState
            }
        }
        val followStateUpdates = MutableLiveData<NPRButtonState?>()
        _followBtnState.addSource(followStateUpdates) { state ->
            _followBtnState.value = state ?: _followBtnState.value
        }

        // A null topic and an unsubscribed one both show the unsubscribed look.
        _subscribedBtnState.addSource(followTopic) {
            _subscribedBtnState.value = if (it?.isSubscribed == true) {
                subscribedState
            } else {
                unsubscribedState
            }
        }

        // Later followTopic updates overwrite whatever this source last set, so the stored loading
        // look does not stay on screen after a success.
        _subscribedBtnState.addSource(subscribingLoadingState) { state ->
            _subscribedBtnState.value = state ?: _subscribedBtnState.value
        }
    }
}
