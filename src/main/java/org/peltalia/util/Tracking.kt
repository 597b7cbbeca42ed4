/*
 * Sends analytics events. Each function fills a Bundle with string, boolean or int parameters and
 * hands an event name to appGraph().analytics.event. The open_external_link and story_interaction
 * events pass an extra false argument. Donation links take another route: the parameters go in as
 * an array of pairs through Tracking.instance(ctx).trackDonateLink. trackPlayerDebug is gated by a
 * remote-config flag and reads the currently active Rec.
 */
package org.peltalia.util

import android.content.Context
import android.os.Bundle
import androidx.core.util.Pair
import com.peltalia.rad.appGraph
import java.util.regex.Pattern
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.di.AnalyticsInstance

fun addToPlaylist(tracking: Tracking, rec: Rec, interactionContext: InteractionCtx) {
    val args = Bundle()
    // Only the id and title pass through truncateValue. The podcast flag and context are sent
    // unchanged.
    args.putString("story_id", tracking.truncateValue(rec.uid, true))
    args.putString("story_title", tracking.truncateValue(rec.title, true))
    args.putBoolean("is_podcast", rec.isPodcast)
    args.putString("context", interactionContext.toString())
    appGraph().analytics.event("add_to_playlist", args)
}

/**
 * Marks the user as carried over from the older app's account (LocalAuthDataSourceImpl).
 */
fun trackUserMigration() {
    appGraph().analytics.setUserProperty("migrated_user", true)
}

fun developerLog(property: String?, label: String) {
    val args = Bundle()
    // The caller picks the parameter name, so each developer event carries a single caller-named
    // key.
    args.putString(property, label)
    appGraph().analytics.event("developer", args)
}

fun donateExternalLink(
    ctx: Context,
    url: String?,
    orgName: String?,
    contextProperty: String,
    viewContext: String?,
    buttonTypes: PlayerButtonType?
) {
    var org_id: String? = null
    if (null != url) {
        // The lookbehind and lookahead keep only the digits, so
        // ".../organizations/123/recommendations" yields "123". Only the first match is used, and
        // with no match org_id stays null.
        val pattern = Pattern.compile("(?<=organizations/)(\\d+)(?=/recommendations)")
        val matcher = pattern.matcher(url)
        if (matcher.find()) {
            org_id = matcher.group()
        }
    }

    val buttonType = buttonTypes?.name

    // Pairs whose value is null still go into the array. The injector lambda returns this same
    // array on every call.
    val analyticsBlob = listOf(
        Pair("org_id", org_id),
        Pair("org_name", orgName),
        Pair("context", contextProperty),
        Pair("view_context", viewContext),
        Pair("button_type", buttonType)

    ).toTypedArray()

    Tracking.instance(ctx).trackDonateLink(
        Tracking.IAnalyticsInjector { analyticsBlob }
    )
}

fun trackOpenRecentlyHeard(ctx: InteractionCtx) {
    val args = Bundle()
    args.putString("context", ctx.toString())
    appGraph().analytics.event("open_recently_heard", args)
}

fun trackPlayAudio(uid: String?, ctx: InteractionCtx) {
    val args = Bundle()
    args.putString("context", ctx.toString())
    // A null uid is sent as the string "unknown".
    args.putString("uid", uid ?: "unknown")
    appGraph().analytics.event("audio_start", args)
}

fun trackPauseAudio(uid: String?, ctx: InteractionCtx) {
    val args = Bundle()
    args.putString("context", ctx.toString())
    args.putString("uid", uid ?: "unknown")
    appGraph().analytics.event("audio_pause", args)
}

fun trackBingeAction(action: BingeAction, ctx: String?, uid: String?) {
    val args = Bundle()
    // The action is sent via toString() rather than name. A null ctx or uid is stored as null.
    args.putString("action", action.toString())
    args.putString("context", ctx)
    args.putString("uid", uid)
    appGraph().analytics.event("binge_action", args)
}

fun trackTapIntoAudio(
    interactionContext: InteractionCtx,
    uid: String?,
    origin: String?,
    buttonType: PlayerButtonType?,
    method: ClickMethod
) {
    val args = Bundle()
    args.putString("audio_play_location", interactionContext.toString())
    args.putString("origin", origin)
    args.putString("button_type", buttonType?.name)
    args.putString("method", method.name)
    args.putString("uid", uid ?: "unknown")
    appGraph().analytics.event("tap_thru", args)
}

fun trackShareInitiate(ctx: InteractionCtx, type: StoryType, id: String?) {
    val args = Bundle()
    args.putString("context", ctx.toString())

    args.putString("story_type", type.name)

    // story_type is always set. The id goes under "uid" for audio and under "url" for url stories,
    // and any other type carries neither.
    if (type == StoryType.audio) {
        args.putString("uid", id)
    } else if (type == StoryType.url) {
        args.putString("url", id)
    }
    appGraph().analytics.event("share_initiate", args)
}

fun trackOpenExternalLink(
    ctx: String?,
    url: String?,
    origin: String?,
    buttonType: PlayerButtonType?,
    method: ClickMethod) {
    val args = Bundle()
    args.putString("context", ctx)
    // A non-null url passes through fbEvent(true) in AnalyticsInstance scope, while a null url is
    // stored as null.
    args.putString("url", url?.let { AnalyticsInstance.run { it.fbEvent(true) } })
    args.putString("origin", origin)
    args.putString("button_type", buttonType?.name)
    args.putString("method", method.name)
    appGraph().analytics.event("open_external_link", args, false)
}

fun trackModuleView(moduleId: String, moduleOrder: Int?, renderType: String?, action: ModuleViewAction) {
    val args = Bundle()

    args.putString("module_id", moduleId)
    // Optional values are left out of the bundle rather than stored as null.
    if (moduleOrder != null) {
        args.putInt("module_order", moduleOrder)
    }
    if (renderType != null) {
        args.putString("render_type", renderType)
    }

    args.putString("action", action.name)
    appGraph().analytics.event("module_view", args)
}

/**
 * Logs how far down a module list the user has scrolled, as a percentage label ("25" ... "100").
 */
fun trackScrollDepth(depth: String) {
    val args = Bundle()
    args.putString("depth", depth)
    appGraph().analytics.event("scroll_depth", args)
}

fun trackPlayerInteraction(action: PlayerAction, method: PlayerActionMethod, uid: String?) {
    val args = Bundle()
    args.putString("action", action.name)
    args.putString("method", method.name)
    args.putString("uid", uid ?: "unknown")
    appGraph().analytics.event("player_interaction", args)
}

fun trackPlayerDebug(trackingContext: String) {
    // Unless the "enable_player_debug" flag is true, nothing is read or sent.
    if(!appGraph().rc.booleanValue("enable_player_debug")) {
        return
    }

    val rec = appGraph().listeningGraph.activeRecRepo.activeRec.value
    val args = Bundle()
    args.putString("context", trackingContext)
    // With no active Rec, uid is the string "null" and is_stream is false.
    args.putString("uid", rec?.uid ?: "null")
    args.putBoolean("is_stream", rec?.isStream() ?: false)
    appGraph().analytics.event("player_debug", args)
}

fun trackStoryInteraction(
    interactionType: Interaction,
    ctx: InteractionCtx?,
    uid: String? = null,
    url: String? = null,
    origin: String? = null) {
    val args = Bundle()
    args.putString("interaction_type", interactionType.name)

    if (uid != null) {
        args.putString("uid", uid)
    }
    var trimmedUrl = url
    if (trimmedUrl != null) {
        // trim off beginning
        if (trimmedUrl.startsWith("https://www.example/")) {
            trimmedUrl = trimmedUrl.substring(20, trimmedUrl.length)
        }
        args.putString("url", AnalyticsInstance.run { trimmedUrl.fbEvent(true) })
    }
    if (ctx != null) {
        // The context string is always added. One more key follows by subtype: Aggregation and
        // Provider send their id under different keys, DetailView, Explore and Channel share
        // "channel", and Search sends its query. Other subtypes add nothing.
        args.putString("context", ctx.toString())
        if (ctx is InteractionCtx.Aggregation) {
            args.putString("aggregation", ctx.id)
        } else if (ctx is InteractionCtx.DetailView) {
            args.putString("channel", ctx.channel)
        } else if (ctx is InteractionCtx.Explore) {
            args.putString("channel", ctx.channel)
        } else if (ctx is InteractionCtx.Search) {
            args.putString("query", ctx.query)
        } else if (ctx is InteractionCtx.Channel) {
            args.putString("channel", ctx.channel)
        } else if (ctx is InteractionCtx.Provider) {
            args.putString("provider", ctx.id)
        }
    }
    // origin is always logged as null
    args.putString("origin", null)
    appGraph().analytics.event("story_interaction", args, false)
}

fun trackBNAToggle(action: SubscribeAction) {
    val args = Bundle()
    args.putString("action", action.name)
    // The channel is fixed, so every toggle through this function is recorded as breaking news.
    args.putString("channel", "breaking news")
    appGraph().analytics.event("subscribe_toggle", args)
}

fun suggestionSelected(rec: Rec) {
    // The label is built but not sent anywhere.
    val label = "${rec.uid} | ${rec.title}"
}

fun trackBNAEvent(notifEvent: NotificationEvent, bundle: Bundle) {
    // The event name is the enum constant's name, and the caller's bundle is sent as given.
    appGraph().analytics.event(notifEvent.name, bundle)
}
