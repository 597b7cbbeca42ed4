// Stand-in for the Facebook SDK 3 (com.facebook.android:facebook-android-sdk 3.x): that SDK is
// built on the old support library, which no registry serves beside AndroidX, and its login
// service is gone. Only the members the app calls.
package com.facebook;

public enum SessionState {
    CREATED, OPENED, CLOSED_LOGIN_FAILED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
