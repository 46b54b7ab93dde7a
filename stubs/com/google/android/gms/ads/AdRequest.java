// Stand-in for Google Mobile Ads (an ad service): no ad is ever served; loads report failure.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
