/*
 * Routes a view or fragment to a detail screen. launchEntityDetail chooses the target by the
 * ContentVM subtype: episode, podcast and show models navigate to R.id.dest_agg_detail with an id
 * bundle, while story and station models format a station deep link for StationDetailLauncher. The
 * other helpers build the same bundle from either an id or a detail URL.
 */
package org.peltalia.one.listening.data.model

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import org.peltalia.R
import org.peltalia.one.listening.analytics.trackProgramEvent
import org.peltalia.one.listening.view.ContentView
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.EpisodeVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.ShowVM
import org.peltalia.one.listening.viewmodel.StationStreamsVM
import org.peltalia.one.listening.viewmodel.StoryVM
import org.peltalia.one.station.detail.view.StationDetailLauncher

fun <T, R: ContentVM> T.launchEntityDetail(vm: R) where T : View, T : ContentView<in R> {
    when (vm) {
        is EpisodeVM -> launchProgramDetail(vm.podcastId.toString(), vm.podcastImage, "search")
        is PodcastVM -> launchProgramDetail(vm.objectId, vm.podcastImage, "search")
        is ShowVM -> launchProgramDetail(vm.objectId, vm.logoUrl, "search")
        is StoryVM -> {
            val link = resources.getString(R.string.deeplink_org, vm.orgId)
            launchStationDetail(link, null)
        }
        is StationStreamsVM -> {
            val link = resources.getString(R.string.deeplink_org, vm.orgId)
            // Station detail opens only when the view sits in an Activity and implements
            // ProvidesEntityLogoTransition; otherwise nothing is launched, though the event at the
            // end is still tracked. A logo view that is not an ImageView is passed as null.
            if (context is Activity && this is ProvidesEntityLogoTransition) {
                StationDetailLauncher.openStationLink(
                        context,
                        "search",
                        link,
                        vm.orgLogo,
                        this.transitionLogoPair().first as? ImageView?
                )
            }
        }
    }
    // Runs after every branch, including for ContentVM subtypes that the when does not match.
    context.trackProgramEvent(vm)
}

/**
 * Inside this function, context is the String parameter, which shadows View.context, and it is
 * stored under the "context" key.
 */
fun <T: View> T.launchProgramDetail(
        entityId: String,
        imageUrl: String?,
        context: String? = null
) {
    Log.d("AggDebug", " View.launchProgramDetail")
    val args = bundleOf(
            "context" to context,
            "KeyAggId" to entityId
    ).also {
        // KeyLogoURL is only put when a logo exists, so the destination sees the key as absent
        // rather than null.
        if (imageUrl != null) {
            it.putString("KeyLogoURL", imageUrl)
        }
    }
    Navigation.findNavController(this).navigate(R.id.dest_agg_detail, args)
}

fun <T: View> T.launchProgramDetailFromUrl(
        detailUrl: String?,
        imageUrl: String?,
        context: String? = null
) {
    val args = bundleOf(
            "context" to context,
            "KeyDetailUrl" to detailUrl
    ).also {
        if (imageUrl != null) {
            it.putString("KeyLogoURL", imageUrl)
        }
    }
    Navigation.findNavController(this).navigate(R.id.dest_agg_detail, args)
}

fun <T: View>T.launchStationDetail(link: String, logoUrl: String?) {
    StationDetailLauncher.openStationLink(
            context,
            "search",
            link,
            logoUrl
    )
}

/**
 * Unlike the View variant, this bundle carries no "context" key.
 */
fun Fragment.launchProgramDetailFromUrl(aggUrl: String, imageUrl: String?) {
    Log.d("AggDebug", " Fragment.launchProgramDetail")
    val args = bundleOf(
            "KeyDetailUrl" to aggUrl
    ).also {
        if (imageUrl != null) {
            it.putString("KeyLogoURL", imageUrl)
        }
    }
    findNavController().navigate(R.id.dest_agg_detail, args)
}
