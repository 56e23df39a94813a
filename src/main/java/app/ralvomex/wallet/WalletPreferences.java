/*
 * Wraps the app's default SharedPreferences with typed getters and setters for wallet information
 * and a service-running flag, shared through a lazily created singleton; prefs and preferences
 * refer to the same object.
 */
package app.ralvomex.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WalletPreferences {

    public static WalletPreferences instance;

    public SharedPreferences prefs;
    // The same preferences under the name the main screen and the update dialog read.
    public SharedPreferences preferences;

    public WalletPreferences(Context context) {
        // The application context is used so the cached singleton does not keep the caller's
        // context.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        preferences = prefs;
    }

    /**
     * Synchronized so two threads cannot create separate instances; the context from the first
     * call is the one used.
     */
    public static synchronized WalletPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new WalletPreferences(context);
        }
        return instance;
    }


    public String getWalletInfo() {
        return prefs.getString("pref_wallet_information", "");
    }


    public boolean isServiceRunning() {
        return prefs.getBoolean("service_running", false);
    }

    public void setWalletInfo(String value) {
        prefs.edit().putString("pref_wallet_information", value).apply();
    }

    public void setServiceRunning(boolean isRunning) {
        prefs.edit().putBoolean("service_running", isRunning).apply();
    }

}
