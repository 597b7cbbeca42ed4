// Stand-in for the Waze Audio SDK (com.waze.sdk), which no registry serves. Only the members the
// app calls.
package com.waze.sdk;

public interface WazeSdkCallback {
    void onConnected();

    void onDisconnected(int reason);
}
