package analytics.push.data.repository

import app.dao.ProductDao
import app.model.ProductModel

/**
 * The device info rows stored on the device until PushProductsCoroutine has uploaded them.
 */
class ProductRepository(val dao: ProductDao) {

    val lastProducts: List<ProductModel>?
        get() = dao.all()

    fun deleteProduct(product: ProductModel) = dao.delete(product)
}
