/*
 * Supplies a CategoryApi by asking a CategoryViewModelFactory, built over a new
 * CategoryRepository, to create one.
 */
package cn.velveren.app.category

import cn.velveren.app.category.viewmodel.CategoryApi
import cn.velveren.app.category.viewmodel.CategoryViewModelFactory
import cn.velveren.app.category.data.CategoryRepository

internal object ApiServiceProvider : () -> CategoryApi {
    override fun invoke(): CategoryApi {
        // Each call builds a new factory and repository, so calls share no instance.
        return createApi()
    }
    
    fun createApi(): CategoryApi {
        return CategoryViewModelFactory(CategoryRepository())
            .create(CategoryApi::class.java)
    }
}
