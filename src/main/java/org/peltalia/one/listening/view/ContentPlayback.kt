/*
 * Maps several card view models to one player entry point, passing each card's uid, title and
 * origin, so every card starts playback the same way whatever view type it belongs to.
 */
package org.peltalia.one.listening.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.peltalia.rad.appGraph
import org.peltalia.one.listening.viewmodel.NestedEpisode
import org.peltalia.one.listening.viewmodel.PodcastEpisodeNestedVM
import org.peltalia.one.listening.viewmodel.StoryNestedVM
import org.peltalia.one.player.getAndPlayRecommendation
import org.peltalia.one.search.data.model.SearchStream

// The content cards' play actions: each asks the player for the item's recommendation and plays it.

fun NestedEpisode.play(context: Context) = context.getAndPlayRecommendation(uid, title, origin)

/**
 * Uses the view's context, so it behaves exactly like the Context overload.
 */
fun NestedEpisode.play(view: View) = play(view.context)

/**
 * Stories and podcast episodes pass the same three fields as NestedEpisode.
 */
fun StoryNestedVM.play(view: View) = view.context.getAndPlayRecommendation(uid, title, origin)

fun PodcastEpisodeNestedVM.play(view: View) = view.context.getAndPlayRecommendation(uid, title, origin)

/** A live stream found by search plays from the app's context, with the search's origin. */
fun SearchStream.play(origin: String?) = appGraph().appCtx().getAndPlayRecommendation(uid, title, origin)

/** A card's colour stripe: its background colour. */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)
