// A plain stand-in for the AdMob SDK's AdRequest: only the ErrorCode type the ad listeners name.
package com.google.ads;

public class AdRequest {
    /**
     * This has no constants, unlike AdMob's ErrorCode.
     */
    public enum ErrorCode {
    }
}
