// Plain stand-in for the analytics SDK's app-event activation (an analytics service is not rebuilt): does nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    /**
     * Does nothing here, whereas the real logger records an app activation event.
     */
    public static void activateApp(Application application) {
    }
}
