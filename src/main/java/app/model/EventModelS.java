/*
 * Gson-mapped form of an event with category, action, label and value fields, each tied by
 * SerializedName to a JSON key of the same name. It carries no id. Its equals, hashCode and
 * toString follow the same pattern as EventModel, with EventModelS as the class name in the
 * string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import i.n.c.g_2;

public final class EventModelS {
    @SerializedName("category")
    public String category;

    @SerializedName("action")
    public String action;

    @SerializedName("label")
    public String label;

    @SerializedName("value")
    public String value;

    /**
     * Leaves every field null; Gson can use this no-argument constructor before filling the fields
     * from JSON.
     */
    public EventModelS() {
        this.category = null;
        this.action = null;
        this.label = null;
        this.value = null;
    }

    public EventModelS(String category, String action, String label, String value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EventModelS) {
                EventModelS other = (EventModelS) o;
                // Only an EventModelS can be equal; an EventModel with the same strings fails the
                // instanceof test.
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
        // Worked example: only category "a" set gives 97*31*31*31 = 2889727, since each later null
        // field adds 0 before the next multiplication.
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
        return "EventModelS(category=" + category + ", action=" + action + ", label=" + label + ", value=" + value + ")";
    }
}
