// Stand-in for Google Mobile Ads (an ad service): no ad is ever served; loads report failure.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
