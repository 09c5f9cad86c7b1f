/*
 * Builds a CouponViewModel around the given CouponRepository for any requested class and casts it
 * to T without a check.
 */
package cn.velveren.app.coupon.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.coupon.repository.CouponRepository

class CouponViewModelFactory(private val couponRepository: CouponRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CouponViewModel(couponRepository) as T
    }
}
