/*
 * Forwards app analytics to the analytics service taken from the application graph. The
 * constructor records user properties from stored preferences, and most methods build a Bundle of
 * parameters and send a named event, each with false as the third argument. A shared instance is
 * obtained through instance(). truncateValue caps string parameters at 100 characters, cutting
 * from the end or the start depending on which part should survive. IAnalyticsInjector lets
 * callers supply extra key-value pairs for an event.
 */
package org.peltalia.util;

import android.content.Context;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.peltalia.rad.Utils;

import java.util.Map;

import org.peltalia.listening.data.model.Rec;
import org.peltalia.one.analytics.data.InteractionCtx;
import org.peltalia.one.di.Analytics;
import org.peltalia.one.di.AnalyticsInstance;

public class Tracking {
    /**
     * Holds the lazily created shared instance. Because it is public and not final, any code can
     * replace or clear it.
     */
    public static Tracking mTracking;

    /**
     * Reads the flags and campaign values once from the app's multi-process shared preferences
     * file and pushes them as user properties. Missing booleans default to false and missing
     * campaign strings to null. download_preference is true only when the listen-later download
     * preference equals 3.
     */
    public Tracking(Context context) {
        Analytics moduleAnalytics = Utils.appGraph().getAnalytics();

        boolean isWearable = context.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).getBoolean("Has_Wearable", false);
        boolean autoplaySetting = PreferenceUtils.getIsAutoPlay(context);

        boolean isOffline = PreferenceUtils.getListenLaterDownloadPreference(context) == 3;
        moduleAnalytics.setUserProperty("download_preference", isOffline);

        moduleAnalytics.setUserProperty("wearable_available", isWearable);
        moduleAnalytics.setUserProperty("autoplay_enabled", autoplaySetting);

        String campaign = context.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).getString("utm_campaign", null);
        moduleAnalytics.setUserProperty("utm_campaign", campaign);

        String source = context.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).getString("utm_source", null);
        moduleAnalytics.setUserProperty("utm_source", source);

        String medium = context.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).getString("utm_medium", null);
        moduleAnalytics.setUserProperty("utm_medium", medium);

        boolean hasCast = context.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).getBoolean("Has_Cast", false);
        moduleAnalytics.hasCastAvailable(hasCast);

    }


    /**
     * Prints the stack trace locally only for a non-null throwable, then sends both the message
     * and the throwable to the crash reporter.
     */
    public static void logException(String message, Throwable t) {
        if (t != null) t.printStackTrace();
        Utils.appGraph().getCrashReporter().log(message);
        Utils.appGraph().getCrashReporter().logException(t);
    }

    /**
     * The first call builds the instance from its context. Later calls return that same instance
     * and ignore their argument, so the constructor's user properties reflect preferences as they
     * were at the first call.
     */
    public static Tracking instance(Context context) {
        if (mTracking == null)
            mTracking = new Tracking(context);

        return (mTracking);
    }

    public void setUserProperty(String property, String value) {
        Utils.appGraph().getAnalytics().setUserProperty(property, value);
    }

    public void setUserProperty(String property, boolean value) {
        Utils.appGraph().getAnalytics().setUserProperty(property, value);
    }

    public void setLastApprovedGdpr(String policyVersion) {
        Utils.appGraph().getAnalytics().setUserProperty("last_approved_gdpr", policyVersion);
    }

    public void logEvent(String name, Bundle params) {
        Utils.appGraph().getAnalytics().event(name, params, false);
    }

    /**
     * Delegates to TrackingKt.addToPlaylist, passing this instance.
     */
    public void addToPlaylist(Rec rec, InteractionCtx interactionContext) {
        TrackingKt.addToPlaylist(this, rec, interactionContext);
    }

    public Events events() {
        return new Events();
    }

    /**
     * Developer diagnostics: each entry of the map becomes a string parameter of one "developer"
     * event.
     */
    public static class Events {
        public void developer(Map<String, String> params) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet())
                bundle.putString(entry.getKey(), entry.getValue());
            Utils.appGraph().getAnalytics().event("developer", bundle, false);
        }
    }

    /**
     * Null, and any value of at most 100 characters, comes back unchanged. For a 150-character
     * value, front keeps the first 99 characters (indices 0 to 98). Otherwise it keeps the last
     * 100 (indices 50 to 149).
     */
    public String truncateValue(String value, boolean front) {
        if (value != null && value.length() > 100) {
            if (front) value = value.substring(0, 99);
            else value = value.substring(value.length() - 100);
        }
        return value;
    }

    public void transportControl(String data) {
        Bundle params = new Bundle();
        params.putString("control_command", truncateValue(data, true));
        Utils.appGraph().getAnalytics().event("transport_control", params, false);
    }

    /**
     * Each pair's second value is cast to String and truncated from the front. Keys are used as
     * given, and a key already present in parameters is overwritten.
     */
    public void injectAnalyticsPairs(IAnalyticsInjector injector, Bundle parameters) {
        Pair<String, String>[] pairs = injector.getContextTrackingParameters();
        for (Pair pair : pairs) {
            String arg2String = truncateValue((String) pair.second, true);
            parameters.putString((String) pair.first, arg2String);
        }
    }

    public void loadFail(String errorMsg) {
        // The fail_to_load parameter holds the string that AnalyticsInstance.INSTANCE.fbEvent
        // builds from errorMsg.
        developer("fail_to_load", AnalyticsInstance.INSTANCE.fbEvent(errorMsg, true));
    }

    public void lockscreenBitmapException(String message, String location) {
        developer("MediaSessionCompat_" + message, AnalyticsInstance.INSTANCE.fbEvent(location, true));
    }

    /**
     * Sends a "developer" event whose only parameter is named by warning and holds message.
     */
    public void developer(String warning, String message) {
        Bundle parameters = new Bundle();
        parameters.putString(warning, message);
        Utils.appGraph().getAnalytics().event("developer", parameters, false);
    }

    public interface IAnalyticsInjector {
        public Pair<String, String>[] getContextTrackingParameters();
    }


    public void trackViewPlaylist(String origin) {
        Bundle motoTrackingContext = new Bundle();
        motoTrackingContext.putString("context", origin);
        Utils.appGraph().getAnalytics().event("view_playlist", motoTrackingContext, false);
    }

    /**
     * The endpoint is sent twice so that a long one keeps both ends. A 250-character endpoint
     * yields its first 99 and its last 100 characters, while one of 100 characters or fewer
     * appears whole in both.
     */
    public void trackApiError(String endPoint, int statusCode) {
        Bundle bundle = new Bundle();
        bundle.putString("endpoint_start", truncateValue(endPoint, true));
        bundle.putString("endpoint_tail", truncateValue(endPoint, false));
        bundle.putInt("http_status_code", statusCode);
        Utils.appGraph().getAnalytics().event("api_failure", bundle, false);
    }

    public void trackNotificationDialogAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action_taken", action);
        Utils.appGraph().getAnalytics().event("notifications_modal_actions", bundle, false);
    }

    public void trackViewNotificationPreferences(String location) {
        Bundle bundle = new Bundle();
        bundle.putString("source", truncateValue(location, true));
        Utils.appGraph().getAnalytics().event("view_notif_settings", bundle, false);
    }

    public void logSearchEvent(String query, Map<String, String> clean) {
        Bundle params = new Bundle();
        for (Map.Entry<String, String> entry : clean.entrySet())
            params.putString(entry.getKey(), entry.getValue());
        // The event name is the query with spaces replaced by underscores, so "search tapped"
        // becomes "search_tapped". All other characters pass through unchanged.
        Utils.appGraph().getAnalytics().event(query.replace(" ", "_"), params, false);
    }

    /**
     * Changes and returns the caller's bundle, so the result can be passed straight to
     * trackFCMActionTaken.
     */
    public Bundle attachNotificationAction(Bundle bundle, String action) {
        bundle.putString("action_taken", truncateValue(action, true));
        return bundle;
    }

    /**
     * When longer than 100 characters, id and deeplink keep their tails, while title, body and
     * type keep their heads.
     */
    public Bundle constructFCMTopicBundle(String id, String title, String body, String deeplink, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", truncateValue(id, false));
        bundle.putString("topic_title", truncateValue(title, true));
        bundle.putString("body", truncateValue(body, true));
        bundle.putString("deeplink", truncateValue(deeplink, false));
        bundle.putString("type", truncateValue(type, true));
        return bundle;
    }

    public void trackFCMActionTaken(Bundle bundle) {
        Utils.appGraph().getAnalytics().event("push_action", bundle, false);
    }

    /**
     * The event carries only the pairs supplied by the injector.
     */
    public void trackDonateLink(IAnalyticsInjector injector) {
        Bundle params = new Bundle();
        injectAnalyticsPairs(injector, params);
        Utils.appGraph().getAnalytics().event("donate_external_link", params, false);
    }

    public void trackPlaylistDelete(String storyId, String title, Boolean podcast, InteractionCtx context) {
        Bundle params = new Bundle();
        params.putString("story_id", storyId);
        params.putString("story_title", title);
        // podcast is unboxed here, so a null value throws NullPointerException.
        params.putBoolean("is_podcast", podcast);
        params.putString("context", context.toString());
        Utils.appGraph().getAnalytics().event("playlist_delete", params, false);
    }
}
