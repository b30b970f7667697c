// Plain stand-in for the analytics SDK's start (an analytics service is not rebuilt): does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Does nothing here, whereas the real SDK initializes itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
