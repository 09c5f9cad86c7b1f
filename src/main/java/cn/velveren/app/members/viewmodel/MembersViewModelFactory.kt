/*
 * Builds MembersViewModel instances that all share the one MembersPowerProvider given here.
 */
package cn.velveren.app.members.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.members.repository.MembersPowerProvider

/**
 * Description: ViewModelFactory
 */
class MembersViewModelFactory(private val loginRepository: MembersPowerProvider) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked; every call returns a new MembersViewModel.
        return MembersViewModel(loginRepository) as T
    }
}
