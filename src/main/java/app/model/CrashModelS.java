/*
 * Carries a crash's model, version and log as a Gson-mapped object whose JSON keys, set by
 * SerializedName, equal the field names. It has no id field, so a serialized crash carries no row
 * key. equals and hashCode combine the three strings in the same order as CrashModel.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import i.n.c.g_2;

public final class CrashModelS {
    @SerializedName("model")
    public String model;

    @SerializedName("version")
    public String version;

    @SerializedName("log")
    public String log;

    /**
     * Gson can build instances through this no-argument constructor before it sets the fields from
     * JSON.
     */
    public CrashModelS() {
        this.model = null;
        this.version = null;
        this.log = null;
    }

    public CrashModelS(String model, String version, String log) {
        this.model = model;
        this.version = version;
        this.log = log;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CrashModelS) {
                // Only another CrashModelS can be equal; a CrashModel holding the same strings
                // fails the instanceof test.
                CrashModelS other = (CrashModelS) o;
                if (g_2.a(model, other.model) && g_2.a(version, other.version) && g_2.a(log, other.log)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String model = this.model;
        // Worked example: version "a" with the others null gives (0*31 + 97)*31 = 3007.
        int h1 = (model != null ? model.hashCode() : 0) * 31;
        String version = this.version;
        int h2 = (h1 + (version != null ? version.hashCode() : 0)) * 31;
        String log = this.log;
        return h2 + (log != null ? log.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CrashModelS(model=" + model + ", version=" + version + ", log=" + log + ")";
    }
}
