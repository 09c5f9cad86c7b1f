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
        // A null logo clears the image view, so a logo loaded earlier does not stay
        // visible when the new item has none.
        val logo = item.storeLogo
        if (logo != null) {
            binding.dcShopImageIv.load(logo)
        } else {
            binding.dcShopImageIv.setImageDrawable(null)
        }
    }
}
