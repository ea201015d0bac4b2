/*
 * Writes the session's token and expiry time to a private preferences file and later copies them
 * back into a session object; restore only sees what the last save committed.
 */
package com.prisaro.doodleassault.common.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Keeps the Facebook access token and its expiry in the preferences, so a session outlives a
 * restart.
 */
public class SessionStore {
    private static final String PREFS = "facebook-session";
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";

    public static void save(Facebook session, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(TOKEN, session.getAccessToken());
        editor.putLong(EXPIRES, session.getAccessExpires());
        // commit writes synchronously, so the values are stored before save returns.
        editor.commit();
    }

    public static void restore(Facebook session, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With nothing saved yet, the session gets a null token and an expiry of 0.
        session.setAccessToken(prefs.getString(TOKEN, null));
        session.setAccessExpires(prefs.getLong(EXPIRES, 0));
    }
}
