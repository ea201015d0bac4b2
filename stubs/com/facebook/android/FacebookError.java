// A plain stand-in for the Facebook SDK's FacebookError: an error the service reports, with its message.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
