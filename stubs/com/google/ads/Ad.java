// A plain stand-in for the AdMob SDK's Ad: what an ad listener is told about.
package com.google.ads;

public interface Ad {
}
