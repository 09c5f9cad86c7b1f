package cn.velveren.app.cart.views

import androidx.lifecycle.MutableLiveData

/**
 * 购物车商品数量：CartManager 每次保存数量时更新
 */
object CartNumberManager : MutableLiveData<Int>()
