/*
 * Supplies ViewModels to ViewModelProvider, building each one from the ApiServiceProvider passed
 * in.
 */
package cn.velveren.app.category.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.network.ApiServiceProvider

class CategoryViewModelFactory(private val categoryRepository: ApiServiceProvider) :
        ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every call returns a new CategoryApi whatever modelClass asks for; the cast is
        // unchecked, so T must fit CategoryApi.
        @Suppress("UNCHECKED_CAST")
        return CategoryApi(categoryRepository) as T
    }
}
