/*
 * Shows the names of the stores where one promotion's coupon applies. start() packs the promotion
 * id into the intent. onCreate binds the layout to a DiscountViewModel and then observes the store
 * scope that the view model fetches for that id, together with the store list from
 * AddressManager's door data. A non-empty scope becomes one line of names in a TextView, while an
 * empty one switches the view model to its empty state.
 */
package cn.velveren.app.discount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.DiscountCouponStoresBaseBinding
import cn.velveren.app.discount.repository.DiscountCouponRepository
import cn.velveren.app.discount.viewmodel.DiscountViewModel
import cn.velveren.app.discount.viewmodel.ViewModelFactory
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.showEmpty

class DiscountCouponStoresAddressActivity : BaseActivity() {

    private val viewModel by lazy {
        createViewModel()
    }

    companion object {
        fun start(context: Context, promotionId: Long, mAdaptStoreType: Int?) {
            context.startActivity(Intent(context, DiscountCouponStoresAddressActivity::class.java)
                .apply {
                    putExtra("promotionId", promotionId)
                    putExtra("mAdaptStoreType", mAdaptStoreType)
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount_coupon_stores_address)
        val binding = DataBindingUtil.setContentView<DiscountCouponStoresBaseBinding>(
            this,
            R.layout.activity_discount_coupon_stores_address
        )
        binding?.apply {
            setViewModel(this@DiscountCouponStoresAddressActivity.viewModel)
        }
        observeDetail()
    }

    private fun createViewModel(): DiscountViewModel {
        val factory = ViewModelFactory(DiscountCouponRepository())
        return ViewModelProvider(this, factory).get(DiscountViewModel::class.java)
    }

    private fun observeDetail() {
        // Falls back to -1 when the intent carries no promotionId.
        val promotionId = intent.getLongExtra("promotionId", -1)
        val addressInfo = AddressManager.getDoorData()
        val storeListOfApply = addressInfo.storeList
        // The observer is bound to this activity's lifecycle; a null detail or a null
        // storeScopeList leaves the screen untouched.
        viewModel.getApplyStoreAddress(promotionId, storeListOfApply).observe(this) { detail ->
            detail?.storeScopeList?.let { list ->
                when {
                    list.isEmpty() -> viewModel.showEmpty()
                    list.isNotEmpty() -> {
                        // Each name is appended with a trailing 、, and the last character is then
                        // cut off: stores A and B give "A、B、", shown as "A、B". The list is
                        // non-empty here, so there is always at least one separator to drop.
                        var storeNames = ""
                        list.forEach { storeModel ->
                            storeNames += "${storeModel.storeName}、"
                        }
                        findViewById<TextView>(R.id.discount_coupon_rv_apply_store).text =
                            storeNames.substring(0, storeNames.length - 1)
                    }
                }
            }
        }
    }

}
