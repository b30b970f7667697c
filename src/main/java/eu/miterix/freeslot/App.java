package eu.miterix.freeslot;

import android.app.Application;

import com.facebook.g;

import eu.miterix.freeslot.prefs.AppPreferences;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences appPreferences = new AppPreferences(this);
        try {
            appPreferences.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        g.a(getApplicationContext());
        com.facebook.a.g.a(this);
    }
}
