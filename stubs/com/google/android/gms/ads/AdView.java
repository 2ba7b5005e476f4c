// Stand-in for the Google Mobile Ads SDK (AdMob) banner: no ad server is reached. A load answers
// later on the main thread: a plain box of the banner's height in one colour, or, while noFill is
// set, a failure. A destroyed view answers nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /** The stand-in ad server has no ad while this is set. */
    public static boolean noFill;

    private AdSize adSize;
    private AdListener adListener = new AdListener();
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores the id here, while the SDK keeps it and needs it, with an ad size, before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (noFill) {
                adListener.onAdFailedToLoad(3); // no fill
            } else {
                setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
                setBackgroundColor(0xFF4285F4);
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
    }
}
