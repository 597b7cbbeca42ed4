// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry serves. Only the members the app calls; with no indexing service, nothing is recorded.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {
    default void start(GoogleApiClient client, Action action) { }

    default void end(GoogleApiClient client, Action action) { }
}
