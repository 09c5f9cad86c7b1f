/*
 * Creates address ViewModels that share one repository. It returns AddressViewModel when the
 * requested class can hold one, and AddressCityViewModel for any other class.
 */
package cn.velveren.app.selectaddress.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.velveren.app.selectaddress.data.AddressRepository

class AddressViewModelFactory(private val addressRepository: AddressRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype such as ViewModel itself.
        if (modelClass.isAssignableFrom(AddressViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AddressViewModel(addressRepository) as T
        }else {
            @Suppress("UNCHECKED_CAST")
            return AddressCityViewModel(addressRepository) as T
        }

    }
}
