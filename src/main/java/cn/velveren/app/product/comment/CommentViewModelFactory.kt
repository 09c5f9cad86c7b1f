/*
 * Supplies ViewModelProvider with a new ProductCommentViewModel for whatever class is requested.
 */
package cn.velveren.app.product.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CommentViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProductCommentViewModel() as T
}
