// Stand-in for the Facebook SDK 3 (com.facebook.android:facebook-android-sdk 3.x): that SDK is
// built on the old support library, which no registry serves beside AndroidX, and its login
// service is gone. Only the members the app calls.
// A plain button: a tap tries to open a session, which fails, and the status callback hears so.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {
    private Session.StatusCallback statusCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(v -> {
            if (statusCallback != null) {
                new Session().openForRead(statusCallback);
            }
        });
    }

    /**
     * Ignored; the SDK's button asks for these permissions when it logs in.
     */
    public void setReadPermissions(List<String> permissions) { }

    public void setSessionStatusCallback(Session.StatusCallback callback) {
        statusCallback = callback;
    }
}
