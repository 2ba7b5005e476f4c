// Stand-in for the Audience Network SDK banner: no ad server is reached. A load answers later on
// the main thread: a plain box of the banner's height in one colour, or, while noFill is set, an
// error. A destroyed view answers nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    /** The stand-in ad server has no ad while this is set. */
    public static boolean noFill;

    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    /**
     * The placement id is ignored here; the SDK loads ads for that placement.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adListener == null) return;
            if (noFill) {
                adListener.onError(this, new AdError("No fill"));
            } else {
                setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
                setBackgroundColor(0xFF3B5998);
                adListener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
