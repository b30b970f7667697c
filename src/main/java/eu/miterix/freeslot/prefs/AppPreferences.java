/*
 * Keeps the app settings (token, balance under "saldo", a count and the user name) in one
 * JSONObject, stored as a string under the "Preferences" key of the default SharedPreferences. The
 * first instance constructed becomes the one getInstance returns. load must run before any getter
 * or setter, because it creates both the preferences handle and the data object. Each setter
 * changes the object, then writes the whole JSON back with apply.
 */
package eu.miterix.freeslot.prefs;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferences  extends ContextWrapper {
    private Context context = null;
    private JSONObject data = null;
    private SharedPreferences prefs;
    private static AppPreferences instance = null;

    public AppPreferences(Context context) {
        super(context);
        this.context = context;
        // Later constructions do not replace the singleton, and getInstance returns null until one
        // has been built.
        if (instance == null) {
            instance = this;

        }
    }

    public static AppPreferences getInstance()
    {
        return instance;
    }

    private void save() {
        // Save preferences as a JSON object inside the "Preferences" name-value pair
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("Preferences", data.toString());
        editor.apply();
    }

    public void load() throws JSONException {
        // Load shared preferences
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        String json = this.prefs.getString("Preferences", null);
        // If the preferences do not exist, create default preferences
        if (json != null)
            this.data = new JSONObject(json);
        else {
            this.data = new JSONObject();
            // In org.json, putting a null value removes the key. Fresh defaults therefore lack
            // token and name, and their getters log an exception and return null.
            data.put("token",null);
            data.put("saldo",15000);
            data.put("count",1);
            data.put("name",null);
        }
    }



    public void setBalance(long balance)
    {
        try {
            data.put("saldo",balance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public void setToken(String token)
    {
        try {
            data.put("token",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public void setName(String name)
    {
        try {
            data.put("name",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public String getToken()
    {
        String token = null;
        try {
            token = data.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    public long getBalance()
    {
        // Returned only when reading "saldo" fails. A fresh load stores 15000, so this value
        // applies only to stored JSON that lacks the key or holds a non-number.
        long balance = 100000;
        try {
            balance = data.getLong("saldo");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return balance;
    }

    public String getName()
    {
        String name = null;
        try {
            name = data.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return name;
    }

}
