/*
 * Shows the toast_img_text layout as a dialog with no title bar and adds no behaviour beyond the
 * default DialogFragment handling.
 */
package eu.miterix.freeslot.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import eu.miterix.freeslot.R;

public class ToastDialogFragment  extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.toast_img_text, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return v;
    }
}
