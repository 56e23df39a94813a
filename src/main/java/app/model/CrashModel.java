/*
 * Holds one crash_table row: an int id plus model, version and log strings, filled in by
 * CrashDaoImpl. equals and hashCode cover only the three strings, so two rows with different ids
 * but equal text compare equal.
 */
package app.model;

import i.n.c.g_2;

public final class CrashModel {
    public int id;

    public String model;

    public String version;

    public String log;

    /**
     * Leaves every string null and id at 0.
     */
    public CrashModel() {
        this(null, null, null);
    }

    public CrashModel(String model, String version, String log) {
        this.model = model;
        this.version = version;
        this.log = log;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CrashModel) {
                CrashModel other = (CrashModel) o;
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
        // Each null field adds 0, so all three null gives 0. Model "a" with the rest null gives
        // 97*31*31 = 93217.
        int h1 = (model != null ? model.hashCode() : 0) * 31;
        String version = this.version;
        int h2 = (h1 + (version != null ? version.hashCode() : 0)) * 31;
        String log = this.log;
        return h2 + (log != null ? log.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CrashModel(model=" + model + ", version=" + version + ", log=" + log + ")";
    }
}
