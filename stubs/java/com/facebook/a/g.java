// Plain stand-in for the analytics SDK's app-event activation (an analytics service is not rebuilt): does nothing.
package com.facebook.a;

import android.app.Application;

public class g {

    public static void a(Application application) {
    }
}
