/*
 * Builds a bottom sheet for choosing a pickup site from two lists, one of cities and one of sites
 * for the chosen city. The init block sets the layout and the window shape, then wires both
 * adapters and the close and confirm buttons. setCityData fills the city list and preloads the
 * first city's sites. Picking a city replaces the site list through the city adapter's listener.
 * Confirm passes the selected site to onPickUpSelected.
 */
package cn.velveren.app.cart.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.cart.adapter.CityPickUpSiteAdapter
import cn.velveren.app.cart.adapter.StoreAddressAdapter
import cn.velveren.app.cart.model.CityPickUpSiteEntity
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.ListUtils

/**
 * 筛选城市弹窗
 */
class ReturnGoodsStoreDialog {
    class Builder(activity: FragmentActivity) : BaseDialogFragment.BaseDialog<Builder>(activity) {
        private var siteAdapter = StoreAddressAdapter()
        private var cityAdapter = CityPickUpSiteAdapter()
        /**
         * When this is null, confirm still dismisses but no one receives the selection.
         */
        var onPickUpSelected: ((PickUpSiteInfoVO) -> Unit)? = null
        /**
         * contentView is assigned before setupViews runs, because setupViews looks up views in
         * contentView.
         */
        init {
            setContentView(R.layout.dialog_return_goods_store_address)
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            buttonStyle = DialogWindow.ButtonStyle.PAGE_FLIP
            gravity = Gravity.BOTTOM
            setupViews()
        }

        private fun setupViews() {
            setupCityList()
            setupSiteList()
            contentView.findViewById<FrameLayout>(ViewIds.closeLayout).setSingleClickListener {
                dismiss()
            }
            contentView.findViewById<TextView>(ViewIds.confirmText).setSingleClickListener {
                // With no site selected, confirm does nothing and the dialog stays open. Otherwise
                // the dialog is dismissed first and the callback runs afterwards.
                val selectedStore = siteAdapter.getSelectedAddress()
                selectedStore?.let {
                    dismiss()
                    onPickUpSelected?.invoke(it)
                }
            }
            // A null city selection is ignored, so the site list keeps its current entries.
            cityAdapter.onCitySelectedListener = {
                it?.let {
                    siteAdapter.replaceAddresses(it)
                }
            }
        }

        private fun setupCityList() {
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = RecyclerView.VERTICAL
            contentView.findViewById<RecyclerView>(ViewIds.cityRecyclerView).layoutManager = layoutManager
            contentView.findViewById<RecyclerView>(ViewIds.cityRecyclerView).adapter = cityAdapter
        }

        private fun setupSiteList() {
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = RecyclerView.VERTICAL
            contentView.findViewById<RecyclerView>(ViewIds.siteRecyclerView).layoutManager = layoutManager
            contentView.findViewById<RecyclerView>(ViewIds.siteRecyclerView).adapter = siteAdapter

        }

        fun setCityData(allCityList: List<CityPickUpSiteEntity>?) {
            // A null or empty list leaves both adapters untouched. Otherwise the first city's
            // sites are shown straight away, without waiting for a city selection event.
            if (!allCityList.isNullOrEmpty()) {
                cityAdapter.replaceCities(allCityList)
                val cityItem = ListUtils.getItem(allCityList, 0)
                siteAdapter.replaceAddresses(cityItem?.pickUpSiteInfoResponsesList)
            }
        }

        /**
         * Returns the builder so it can be chained, and writes directly into the view that init
         * already inflated.
         */
        fun setTitle(title: String): Builder {
            contentView.findViewById<TextView>(ViewIds.titleText).text = title
            return this
        }


    }
}
