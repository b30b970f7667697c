/*
 * Static, stateless helpers that describe the device from its default locale, its SIM or network
 * country, and its build fields.
 */
package eu.miterix.freeslot.prefs;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceInfo {

    public static String getCountry2() {
        Locale loc = Locale.getDefault();
        String country = loc.getCountry();
        // Upper-cases the default locale's country; a locale without a country yields an empty
        // string.
        return country.toUpperCase();
    }

    public static String getCarrierCountry(Context context) {

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String countryCode = tm.getSimCountryIso().toUpperCase();

        // Falls back to the network country only when the SIM reports an empty code.
        if (countryCode == null || "".equals(countryCode)) {
            countryCode = tm.getNetworkCountryIso().toUpperCase();
        }

        return countryCode;

    }

    public static boolean isBlank(String s) {
        if (s == null || s.trim().isEmpty()) {
            return true; // it's blank
        }

        return false;
    }

    /**
     * Returns the consumer friendly device name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive and keeps the maker from being repeated. "acme" with "acme
        // 5" gives "Acme 5", "acme" with "Z3" gives "Acme Z3", and "Acme" with "acme 5" gives
        // "Acme acme 5".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            // Only the first character changes; the rest keeps its case.
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
