/*
 * Routes an incoming link to HomeActivity and then closes itself. onCreate takes the link text
 * from a VIEW intent's data Uri or, for any other action, from a Google+ share deep link, and
 * hands it to parseDeepLinkId. It starts the returned intent when one exists and calls finish on
 * every path, so this activity never stays on screen.
 */
package org.peltalia.one;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.plus.PlusShare;

public class DeepLinkActivity extends Activity {
    private static final String TAG = DeepLinkActivity.class.getName();
    /**
     * Includes the "=" so the substring starts right after it.
     */
    private static final String SHARED_ID = "sharedMediaId=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String deepLinkId;
        if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            deepLinkId = uri.toString();
        } else {
            // From a Google+ share deep link
            deepLinkId = PlusShare.getDeepLinkId(getIntent());
        }
        Intent target = parseDeepLinkId(deepLinkId);

        if (target != null) {
            startActivity(target);
        }
        finish();
    }

    /** Build the HomeActivity intent for a deep link, or null if it is not recognized. */
    private Intent parseDeepLinkId(String deepLinkId) {
        // Each recognized prefix yields the text after the last "i/" or "sharedMediaId=" as the
        // extra; a web link ending in /i/4821 gives "4821", and a custom-scheme link ending in
        // sharedMediaId=4821 gives "4821". Matching uses contains, so the prefix need not start
        // the string.
        Intent route = new Intent();
        route.setClass(getApplicationContext(), HomeActivity.class);

        if (deepLinkId != null) {
            if (deepLinkId.contains("http://one.peltalia.org/i/")) {
                route.putExtra("sharedMediaId",
                        deepLinkId.substring(deepLinkId.lastIndexOf("i/") + "i/".length()));

                return route;
            } else if (deepLinkId.contains("http://www-s1.peltalia.org/i/")) {
                route.putExtra("sharedMediaId",
                        deepLinkId.substring(deepLinkId.lastIndexOf("i/") + "i/".length()));

                return route;
            } else if (deepLinkId.contains("http://www.peltalia.org/i/")) {
                route.putExtra("sharedMediaId",
                        deepLinkId.substring(deepLinkId.lastIndexOf("i/") + "i/".length()));

                return route;
            } else if (deepLinkId.contains("nprone://listen?" + SHARED_ID)) {
                route.putExtra("sharedMediaId",
                        deepLinkId.substring(deepLinkId.lastIndexOf(SHARED_ID) + SHARED_ID.length()));

                return route;
            }
        }
        return null;
    }
}
