/*
 * Shows a dialog that asks for a display name, stores it through the AppPreferences singleton and
 * posts it to the server in the background. Pressing OK saves the name first, because SetNameTask
 * reads both the token and the name back from AppPreferences. The dialog is dismissed as soon as
 * the task starts, without waiting for the reply.
 */
package eu.miterix.freeslot.dialog;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import eu.miterix.freeslot.R;
import eu.miterix.freeslot.prefs.AppPreferences;

import java.io.IOException;

public class NameDialogFragment extends DialogFragment implements View.OnClickListener{

    EditText nameInput;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.name_dialog, container, false);

        // Removes the title bar; window features have to be requested before content is added to
        // the dialog window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Keeps the dialog from being cancelled by the back key or a touch outside, so the name
        // prompt is always confirmed via the button.
        setCancelable(false);

        TextView ok = (TextView) view.findViewById(R.id.ok);

        nameInput = (EditText) view.findViewById(R.id.etName);

        ok.setOnClickListener(this);


        return view;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ok:
                // Only a completely empty field gets the "User" fallback; a name made of spaces is
                // stored as typed.
                if (nameInput.getText().toString().equals(""))
                    AppPreferences.getInstance().setName("User");
                else
                    AppPreferences.getInstance().setName(nameInput.getText().toString());

                new SetNameTask().execute();


                dismiss();

                break;
        }
    }

    /**
     * Sends the token and name as a form POST off the main thread and returns the response body as
     * a string.
     */
    private class SetNameTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... string) {
            String result = null;

            OkHttpClient client = new OkHttpClient();
            FormBody requestBody = new FormBody.Builder()
                    .add("token",AppPreferences.getInstance().getToken())
                    .add("name",AppPreferences.getInstance().getName()).build();
            Request request = new Request.Builder().url("https://www.slots-server.example/setName").post(requestBody).build();
            try {
                // On a network error the exception is only logged and null is returned.
                result = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
}
}
