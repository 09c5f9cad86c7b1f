/*
 * Builds AfterSaleModel instances for ViewModelProvider, passing each the repository given at
 * construction, whatever class is requested.
 */
package cn.velveren.app.aftersale.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.aftersale.repository.AfterSaleRepository

class AfterSaleModelFactory(private val repository: AfterSaleRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AfterSaleModel(repository) as T
    }
}
