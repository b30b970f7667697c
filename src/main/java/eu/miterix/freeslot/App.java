/*
 * initialises app-wide state at process start: loads stored preferences, then starts the Facebook
 * SDK and its app event logging
 */
package eu.miterix.freeslot;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import eu.miterix.freeslot.prefs.AppPreferences;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences appPreferences = new AppPreferences(this);
        // a failed load only prints a stack trace and startup continues
        try {
            appPreferences.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }
}
