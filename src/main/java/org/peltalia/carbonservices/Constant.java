package org.peltalia.carbonservices;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Values shared by the carbon services and the screens of the older generation: the Volley retry
 * policy, the date formats of the API and of the cards, and duration texts.
 */
public class Constant {
    /**
     * A new policy for each request, since a policy counts its request's retries and grows its
     * timeout: 15 seconds, one retry.
     */
    public static RetryPolicy defaultRetryPolicy() {
        return new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public static final SimpleDateFormat API_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    public static final SimpleDateFormat MDY = new SimpleDateFormat("MMM d, yyyy", Locale.US);
    public static final SimpleDateFormat NEWSCAST_TIMESTAMP = new SimpleDateFormat("h a", Locale.US);

    /**
     * 75 gives "1:15", 3725 gives "1:02:05".
     */
    public static String ConvertSecondsToClockStyle(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * 75 gives "1m 15s", 45 gives "45s".
     */
    public static String ConvertSecondsToMinsSecs(int seconds) {
        int minutes = seconds / 60;
        int secs = seconds % 60;
        if (minutes > 0) {
            return String.format(Locale.US, "%dm %ds", minutes, secs);
        }
        return String.format(Locale.US, "%ds", secs);
    }

    public static String ConvertMillisecondsToClockStyle(int milliseconds) {
        return ConvertSecondsToClockStyle(milliseconds / 1000);
    }
}
