/*
 * Creates a MineViewModel with the given MineRepository for ViewModelProvider, ignoring modelClass
 * and casting the result to the requested type.
 */
package cn.velveren.app.mine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.mine.repository.MineRepository

class MineViewModelFactory(
  private val homeRepository: MineRepository
) : ViewModelProvider.Factory {
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    return MineViewModel(homeRepository) as T
  }
}
