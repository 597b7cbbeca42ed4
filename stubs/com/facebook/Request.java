// Stand-in for the Facebook SDK 3 (com.facebook.android:facebook-android-sdk 3.x): that SDK is
// built on the old support library, which no registry serves beside AndroidX, and its login
// service is gone. Only the members the app calls.
// There is no Graph API to ask: a request completes with no user and an error.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
    private final GraphUserCallback callback;

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request(GraphUserCallback callback) {
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(callback);
    }

    /**
     * Calls back at once, inside this call; the SDK sends the request and answers later.
     */
    public final void executeAsync() {
        callback.onCompleted(null, new Response(new FacebookException("The Graph API is not available")));
    }
}
