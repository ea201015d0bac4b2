// A plain stand-in for the Flurry analytics SDK: it writes each session step and event to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    /**
     * The API key is ignored; nothing reaches Flurry.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "start session " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "end session " + context.getClass().getSimpleName());
    }

    public static void onPageView() {
        Log.i(TAG, "page view");
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void onEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }
}
