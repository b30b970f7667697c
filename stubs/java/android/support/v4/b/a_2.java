// Stand-in for the support library's ContextCompat (not served).
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    // getDrawable
    public static Drawable a(Context context, int id) {
        return context.getResources().getDrawable(id);
    }
}
