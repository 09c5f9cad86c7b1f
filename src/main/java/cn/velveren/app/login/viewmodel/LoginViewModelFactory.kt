/*
 * Lets ViewModelProvider build LoginViewModel instances around a LoginDataSource given once to the
 * factory.
 */
package cn.velveren.app.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.login.session.LoginDataSource

/**
 * Every view model this factory creates receives this same repository instance.
 */
class LoginViewModelFactory(private val loginRepository: LoginDataSource) : ViewModelProvider.Factory {

    // Always builds a LoginViewModel, whatever class is requested
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(loginRepository) as T
    }
}
