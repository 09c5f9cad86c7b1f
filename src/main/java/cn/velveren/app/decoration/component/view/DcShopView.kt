package cn.velveren.app.decoration.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.databinding.DcShopViewBinding
import cn.velveren.app.home.model.HomeStoreInfo

class DcShopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr)  {

    private val binding: DcShopViewBinding = DcShopViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(item: HomeStoreInfo) {
        binding.storeNameTv.text = item.storeName
        binding.storeAddressTv.text = item.storeAddress
        // A null logo leaves the image view untouched. On reuse, a logo loaded earlier stays
        // visible when the new item has none.
        item.storeLogo?.let {
            binding.dcShopImageIv.load(it)
        }
    }
}
