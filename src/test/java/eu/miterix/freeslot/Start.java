package eu.miterix.freeslot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app in its host as a user starts it (stubs/server/start && mvn -q test -Dtest=Start):
// the launcher activity, then each activity that the one before asks for.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Follows each activity the one before starts, and stops when none starts within about 10
        // s.
        while (intent != null) {
            // Resolved through the package manager, so implicit intents such as the deep link work
            // too.
            Class<? extends Activity> screen = Class.forName(intent.resolveActivity(
                    RuntimeEnvironment.getApplication().getPackageManager()).getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("Screen: " + screen.getSimpleName());
            WebView webView = activity.findViewById(R.id.webView);
            if (webView != null) {
                System.out.println("Loads: " + shadowOf(webView).getLastLoadedUrl());
            }
            intent = Host.nextStarted(activity);
        }
    }
}
