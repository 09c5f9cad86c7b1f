/*
 * Supplies a fixed list of tag labels to observers through LiveData.
 */
package cn.velveren.app.find.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class FindViewModel : ViewModel() {

    val tags = MutableLiveData<List<String>>()

    /**
     * Each call launches a coroutine that sets the same list and returns the same LiveData
     * instance.
     */
    fun getFindTag() = tags.also {
        viewModelScope.launch {
            tags.value = listOf("精选特等", "山姆厨房",  "人气榜", "好评榜", "sams", "sams", "sams")
        }
    }
}
