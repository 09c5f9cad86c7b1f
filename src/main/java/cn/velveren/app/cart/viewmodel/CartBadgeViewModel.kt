package cn.velveren.app.cart.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.velveren.app.cart.views.CartManager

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

        // While polling, the cart's count is asked again every 30 s (CartManager keeps it and posts it).
        private val handler = Handler(Looper.getMainLooper())
        private val poll: Runnable = object : Runnable {
            override fun run() {
                CartManager.getTotalGoodsNum(null) {}
                handler.postDelayed(this, 30_000L)
            }
        }

        fun startPolling() {
            handler.removeCallbacks(poll)
            handler.postDelayed(poll, 30_000L)
        }

        fun stopPolling() = handler.removeCallbacks(poll)

        /** A recommended goods opened from a product page folds the badge. */
        fun onRecommendItemClick() = collapse()
    }

}
