/*
 * Supplies SearchViewModel to ViewModelProvider, passing the given ScreeningDataProvider through
 * as its repository.
 */
package cn.velveren.app.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.velveren.app.search.repository.ScreeningDataProvider

class SearchViewModelFactory(private  val loginRepository: ScreeningDataProvider): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked; every request gets a SearchViewModel cast to T.
        return SearchViewModel(loginRepository) as T
    }
}
