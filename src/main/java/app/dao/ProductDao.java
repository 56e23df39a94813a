package app.dao;

import app.model.ProductModel;

import java.util.List;

/**
 * Stores, reads and deletes product_table rows. ProductDaoImpl holds the Room statements.
 */
public interface ProductDao {
    List<ProductModel> all();

    void save(ProductModel product);

    void delete(ProductModel product);
}
