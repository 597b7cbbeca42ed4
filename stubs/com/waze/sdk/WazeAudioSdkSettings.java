// Stand-in for the Waze Audio SDK (com.waze.sdk), which no registry serves. Only the members the
// app calls.
package com.waze.sdk;

import android.app.PendingIntent;

public class WazeAudioSdkSettings {
    public final PendingIntent openMeIntent;
    public final int themeColor;

    public WazeAudioSdkSettings(Builder builder) {
        this.openMeIntent = builder.openMeIntent;
        this.themeColor = builder.themeColor;
    }

    public static class Builder {
        public PendingIntent openMeIntent;
        public int themeColor;
    }
}
