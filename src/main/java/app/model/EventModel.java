/*
 * Holds one event_table row: an int id plus category, action, label and value strings, built by
 * EventDaoImpl from query results. equals and hashCode use only the four strings, never id, so
 * rows read back with different keys but the same text are equal.
 */
package app.model;

import i.n.c.g_2;

public final class EventModel {
    public int id;

    public String category;

    public String action;

    public String label;

    public String value;

    /**
     * All strings are null and id is 0.
     */
    public EventModel() {
        this.category = null;
        this.action = null;
        this.label = null;
        this.value = null;
    }

    public EventModel(String category, String action, String label, String value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EventModel) {
                EventModel other = (EventModel) o;
                // Identity returns true at once; a null or non-EventModel argument fails
                // instanceof and yields false.
                if (g_2.a(category, other.category) && g_2.a(action, other.action) && g_2.a(label, other.label) && g_2.a(value, other.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String category = this.category;
        // The fields are folded left to right with multiplier 31, and nulls count as 0. Only value
        // "a" set gives 97; only label "a" set gives 97*31 = 3007.
        int h1 = (category != null ? category.hashCode() : 0) * 31;
        String action = this.action;
        int h2 = (h1 + (action != null ? action.hashCode() : 0)) * 31;
        String label = this.label;
        int h3 = (h2 + (label != null ? label.hashCode() : 0)) * 31;
        String value = this.value;
        return h3 + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EventModel(category=" + category + ", action=" + action + ", label=" + label + ", value=" + value + ")";
    }
}
