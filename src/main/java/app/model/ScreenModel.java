/*
 * Holds one screen_table row: an int id plus activity and screenName strings, filled in by
 * ScreenDaoImpl. equals and hashCode use the two strings only, so differences in id do not affect
 * them.
 */
package app.model;

import i.n.c.g_2;

public final class ScreenModel {
    public int id;

    public String activity;

    public String screenName;

    /**
     * Both strings are null and id is 0.
     */
    public ScreenModel() {
        this.activity = null;
        this.screenName = null;
    }

    public ScreenModel(String activity, String screenName) {
        this.activity = activity;
        this.screenName = screenName;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ScreenModel) {
                ScreenModel other = (ScreenModel) o;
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
        // Activity "a" and screenName "a" give 97*31 + 97 = 3104; both null give 0.
        int h1 = (activity != null ? activity.hashCode() : 0) * 31;
        String screenName = this.screenName;
        return h1 + (screenName != null ? screenName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ScreenModel(activity=" + activity + ", screenName=" + screenName + ")";
    }
}
