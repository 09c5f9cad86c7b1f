/*
 * Declares the view side of a location screen: three mutable LiveData fields for visibility,
 * anchor key and network state, plus callbacks for failure, anchor setup, playback, permission and
 * tips.
 */
package cn.velveren.app.newdc.location

import androidx.lifecycle.MutableLiveData
import cn.velveren.app.home.model.AnchorSetting
import cn.velveren.app.home.model.BizStyle
import cn.velveren.app.home.model.HomeData
import com.tencent.srsdk.tipstoast.TipsToast

interface LocationView {

    val isVisibleToUserLiveData: MutableLiveData<Boolean>

    val anchorKeyLiveData: MutableLiveData<String>

    val noNetworkLiveData: MutableLiveData<Boolean>

    fun requestFailed()

    fun setupLocationComponent(anchorSettings: List<AnchorSetting>?, bizStyle: BizStyle?)

    fun startPlayWithPlayableViewImmediately()

    fun requestLocationPermission()

    fun dismissLocationTips()

    fun jumpToAnchorIndex(index: Int)

    fun showDefaultConfig(data: HomeData)

    fun showLocationTips(position: Int)

    /**
     * The default body passes the text straight to TipsToast, so implementers need not override
     * it.
     */
    fun showTips(tips: String) {
        TipsToast.showTips(tips)
    }
}
