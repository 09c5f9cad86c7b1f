/*
 * Supplies ViewModelProvider with a new no-argument ProductDetailsViewModel for every create
 * request.
 */
package cn.velveren.app.product.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProductViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProductDetailsViewModel() as T
}
