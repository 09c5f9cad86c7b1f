package cn.velveren.app.cart.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CartBadgeViewModel : ViewModel() {

    /**
     * Held in the companion, so all instances share one value, starting expanded (2); setting
     * value needs the main thread.
     */
    companion object {
        //购物车状态:1:收起状态 2:展开状态
        private val state: MutableLiveData<Int> = MutableLiveData(2)

        fun getState(): MutableLiveData<Int> {
            return state
        }

        fun expand() {
            getState().value=2
        }

        fun collapse() {
            getState().value=1
        }

        /** A recommended goods opened from a product page folds the badge. */
        fun onRecommendItemClick() = collapse()
    }

}
