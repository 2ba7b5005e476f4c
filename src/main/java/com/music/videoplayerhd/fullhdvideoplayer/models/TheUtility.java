/*
 * Holds one static formatter for byte counts.
 */
package com.music.videoplayerhd.fullhdvideoplayer.models;

import java.util.Locale;

public class TheUtility {

    /**
     * Formats a byte count with one decimal and its unit: steps of 1000 (kB, MB...) when si, else
     * steps of 1024 (KiB, MiB...). Counts below one unit stay in bytes.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // The whole power of unit not above bytes: 1536 with 1024 gives a log ratio of 1.06, so
        // exp 1, "K" plus "i", and 1536/1024 prints as 1.5 KiB.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
