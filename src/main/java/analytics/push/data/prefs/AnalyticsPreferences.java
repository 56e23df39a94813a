/*
 * Opens the app-private analytics preferences file once. Reads go through sharedPreferences and
 * writes through the one shared editor, which saves nothing until commit or apply.
 */
package analytics.push.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics settings kept on the device (key first_open).
 */
public final class AnalyticsPreferences {
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    public AnalyticsPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
}
