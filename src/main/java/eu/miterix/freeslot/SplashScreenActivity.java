package eu.miterix.freeslot;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.c_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.q;
import b.w;
import b.z;

import java.io.IOException;

import org.json.JSONObject;

import eu.miterix.freeslot.prefs.AppPreferences;
import eu.miterix.freeslot.prefs.DeviceInfo;

public class SplashScreenActivity extends c_2 {

    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ImageView loadingImage = (ImageView) findViewById(R.id.loading);
        errorText = (TextView) findViewById(R.id.no_conection);
        com.a.a.c_2.a(this).a(R.drawable.load).a(loadingImage);
        if (DeviceInfo.isBlank(AppPreferences.getInstance().getToken())) {
            new RegisterUserTask().execute();
        } else {
            startActivity(new Intent(this, TopPlayersActivity.class));
            finish();
        }
    }

    private class RegisterUserTask extends AsyncTask<Void, Void, String> {

        protected String requestNewUser(Void... voids) {
            w client = new w();
            q body = new q.a_2()
                    .a("country", DeviceInfo.getCarrierCountry(SplashScreenActivity.this))
                    .a("language", DeviceInfo.getCountry2())
                    .a("device", DeviceInfo.getDeviceName())
                    .a();

            z request = new z.a_2()
                    .a("http://www.slots-server.example/newUser")
                    .a(body)
                    .a();
            String result = null;
            try {
                result = client.a(request).a().e().d();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return result;
        }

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
