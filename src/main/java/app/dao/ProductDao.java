/*
 * Declares no members; ProductDaoImpl implements it for product_table access.
 */
package app.dao;

public interface ProductDao {
}
