// Stand-in for Google Mobile Ads (an ad service): no ad is ever served; loads report failure.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
