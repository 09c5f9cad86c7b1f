/*
 * Factory that ignores modelClass and returns a new AddressCityViewModel, built with the given
 * repository, for every create call.
 */
package cn.velveren.app.selectaddress.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.selectaddress.data.AddressRepository

class AddressCityViewModelFactory(private val addressRepository: AddressRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddressCityViewModel(addressRepository) as T
    }

}
