// Stand-in for the support library's AppCompatActivity (not served): a plain Activity.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class c_2 extends Activity {

    // getSupportFragmentManager
    public FragmentManager f() {
        return getFragmentManager();
    }
}
