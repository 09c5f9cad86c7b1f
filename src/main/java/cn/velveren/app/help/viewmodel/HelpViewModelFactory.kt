/*
 * Builds HelpViewModel with its repository, since ViewModelProvider cannot supply constructor
 * arguments itself.
 */
package cn.velveren.app.help.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.help.repository.HelpCenterRepository

class HelpViewModelFactory(private val repository: HelpCenterRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HelpViewModel(repository) as T
    }
}
