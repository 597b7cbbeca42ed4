/*
 * Keeps small pieces of app state in one shared-preferences file: a last-refresh timestamp, a
 * temporary-session start timestamp, an onboarding-seen flag and the login type stored as an enum
 * ordinal. Every method opens the same file through the application context, so callers in any
 * component read and write one store. Writers use apply(), which updates the in-memory values at
 * once and saves to disk in the background. Both timestamps follow one pattern: a save method
 * stores the current epoch milliseconds, and the check methods subtract the stored value from now
 * and compare whole hours.
 */
package org.peltalia.carbonservices.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PreferenceUtils {
    /**
     * Preference keys; renaming one makes values saved under the old key unreachable.
     */
    public static final String KEY_PREF_LAST_REFRESH = "Last_Refresh_Date";
    public static final String KEY_PREF_TEMP_SESSION_START = "Temp_Session_Date";
    public static final String KEY_PREF_ONBOARD = "OnBoardPlayed";
    public static final String KEY_NPR_ONE_PREFS = "NPROnePreferences";
    public static final String KEY_LOGIN_TYPE = "Login_Type";

    /**
     * Hours a temporary session stays valid; isTempSessionValid compares truncated whole hours
     * against this with a strict greater-than.
     */
    public static final int TEMP_SESSION_VALID_HOURS = 24;

    /**
     * Deleting the key makes getLastTimeStamp fall back to 0, so the next isTimeToRefresh call
     * returns true.
     */
    public static void removeTimeStamp(Context context){
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                KEY_NPR_ONE_PREFS, Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_PREF_LAST_REFRESH);
        editor.apply();
    }

    public static void saveTimeStamp(Context context){
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                KEY_NPR_ONE_PREFS, Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor editor = prefs.edit();
        Date date = new Date();
        long curr = date.getTime();
        Log.d(PreferenceUtils.class.getName(), "saveTimeStamp: " + curr);
        editor.putLong(KEY_PREF_LAST_REFRESH, curr);
        editor.apply();
    }

    public static Long getLastTimeStamp(Context context){
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                KEY_NPR_ONE_PREFS, Context.MODE_MULTI_PROCESS);
        // Returns 0 when nothing was saved, which the difference methods treat as the epoch,
        // giving a very large age.
        Long lastTime =  prefs.getLong(KEY_PREF_LAST_REFRESH, 0);
        return lastTime;
    }

    public static long getDifferenceFromLastTimestamp(Context context){
        Date now = new Date();
        Long lastTime = PreferenceUtils.getLastTimeStamp(context);
        // Milliseconds since the last save; with no saved value this is the whole current epoch
        // time.
        long delta = now.getTime() - lastTime;
        return delta;
    }

    public static boolean isTimeToRefresh(Context context){
        long delta = getDifferenceFromLastTimestamp(context);
        // toHours truncates, so 59 minutes gives 0 (no refresh) and 60 minutes gives 1 (refresh);
        // a negative delta from a clock set backwards never triggers a refresh.
        if (TimeUnit.MILLISECONDS.toHours(delta) >= 1) {
            return true;
        }
        return false;
    }

    public static void saveLoginType(Context context, LoginType loginType) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                KEY_NPR_ONE_PREFS, Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor editor = prefs.edit();
        // Stored as the enum ordinal, so reordering or inserting LoginType constants changes what
        // already-saved values map to.
        editor.putInt(KEY_LOGIN_TYPE, loginType.ordinal());
        editor.apply();
    }

    public static LoginType getLoginType(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                KEY_NPR_ONE_PREFS, Context.MODE_MULTI_PROCESS);
        // With no saved value the default is ordinal 2, the third LoginType constant; the stored
        // int indexes values() directly.
        int loginTypeOrdinal = prefs.getInt(KEY_LOGIN_TYPE, LoginType.NPR.ordinal());
        return LoginType.values()[loginTypeOrdinal];
    }

    public static boolean shouldShowOnBoard(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                KEY_NPR_ONE_PREFS, Context.MODE_MULTI_PROCESS);
        boolean onboardPlayed = prefs.getBoolean(KEY_PREF_ONBOARD, false);
        // Stays true until saveOnBoardPlayed writes the flag; nothing in this class clears it
        // again.
        return !(Boolean) onboardPlayed;
    }

    public static void saveOnBoardPlayed(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                KEY_NPR_ONE_PREFS, Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_PREF_ONBOARD, true);
        editor.apply();
    }

    public static void saveTempSessionTimeStamp(Context context){
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                KEY_NPR_ONE_PREFS, Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor editor = prefs.edit();
        Date date = new Date();
        long curr = date.getTime();
        Log.d(PreferenceUtils.class.getName(), "saveTimeStamp: " + curr);
        // Same pattern as saveTimeStamp but under the temporary-session key, so the two timestamps
        // are independent.
        editor.putLong(KEY_PREF_TEMP_SESSION_START, curr);
        editor.apply();
    }

    public static Long getTempSessionTimeStamp(Context context){
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                KEY_NPR_ONE_PREFS, Context.MODE_MULTI_PROCESS);
        return prefs.getLong(KEY_PREF_TEMP_SESSION_START, 0);
    }

    public static long getDifferenceFromTempSessionTimestamp(Context context){
        Date now = new Date();
        Long lastTime = PreferenceUtils.getTempSessionTimeStamp(context);
        long delta = now.getTime() - lastTime;
        return delta;
    }

    public static boolean isTempSessionValid(Context context) {
        if(getTempSessionTimeStamp(context) == 0) {
            //means first time in new session
            return true;
        }
        long delta = getDifferenceFromTempSessionTimestamp(context);
        Log.d(PreferenceUtils.class.getName(), "isTempSessionValid delta "+delta);
        // Because toHours truncates, a delta of 24 hours 59 minutes gives 24 and stays valid; only
        // from 25 whole hours is the session invalid, and a negative delta also stays valid.
        if (TimeUnit.MILLISECONDS.toHours(delta) > TEMP_SESSION_VALID_HOURS) {
            return false;
        }
        return true;

    }



    /**
     * Persisted by ordinal through saveLoginType, so the declaration order of these constants is
     * part of the stored format.
     */
    public enum LoginType {
        GOOGLE, FACEBOOK, NPR, NPR_TEMP, LOGGED_OUT
    }

}
