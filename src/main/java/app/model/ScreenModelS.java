/*
 * Gson-mapped screen record whose activity and screenName fields map to JSON keys of the same
 * names. It has no id field, and equality and hashing depend only on the two strings.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import i.n.c.g_2;

public final class ScreenModelS {
    @SerializedName("activity")
    public String activity;

    @SerializedName("screenName")
    public String screenName;

    /**
     * Both fields are null; this no-argument form lets Gson create an instance before setting the
     * fields.
     */
    public ScreenModelS() {
        this.activity = null;
        this.screenName = null;
    }

    public ScreenModelS(String activity, String screenName) {
        this.activity = activity;
        this.screenName = screenName;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ScreenModelS) {
                ScreenModelS other = (ScreenModelS) o;
                // Identity short-circuits to true, while null or any other type, ScreenModel
                // included, gives false.
                if (g_2.a(activity, other.activity) && g_2.a(screenName, other.screenName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String activity = this.activity;
        // Activity "a" alone gives 97*31 = 3007.
        int h1 = (activity != null ? activity.hashCode() : 0) * 31;
        String screenName = this.screenName;
        return h1 + (screenName != null ? screenName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ScreenModelS(activity=" + activity + ", screenName=" + screenName + ")";
    }
}
