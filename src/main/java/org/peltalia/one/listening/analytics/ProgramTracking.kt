/*
 * Reports a search selection for content opened from a search result, picking the uid and title by
 * content type.
 */
package org.peltalia.one.listening.analytics

import android.content.Context
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.search.analytics.SearchAnalytics

/**
 * Records that a search result was picked when this content came from search: its own uid and
 * title, or for a podcast or show those of its first episode. Other content records nothing.
 */
fun Context.trackProgramEvent(vm: ContentVM?) {
    // Null content, or any origin other than SEARCH, records nothing.
    if (vm?.origin != "SEARCH") return
    SearchAnalytics.getInstance(this).apply {
        when (vm) {
            is EpisodeVM -> trackStorySelected(vm.uid, vm.title)
            is StoryVM -> trackStorySelected(vm.uid, vm.title)
            is PodcastVM -> trackStorySelected(vm.nestedEpisode1?.uid, vm.nestedEpisode1?.title)
            is ShowVM -> trackStorySelected(vm.nestedEpisode1?.uid, vm.nestedEpisode1?.title)
            else -> {}
        }
    }
}
