// Stand-in for the Waze Audio SDK (com.waze.sdk), which no registry serves. Only the members the
// app calls.
// Without the Waze app's SDK service there is nothing to bind to: the session never connects,
// so no callback or navigation update is ever delivered.
package com.waze.sdk;

import android.content.Context;

public class WazeAudioSdk extends WazeSdk {
    public NavigationListener mNavigationListener;

    private final WazeAudioSdkSettings settings;
    private final WazeSdkCallback callback;

    private WazeAudioSdk(WazeAudioSdkSettings settings, WazeSdkCallback callback) {
        this.settings = settings;
        this.callback = callback;
    }

    public static WazeAudioSdk init(Context context, WazeAudioSdkSettings settings, WazeSdkCallback callback) {
        return new WazeAudioSdk(settings, callback);
    }

    /** Asks the connected Waze app for navigation data; with no connection there is none. */
    public void updateRequestNavigationData() { }
}
