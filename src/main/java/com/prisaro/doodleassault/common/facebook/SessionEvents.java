/*
 * Holds a static list of auth listeners and calls each one, in the order added, when a login
 * result is reported; a listener added twice is called twice.
 */
package com.prisaro.doodleassault.common.facebook;

import java.util.ArrayList;

/**
 * Tells every added listener when a Facebook login succeeds or fails.
 */
public class SessionEvents {
    private static final ArrayList<AuthListener> sAuthListeners = new ArrayList<AuthListener>();

    public static void addAuthListener(AuthListener listener) {
        sAuthListeners.add(listener);
    }

    public static void removeAuthListener(AuthListener listener) {
        sAuthListeners.remove(listener);
    }

    public static void onLoginSuccess() {
        // Iterates over a copy, so a listener may add or remove listeners from inside its callback
        // without breaking the loop.
        for (AuthListener listener : new ArrayList<AuthListener>(sAuthListeners)) {
            listener.onAuthSucceed();
        }
    }

    public static void onLoginError(String error) {
        for (AuthListener listener : new ArrayList<AuthListener>(sAuthListeners)) {
            listener.onAuthFail(error);
        }
    }

    public interface AuthListener {
        void onAuthSucceed();

        void onAuthFail(String error);
    }
}
