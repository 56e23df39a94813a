/*
 * Builds a product record from the app version name, the device model and the language of the
 * first configured locale, then saves it through the local product repository.
 */
package analytics.push

import android.os.Build
import app.model.ProductModel
import app.ralvomex.wallet.AppUtils

class SaveDeviceInfoJob(
    private val owner: AnalyticsManager
) {

    suspend fun run() {
        val productModel = ProductModel(
            AppUtils.getPackageInfo(owner.context).versionName,
            Build.MODEL,
            // Falls back to English when the device locale can't be read
            runCatching {
                owner.context.resources.configuration.locales.get(0).language ?: "en"
            }.getOrDefault("en")
        )
        owner.productRepository.dao.save(productModel)
    }

}
