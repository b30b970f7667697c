// Stand-in for the support library's DialogFragment (not served): hands on to android.app.DialogFragment.
package android.support.v4.a;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    // onCreateView
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // getDialog
    public Dialog c() {
        return getDialog();
    }

    // setCancelable
    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    // dismiss
    public void b() {
        dismiss();
    }

    // show
    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
