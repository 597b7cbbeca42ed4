// Stand-in for the Facebook SDK 3 (com.facebook.android:facebook-android-sdk 3.x): that SDK is
// built on the old support library, which no registry serves beside AndroidX, and its login
// service is gone. Only the members the app calls.
// No session ever opens: there is no active session, and a login attempt ends CLOSED_LOGIN_FAILED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {
    private SessionState state = SessionState.CREATED;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /**
     * Always null, even after openForRead; the SDK returns the session that was set active.
     */
    public static Session getActiveSession() {
        return null;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final String getAccessToken() {
        return null;
    }

    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Tries to open the session; with no login service it is closed straight away. */
    public final void openForRead(StatusCallback callback) {
        state = SessionState.CLOSED_LOGIN_FAILED;
        callback.call(this, state, new FacebookException("Facebook login is not available"));
    }
}
