// Stand-in for the Splunk MINT crash reporter, which no registry here serves: writes to the log.
package com.splunk.mint;

import android.util.Log;

public class Mint {

    public static void logException(Exception exception) {
        Log.e("Mint", "Caught exception", exception);
    }
}
