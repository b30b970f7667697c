// Plain stand-in for the analytics SDK's start (an analytics service is not rebuilt): does nothing.
package com.facebook;

import android.content.Context;

public class g {

    public static void a(Context context) {
    }
}
