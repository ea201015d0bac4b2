// A plain stand-in for the Facebook SDK's sign-in service: authorize signs in at once with a token
// it makes itself, and a dialog (the wall post) is logged and completes at once.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class Facebook {
    public static final int FORCE_DIALOG_AUTH = -1;

    private static final String TAG = "Facebook";
    private static final long SESSION_LENGTH = 60L * 24 * 60 * 60 * 1000;

    private final String mAppId;
    private String mAccessToken;
    private long mAccessExpires;

    public Facebook(String appId) {
        mAppId = appId;
    }

    /**
     * An expiry of 0 makes the session invalid here, unlike the SDK, which treats 0 as a token
     * that never expires.
     */
    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mAccessExpires;
    }

    public void authorize(Activity activity, String[] permissions, int activityCode,
            DialogListener listener) {
        mAccessToken = mAppId + "|" + UUID.randomUUID();
        mAccessExpires = System.currentTimeMillis() + SESSION_LENGTH;
        Log.i(TAG, "signed in for " + String.join(",", permissions));
        Bundle values = new Bundle();
        values.putString("access_token", mAccessToken);
        values.putString("expires_in", Long.toString(SESSION_LENGTH / 1000));
        listener.onComplete(values);
    }

    /**
     * Does nothing here, unlike the SDK, which uses this result to finish a single sign-on.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        StringBuilder text = new StringBuilder(action);
        for (String key : parameters.keySet()) {
            text.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i(TAG, text.toString());
        listener.onComplete(new Bundle());
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessExpires(long time) {
        mAccessExpires = time;
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
