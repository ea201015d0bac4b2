package com.prisaro.doodleassault.common.facebook;

import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * A dialog listener that logs errors and ignores a cancel; subclasses handle onComplete.
 */
public abstract class BaseDialogListener implements Facebook.DialogListener {
    private static final String TAG = "BaseDialogListener";

    /**
     * Errors only log a warning, and the caller sees no other effect.
     */
    public void onFacebookError(FacebookError e) {
        Log.w(TAG, "Facebook error: " + e.getMessage());
    }

    public void onError(DialogError e) {
        Log.w(TAG, "Dialog error: " + e.getMessage());
    }

    /**
     * A cancel is not an error, so nothing is logged.
     */
    public void onCancel() {
    }
}
