/*
 * shows a loading animation and makes sure a server token exists before moving on. With a stored
 * token it goes straight to the rating screen; without one it registers in the background with
 * carrier country, language and device name. It then stores the returned token and opens the
 * rating screen. An exception while handling the reply shows the error label and starts the
 * registration again.
 */
package eu.miterix.freeslot;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;

import org.json.JSONObject;

import eu.miterix.freeslot.prefs.AppPreferences;
import eu.miterix.freeslot.prefs.DeviceInfo;

public class SplashScreenActivity extends Activity {

    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ImageView loadingImage = (ImageView) findViewById(R.id.loading);
        errorText = (TextView) findViewById(R.id.no_conection);
        Glide.with(this).load(R.drawable.load).into(loadingImage);
        // only a blank token triggers registration; otherwise this screen closes at once
        if (DeviceInfo.isBlank(AppPreferences.getInstance().getToken())) {
            new RegisterUserTask().execute();
        } else {
            startActivity(new Intent(this, TopPlayersActivity.class));
            finish();
        }
    }

    private class RegisterUserTask extends AsyncTask<Void, Void, String> {

        protected String requestNewUser(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("country", DeviceInfo.getCarrierCountry(SplashScreenActivity.this))
                    .add("language", DeviceInfo.getCountry2())
                    .add("device", DeviceInfo.getDeviceName())
                    .build();

            Request request = new Request.Builder()
                    .url("https://www.slots-server.example/newUser")
                    .post(body)
                    .build();
            String result = null;
            try {
                // stays null when the request throws an IOException
                result = client.newCall(request).execute().body().string();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return result;
        }

        /**
         * runs on the main thread through onPostExecute; a reply without a data field leaves this
         * screen open and starts no retry
         */
        protected void handleResponse(String result) {
            super.onPostExecute(result);
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("data")) {
                    String token = json.getString("data");
                    AppPreferences.getInstance().setToken(token);
                    startActivity(new Intent(SplashScreenActivity.this, TopPlayersActivity.class));
                    finish();
                }

            } catch (Exception ex) {
                // any exception here, including a failed parse, shows the connection error and
                // starts a new task, so attempts repeat for as long as they fail
                ex.printStackTrace();
                errorText.setVisibility(View.VISIBLE);
                new RegisterUserTask().execute();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return requestNewUser(voids);
        }

        @Override
        protected void onPostExecute(String s) {
            handleResponse(s);
        }
    }
}
