/*
 * Lists all stored device info rows and deletes them one at a time through ProductDaoImpl. A
 * different ProductDao makes the constructor's cast throw.
 */
package analytics.push.data.repository

import app.dao.ProductDao
import app.dao.ProductDaoImpl
import app.model.ProductModel

/**
 * The device info rows stored on the device until PushProductsCoroutine has uploaded them.
 */
class ProductRepository(dao: ProductDao) {

    // ProductDao declares no methods; ProductDaoImpl holds the statements.
    val dao = dao as ProductDaoImpl

    /**
     * This is a getter, so each read runs the query again.
     */
    val lastProducts: List<ProductModel>?
        get() = dao.all()

    fun deleteProduct(product: ProductModel) = dao.delete(product)
}
