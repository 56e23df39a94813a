/*
 * Holds one product_table row: an int id plus version, model and language strings, in the order
 * ProductDaoImpl binds and reads them. equals and hashCode ignore id and compare only the three
 * strings.
 */
package app.model;

import i.n.c.g_2;

public final class ProductModel {
    public int id;

    public String version;

    public String model;

    public String language;

    /**
     * Delegates with all strings null; id stays 0, which the insert query turns into NULL.
     */
    public ProductModel() {
        this(null, null, null);
    }

    public ProductModel(String version, String model, String language) {
        this.version = version;
        this.model = model;
        this.language = language;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ProductModel) {
                ProductModel other = (ProductModel) o;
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
        // Nulls count as 0. Only language "a" set gives 97; only model "a" set gives 3007.
        int h1 = (version != null ? version.hashCode() : 0) * 31;
        String model = this.model;
        int h2 = (h1 + (model != null ? model.hashCode() : 0)) * 31;
        String language = this.language;
        return h2 + (language != null ? language.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ProductModel(version=" + version + ", model=" + model + ", language=" + language + ")";
    }
}
