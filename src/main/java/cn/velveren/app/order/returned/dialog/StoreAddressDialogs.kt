/*
 * Bottom sheet with two lists, one of Address entries and one of Store entries, plus a confirm
 * button that passes the selected Store to onStoreSelected. init sets the layout and calls
 * setupViews, which wires both RecyclerViews, the dismiss area and the confirm button.
 * setAddresses then fills the address list and shows the stores of the first address. Whenever
 * addressAdapter reports a store list through onStoreSelectListener, the store list is replaced.
 * storeAdapter holds which store is selected.
 */
package cn.velveren.app.order.returned.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.model.Address
import cn.velveren.app.order.model.Store
import cn.velveren.app.order.returned.adapter.ReturnedCityAdapter
import cn.velveren.app.order.returned.adapter.ReturnedStoreAddressAdapter
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.ListUtils

class StoreAddressDialogs {

    class StoreAddressDialog(activity: FragmentActivity) : BaseDialogFragment.BaseDialog<StoreAddressDialog>(activity) {

        /**
         * Both adapters are declared before init because setupViews, which init calls, attaches
         * them to their lists.
         */
        private val storeAdapter = ReturnedStoreAddressAdapter()
        private val addressAdapter = ReturnedCityAdapter()

        init {
            setContentView(R.layout.dialog_return_goods_store_address)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)

            setupViews()
        }

        /**
         * Assigned null after init has run, following textual order. The confirm handler reads it
         * through getOnStoreSelected at click time, so the most recently set listener is the one
         * called.
         */
        private var onStoreSelected: ((Store) -> Unit)? = null
        fun setOnStoreSelected(action: ((Store) -> Unit)?) {
            this.onStoreSelected = action
        }

        fun getOnStoreSelected(): ((Store) -> Unit)? = this.onStoreSelected

        private fun setupViews() {
            setupAddressList()
            setupStoreList()

            contentView.findViewById<FrameLayout>(ResourceIds.ViewIds.store_address_dialog_v_dismiss).setSingleClickListener {
                dismiss()
            }
            contentView.findViewById<TextView>(ResourceIds.ViewIds.store_address_dialog_tv_confirm).setSingleClickListener {
                // If no store is selected, the tap does nothing and the dialog stays open.
                // Otherwise the dialog closes first and the callback runs after.
                storeAdapter.getSelectedStore()?.let { store ->
                    dismiss()
                    getOnStoreSelected()?.invoke(store)
                }
            }
            addressAdapter.onStoreSelectListener = { stores ->
                if (stores != null) {
                    storeAdapter.replaceData(stores)
                }
            }
        }

        private fun setupAddressList() {
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.VERTICAL

            contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.store_address_dialog_rv_city).layoutManager = layoutManager
            contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.store_address_dialog_rv_city).adapter = addressAdapter
        }

        private fun setupStoreList() {
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.VERTICAL

            contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.store_address_dialog_rv_store_address).layoutManager = layoutManager
            contentView.findViewById<RecyclerView>(ResourceIds.ViewIds.store_address_dialog_rv_store_address).adapter = storeAdapter
        }

        fun setAddresses(addresses: List<Address>?) {
            // A null or empty list leaves both lists unchanged. Otherwise the store list starts
            // out with the stores of the first address.
            if (!addresses.isNullOrEmpty()) {
                addressAdapter.replaceData(addresses)

                storeAdapter.replaceData(ListUtils.getItem(addresses, 0)?.storeList)
            }
        }

        override fun dismiss() {
            super.dismiss()
        }

    }
}
