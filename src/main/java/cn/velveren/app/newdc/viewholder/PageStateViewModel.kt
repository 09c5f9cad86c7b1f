/*
 * Exposes a page's loading state as LiveData; open so screen ViewModels can extend it.
 */
package cn.velveren.app.newdc.viewholder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.velveren.app.utils.binding.PageState

open class PageStateViewModel : ViewModel(){

    val pageState= MutableLiveData<PageState>()
}
