// Stand-in for the Google Mobile Ads SDK (AdMob): what a banner tells of its load.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
