// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
// serves. Only the members the app calls; the app never turns developer mode on.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public boolean isDeveloperModeEnabled() {
        // Always false here, where Firebase returns the value set through the settings builder.
        return false;
    }
}
