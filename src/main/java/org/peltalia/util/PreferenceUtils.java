/*
 * Static helpers that read and write a few user settings in one shared preferences file, opened
 * through the application context in multi-process mode. Reads return false, or the first enum
 * constant, when a value was never stored. Writes use apply, so a new value is visible in memory
 * at once and is written to disk in the background.
 */
package org.peltalia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static final String AUTO_PLAY = "Auto_Play";
    private static final String LISTEN_LATER_DOWNLOAD = "listen_later_download";
    private static final String HAS_HEADLINES_WIDGET = "has_headlines_widget";
    private static final String ON_BOARD_PLAYED = "OnBoardPlayed";
    private static final String BREAKING_NEWS_STATUS = "BreakingNewsStatus";
    private static final String HAS_SHOWN_EPISODE_NOTIF_DIALOG = "HasShownEpisodeNotificationDialog";

    /**
     * Stored ints index values() directly, so the order of these constants is part of the stored
     * format. Reordering the constants or inserting new ones changes what already saved settings
     * mean.
     */
    public enum ListenLaterDownloadPreference { NOT_SET, STREAM, OFFLINE }

    public static boolean getIsAutoPlay(Context ctx) {
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process has
        // changed it since it was last read.
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS);

        return prefs.getBoolean(PreferenceUtils.AUTO_PLAY, false);
    }

    public static int getListenLaterDownloadPreference(Context ctx) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS);

        // The stored int is used directly as an index into the enum values array. A stored value
        // outside that range would throw. An unset value reads as 0, which is the first constant.
        // The result counts from 1, so OFFLINE (stored 2) reads as 3.
        return ListenLaterDownloadPreference.values()[prefs.getInt(PreferenceUtils.LISTEN_LATER_DOWNLOAD, 0)].ordinal() + 1;
    }

    public static void updateHasHeadlinesWidget(Context ctx, boolean hasWidget) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PreferenceUtils.HAS_HEADLINES_WIDGET, hasWidget);
        editor.apply();
    }

    /**
     * Only ever stores true; nothing here clears the flag.
     */
    public static void saveOnBoardPlayed(Context ctx) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PreferenceUtils.ON_BOARD_PLAYED, true);
        editor.apply();
    }

    /**
     * Stores the flag under the breaking-news status key, replacing any earlier value.
     */
    public static void saveBNATopicStatus(Context ctx, boolean sub) {

        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(BREAKING_NEWS_STATUS, sub);
        editor.apply();
    }

    /**
     * Reads the flag written by updateHasHeadlinesWidget, and gives false when it was never
     * written.
     */
    public static boolean hasHeadlinesWidgetInstalled(Context ctx) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS);

        return prefs.getBoolean(HAS_HEADLINES_WIDGET,false);
    }

    public static void saveHasShownEpisodeNotifDialog(Context ctx, boolean shownDialog) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(HAS_SHOWN_EPISODE_NOTIF_DIALOG, shownDialog);
        editor.apply();
    }
}
