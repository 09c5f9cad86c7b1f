/*
 * Factory that builds a CmtMineViewModel around the supplied CmtMineRepository, so the view model
 * gets its repository through the constructor.
 */
package cn.velveren.app.comment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.comment.repository.CmtMineRepository

/**
 * 类描述：CmtMineViewModel 工厂
 */
class CmtMineViewModelFactory(private val cmtMineRepository: CmtMineRepository) : ViewModelProvider.Factory{
    /**
     * The requested modelClass is not consulted; every call returns a new CmtMineViewModel cast to
     * T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CmtMineViewModel(cmtMineRepository) as T
}
