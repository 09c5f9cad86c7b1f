/*
 * Returns a MineDataViewModel built on the given AddressRepository for whatever class is
 * requested, cast unchecked to T.
 */
package cn.velveren.app.minedata.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.minedata.repository.AddressRepository

class AddressViewModelFactory(
    private val loginRepository: AddressRepository
)  : ViewModelProvider.Factory{
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MineDataViewModel(loginRepository) as T
    }
}
