/*
 * Picks an AdMob banner size from the window width, converted from pixels to dp.
 */
package com.music.videoplayerhd.fullhdvideoplayer.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;

public class Utils {

    /**
     * @return a banner as wide as the window in dp: 90 high from 728 dp on, else 50 high
     */
    public static AdSize getAdSize(WindowManager windowManager, Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Pixels over density give dp, truncated: 1080 px at density 3.0 gives 360, so a 360 by 50
        // banner.
        int width = (int) (metrics.widthPixels / metrics.density);
        return new AdSize(width, width >= 728 ? 90 : 50);
    }
}
