/*
 * Sends each LiveData change to one of six targets, chosen by which constructor built the
 * observer: each constructor stores a fixed classId with its target, and onChanged casts both the
 * target and the value to the types that id implies. Ids 0 and 3 copy a string into a text view, 1
 * loads a logo, 2 maps a topic status to a subscribe button state, 4 posts a display date, and the
 * else branch updates a station screen. A value of the wrong type for the id makes its cast throw.
 */
package org.peltalia.one.onboard.view

import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import org.peltalia.R
import org.peltalia.identity.data.models.TopicStatusEntity
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.aggregation.view.LogoTarget
import org.peltalia.one.aggregation.viewmodel.AggregationDetailViewModel
import org.peltalia.one.base.view.palette.PaletteBitmap
import org.peltalia.one.listening.view.RecDetailBottomSheet
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.RecDetailViewModel
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StationStreamsVM
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.station.detail.view.StationDetailFragment

// Shared observer; the constructor used decides which target is updated.
class OnboardObserver0 private constructor(private val classId: Int, private val target: Any) : Observer<Any?> {

    override fun onChanged(status: Any?) {
        when (classId) {
            0 -> {
                (target as TextView).text = status as String?
            }
            1 -> {
                val fragment = target as AggDetailFragment
                val logoUrl = status as String?
                logoUrl?.let {
                    // The loaded image goes to a LogoTarget built on the fragment's logo view, and
                    // the memory cache is skipped on every load.
                    Glide.with(fragment)
                            .`as`(PaletteBitmap::class.java)
                            .load(logoUrl)
                            .skipMemoryCache(true)
                            .into(LogoTarget(fragment, fragment.ivProgramLogo))
                }

                // With no URL, no load is started, so the default logo is set and the postponed
                // enter transition is started here instead.
                if (logoUrl == null) {
                    fragment.ivProgramLogo.setImageResource(R.drawable.bg_podcast_logo_default)
                    fragment.startPostponedEnterTransition()
                }
            }
            2 -> {
                val vm = target as AggregationDetailViewModel
                // Only a non-null status whose isSubscribed is true gives subscribedState; a null
                // status, or false, gives unsubscribedState.
                vm._subscribedBtnState.value = when ((status as TopicStatusEntity?)?.isSubscribed == true) {
                    true -> vm.subscribedState
                    false -> vm.unsubscribedState
                }
            }
            3 -> (target as RecDetailBottomSheet).episodeDate.text = status as String?
            4 -> {
                val vm = target as RecDetailViewModel
                val content = status as ContentVM?

                content?.let {
                    val str = vm.date
                    // Each content type gives its own date. Podcasts and shows take the first
                    // element of their nested episode's displayDate and may give null, and station
                    // streams give an empty string.
                    val now = when (it) {
                        is EpisodeVM -> it.displayDate
                        is StoryVM -> it.displayDate
                        is PodcastVM -> it.nestedEpisode1?.displayDate?.first
                        is ShowVM -> it.nestedEpisode1?.displayDate?.first
                        is StationStreamsVM -> ""
                    }
                    // A null content posts nothing. OnboardObserver1 with id 4 posts to the same
                    // vm.date, so whichever post is delivered later wins.
                    str.postValue(now)
                }
            }
            else -> {
                // Reached for id 5 and, since no id is checked here, for any id above 4.
                val fragment = target as StationDetailFragment
                val isMemberStation = status as Boolean
                if (isMemberStation) {
                    fragment.stationMeta.text = fragment.getString(R.string.station_home_station)
                    fragment.bMakePrimaryStation.text = fragment.getString(R.string.station_current_home_station)
                    fragment.bMakePrimaryStation.isEnabled = false
                    // The confirmation snackbar is shown only for a change the user started. The
                    // flag is cleared even when no profile or name is there, so a later membership
                    // update on its own shows no message.
                    if (fragment.userInitiatedStationChange) {
                        fragment.stationProfile?.let {
                            it.name?.let { stationName ->
                                Snackbar.make(fragment.stationDetailRoot.rootView, "$stationName now set as home station.", Snackbar.LENGTH_SHORT)
                                        .setAnchorView(R.id.miniPlayerRoot)
                                        .show()
                            }
                        }
                        fragment.userInitiatedStationChange = false
                    }
                } else {
                    fragment.stationMeta.text = ""
                    fragment.bMakePrimaryStation.text = fragment.getString(R.string.station_set_home_station)
                    fragment.bMakePrimaryStation.isEnabled = true
                }
            }
        }
    }

    constructor(tvTopText: TextView) : this(0, tvTopText)

    constructor(fragment: AggDetailFragment) : this(1, fragment)

    constructor(vm: AggregationDetailViewModel) : this(2, vm)

    constructor(bs: RecDetailBottomSheet) : this(3, bs)

    constructor(vm: RecDetailViewModel) : this(4, vm)

    constructor(fragment: StationDetailFragment) : this(5, fragment)
}
