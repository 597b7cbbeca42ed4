// Stand-in for the Facebook SDK 3 (com.facebook.android:facebook-android-sdk 3.x): that SDK is
// built on the old support library, which no registry serves beside AndroidX, and its login
// service is gone. Only the members the app calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
