// Stand-in for the podcast-analytics SDK (com.peltalia.rad.Rad), which no registry serves. Only the
// members the app calls: it keeps the settings and the player it is given and reports nothing.
package com.peltalia.rad;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class Rad {
    private static Rad instance;

    private String userAgent;
    private long expirationTimeInterval;
    private long sessionExpirationTimeInterval;
    private boolean metadataAvailable;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;

    private Rad() {
    }

    public static synchronized Rad getInstance(Context context) {
        if (instance == null) {
            instance = new Rad();
        }
        return instance;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setExpirationTimeInterval(long interval) {
        this.expirationTimeInterval = interval;
    }

    public void setSessionExpirationTimeInterval(long interval) {
        this.sessionExpirationTimeInterval = interval;
    }

    public void setMetadataAvailable(boolean available) {
        this.metadataAvailable = available;
    }

    public void setPlayer(SimpleExoPlayer player, DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
    }
}
