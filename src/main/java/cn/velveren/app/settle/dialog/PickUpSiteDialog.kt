/*
 * Presents a bottom sheet that lists pick-up sites through data binding. The inflated layout
 * receives the adapter, this dialog as click handler, and the view model. loadData passes channel
 * to the view model as pickUpSiteId and asks it to load address pairs for storeId and
 * deliveryAttr. Those pairs fill addressPairs, the same list the adapter was built on. Tapping a
 * row reports its position and address and then dismisses the sheet.
 */
package cn.velveren.app.settle.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.dialog.BottomDialogFragment
import cn.velveren.app.databinding.SettleMentionAddressDialogBinding
import cn.velveren.app.settle.dialog.viewmodel.SettleMetionAddressViewModel
import cn.velveren.app.settle.model.PickUpSiteInfoData
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.view.adapter.SingleTypeAdapter
import com.tencent.srmsdk.ext.click

/**
 * settle page mention address dialog
 */
class PickUpSiteDialog(
    private var storeId: String = "",
    private var deliveryAttr: List<Int> = mutableListOf<Int>(),
    private val channel: String? = null
) : BottomDialogFragment(), DataLoader {

    override fun getWindowAnimations(): Int {
        return R.style.BottomAnimStyle
    }

    var onPickUpSelected: ((position: Int, data: PickUpSiteInfoData) -> Unit)? = null

    /**
     * Scoped to this fragment; it is first created during onCreateView when it is bound to the
     * layout.
     */
    private val viewModel: SettleMetionAddressViewModel by lazy {
        ViewModelProvider(this).get(SettleMetionAddressViewModel::class.java)
    }

    /**
     * Uses context!!, so the adapter must first be accessed while the fragment is attached;
     * onCreateView does this. It shares viewModel.addressPairs rather than holding its own list.
     */
    private val adapter: SingleTypeAdapter<SettleMentionAddressPair> by lazy {
        SingleTypeAdapter(context!!, R.layout.item_settle_mention_address, viewModel.addressPairs)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<SettleMentionAddressDialogBinding>(
            inflater,
            R.layout.dialog_settle_mention_address,
            container,
            false
        ).apply {
            // Lets the binding observe lifecycle-aware values in the layout for as long as this
            // fragment is the owner.
            lifecycleOwner = this@PickUpSiteDialog
            setRecyclerModel(adapter)
            setClickHandler(this@PickUpSiteDialog)
            setMentionModel(viewModel)
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener gets the adapter's list and indexes it by position, then passes only the
        // pair's address outward before dismissing.
        adapter.clickListener = { position, data, view ->
            val pair = data[position]
            onPickUpSelected?.invoke(position, pair.address)
            dismiss()
        }
        view.findViewById<ImageView>(ViewIds.settle_dialog_mention_address_close).click {
            dismiss()
        }
        // Starts the first load once the view and bindings are in place.
        loadData(false)
    }

    override fun loadData(isRefresh: Boolean) {
        // Assigned before loadAddressPairs runs, so the view model already holds the channel
        // during that load.
        viewModel.pickUpSiteId = channel
        viewModel.loadAddressPairs(storeId, deliveryAttr)
    }

}
