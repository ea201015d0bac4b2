// A plain stand-in for the Facebook SDK's DialogError: a dialog that failed, with its message.
package com.facebook.android;

public class DialogError extends Exception {
    public DialogError(String message) {
        super(message);
    }
}
