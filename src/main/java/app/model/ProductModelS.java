/*
 * Gson-mapped product with version, model and language fields, each SerializedName key equal to
 * its field name. It has no id. equals requires another ProductModelS with matching strings, and
 * hashCode folds the three strings with multiplier 31.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import i.n.c.g_2;

public final class ProductModelS {
    @SerializedName("version")
    public String version;

    @SerializedName("model")
    public String model;

    @SerializedName("language")
    public String language;

    /**
     * Leaves all fields null; Gson can call it before filling the fields from JSON.
     */
    public ProductModelS() {
        this.version = null;
        this.model = null;
        this.language = null;
    }

    public ProductModelS(String version, String model, String language) {
        this.version = version;
        this.model = model;
        this.language = language;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // A ProductModel with identical strings is not equal, because it fails the instanceof
            // test.
            if (o instanceof ProductModelS) {
                ProductModelS other = (ProductModelS) o;
                if (g_2.a(version, other.version) && g_2.a(model, other.model) && g_2.a(language, other.language)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String version = this.version;
        // Example: version "a" with the others null gives 97*31*31 = 93217.
        int h1 = (version != null ? version.hashCode() : 0) * 31;
        String model = this.model;
        int h2 = (h1 + (model != null ? model.hashCode() : 0)) * 31;
        String language = this.language;
        return h2 + (language != null ? language.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ProductModelS(version=" + version + ", model=" + model + ", language=" + language + ")";
    }
}
