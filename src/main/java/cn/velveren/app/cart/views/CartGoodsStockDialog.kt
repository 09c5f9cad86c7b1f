/*
 * Shows a dialog that lists cart goods with a stock or purchase problem and lets the user respond.
 * The constructor takes the goods, the stock case and the values to hand back. onViewCreated sets
 * the title, message and button rows from stockType, then loads the non-null goods into a
 * CartUnderStockAdapter and wires the three buttons. Each button closes the dialog first and then
 * reports: confirm through the onConfirm lambda, close and submit through the ActionListener given
 * to setActionListener.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.cart.adapter.CartUnderStockAdapter
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.system.VelverenApplication
import com.tencent.srmsdk.utils.CodeUtil

/**
 * type, count and selectedGoods are not read here except to be passed unchanged to onSubmit, while
 * mList is only displayed.
 */
class CartGoodsStockDialog(
    private val mContext: Context,
    private val mList: List<GoodsItem?>,
    private var selectedGoods: MutableList<GoodsItem?>? = ArrayList<GoodsItem?>(),
    private var type: Int = 0,
    private var count: Int? = 0,
    private val stockType: Int,
    val onConfirm: (() -> Unit)? = null,
) : DialogFragment() {
    // The fragment manager re-creates a shown dialog (after a rotation or a restart) through this
    // constructor. The goods and callbacks are not kept, so that copy closes at once.
    constructor() : this(VelverenApplication.getContext(), emptyList(), stockType = 0)

    /**
     * Set through setActionListener; while it is null, the close and submit buttons still dismiss
     * the dialog but report nothing.
     */
    var listener: ActionListener? = null
        private set
    private var adapter: CartUnderStockAdapter? = null

    companion object

    interface ActionListener {

        fun onClose()

        fun onSubmit(type: Int, needRemindGoodsList: MutableList<GoodsItem?>?, birthPurchase: Int?)
    }

    fun setActionListener(listener: ActionListener) {
        this.listener = listener
    }

    /**
     * Both text setters need the inflated view: getView() is null before onCreateView returns and
     * the !! would then throw, so they are only called from onViewCreated onward.
     */
    private fun setTitle(title: String?) {
        val titleView = getView()?.findViewById<TextView?>(ResourceIds.ViewIds.tv_title)
        titleView!!.text = title
    }

    private fun setMessage(message: String?) {
        val messageView = getView()?.findViewById<TextView?>(ResourceIds.ViewIds.tv_message)
        messageView!!.text = message
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cart_goods_under_stock_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before any setup, so a re-created copy never binds its empty goods list or its
        // buttons; dismiss() returns Unit, which lets it serve as the return value.
        if (savedInstanceState != null) return dismiss()
        // Order matters: setupView creates the adapter, and refreshAdapter calls it through
        // adapter?., so running that first would silently show an empty list.
        setupView(mContext)
        refreshAdapter()
        configClickListener()
    }

    private fun configClickListener() {
        // Each lookup uses !!, so the layout must contain all three ids even when setupView has
        // hidden a button.
        getView()?.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm)!!.setOnClickListener { onConfirmClick(it) }
        getView()?.findViewById<TextView>(ResourceIds.ViewIds.tv_close)!!.setOnClickListener { onDismissClick(it) }
        getView()?.findViewById<TextView>(ResourceIds.ViewIds.tv_submit)!!.setOnClickListener { onSubmitClick(it) }
    }

    private fun onConfirmClick(view: View?) {
        dismiss()
        onConfirm?.invoke()
    }

    private fun onDismissClick(view: View?) {
        dismiss()
        listener?.onClose()
    }

    private fun onSubmitClick(view: View?) {
        dismiss()
        // The values go out exactly as the constructor received them, for example type 0 and count
        // 0 when the defaults were left in place.
        listener?.onSubmit(type, selectedGoods, count)
    }

    // stockType 1..3 show only the confirm button, 4 (invalid goods) shows the bottom button row instead
    private fun setupView(context: Context) {
        // Any other stockType, such as 0 from the no-argument constructor, matches no branch: the
        // title, message and button visibility keep their layout values, but the list is still set
        // up below.
        when (stockType) {
            1 -> {
                setTitle(CodeUtil.getStringFromResource(R.string.cart_goods_under_stock))
                setMessage(CodeUtil.getStringFromResource(R.string.cart_goods_under_stock_advices_change_num))
                getView()?.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bottom)!!.visibility = View.GONE
                getView()?.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm)!!.visibility = View.VISIBLE
            }

            2 -> {
                setTitle(CodeUtil.getStringFromResource(R.string.cart_the_reminder_for_purchasing))
                setMessage(CodeUtil.getStringFromResource(R.string.cart_purchasing_advices_change_num))
                getView()?.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bottom)!!.visibility = View.GONE
                getView()?.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm)!!.visibility = View.VISIBLE
            }

            3 -> {
                setTitle(CodeUtil.getStringFromResource(R.string.cart_the_purchase_and_remind))
                setMessage(CodeUtil.getStringFromResource(R.string.cart_purchase_and_remind_advice_change_num))
                getView()?.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bottom)!!.visibility = View.GONE
                getView()?.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm)!!.visibility = View.VISIBLE
            }

            4 -> {
                setTitle(CodeUtil.getStringFromResource(R.string.cart_lose_efficacy_goods))
                setMessage(CodeUtil.getStringFromResource(R.string.cart_following_items_are_temporarily_removed_from_shelves))
                getView()?.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bottom)!!.visibility = View.VISIBLE
                getView()?.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm)!!.visibility = View.GONE
            }
        }
        // Starts empty; the goods are added by refreshAdapter, which onViewCreated calls right
        // after this method.
        adapter = CartUnderStockAdapter(context, mutableListOf<GoodsItem>())
        getView()?.findViewById<MaxHeightRecyclerView>(ResourceIds.ViewIds.cru_recycler_view)!!.layoutManager =
            LinearLayoutManager(context)
        getView()?.findViewById<MaxHeightRecyclerView>(ResourceIds.ViewIds.cru_recycler_view)!!.adapter = adapter
    }

    private fun refreshAdapter() {
        // Null entries are dropped first, so a list of [a, null, b] gives the adapter two goods,
        // and stockType is passed along with them.
        adapter?.updateGoods(mList.filterNotNull(), stockType)
    }
}
