/*
 * Presents a bottom sheet that lists CartSettleInfoItem choices and reports the one the user taps.
 * The layout is inflated through data binding. onViewCreated then creates a SettleWayAdapter with
 * an empty list, fills it with mDataList and registers this sheet as its click listener. A tap
 * dismisses the sheet and forwards the item to the SettleItemListener, while the close icon only
 * dismisses it.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.cart.adapter.SettleWayAdapter
import cn.velveren.app.cart.model.CartGoodsListItem
import cn.velveren.app.cart.model.CartSettleInfoItem
import cn.velveren.app.databinding.CartSettleListBinding
import cn.velveren.app.system.VelverenApplication
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 自定义 组装BottomSheet 外观
 * 1.继承自BottomSheetDialogFragment
 * 2.重写onCreateView/onViewCreated方法
 */
class CartSettleInfoBottomSheet(
    private val mContext: Context,
    private val mDataList: List<CartSettleInfoItem>,
    private var goodsItem: CartGoodsListItem?,
) : BottomSheetDialogFragment(), SettleWayAdapter.OnSettleWayClickListener {
    // The fragment manager re-creates a shown dialog (after a rotation or a restart) through this
    // constructor. What it was given is not kept, so that copy closes at once.
    constructor() : this(VelverenApplication.getContext(), emptyList(), null)

    private var adapter: SettleWayAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment returns the root view itself; the !! requires
        // the layout to be a data-binding layout.
        val binding = DataBindingUtil.inflate<CartSettleListBinding>(
            inflater,
            R.layout.cart_settle_dialog_fragment, container, false
        )!!
        // Lets LiveData used in the layout's binding expressions update while this fragment is
        // active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return dismiss()
        setupRecyclerView()
        // setupRecyclerView must run first: it creates the adapter, and both of the following
        // calls use adapter?. and do nothing while it is null.
        submitItems()
        registerListener()
    }

    private fun registerListener() {
        adapter?.setListener(this)
    }

    private fun setupRecyclerView() {
        adapter = SettleWayAdapter(mContext, mutableListOf<CartSettleInfoItem>())
        getView()?.findViewById<MaxHeightRecyclerView>(ResourceIds.ViewIds.settle_recycler_view)!!.layoutManager = LinearLayoutManager(mContext)
        getView()?.findViewById<MaxHeightRecyclerView>(ResourceIds.ViewIds.settle_recycler_view)!!.adapter = adapter
        getView()?.findViewById<AppCompatImageView>(ResourceIds.ViewIds.iv_close)!!.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    private fun submitItems() {
        adapter?.setData(mDataList)
    }

    override fun onItemClick(cartSettleInfoItem: CartSettleInfoItem) {
        // Dismisses before notifying; with no SettleItemListener set, the sheet still closes and
        // the chosen item is not passed on.
        dismiss()
        listener?.onSelect(cartSettleInfoItem)
    }

    private var listener: SettleItemListener? = null

    fun setSettleItemListener(listener: SettleItemListener?) {
        this.listener = listener
    }

    interface SettleItemListener {
        fun onSelect(cartSettleInfoItem: CartSettleInfoItem)
    }
}
