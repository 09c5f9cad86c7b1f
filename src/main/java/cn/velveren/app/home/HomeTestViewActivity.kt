/*
 * Sets the test-view layout when the activity is created, then builds a local list holding one
 * CustomeCoupon made from fixed values.
 */
package cn.velveren.app.home

import android.os.Bundle
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.home.model.CustomeCoupon

class HomeTestViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_test_view)

        val list= mutableListOf<CustomeCoupon>()

        list.add(CustomeCoupon(20,1,"满2000元可用","限全球购某品牌商品部分…",1))
    }


    companion object {

    }
}
