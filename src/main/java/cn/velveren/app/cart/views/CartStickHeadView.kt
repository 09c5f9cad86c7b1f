/*
 * A sticky cart header with two delivery-way buttons, fast and common, plus a shipping-instruction
 * text and icon. bind, setCurrentData and setSwitch store the way, the current CartCommonTypeItem
 * or both, then redraw through updateSwitchState. That method activates one button and refreshes
 * the freight tip. Taps on the way buttons go to the CartGoodsListener, and a tap on the
 * instruction text or icon opens a GoodsInstructionDialog through the stored FragmentManager.
 * Until bind or bindListenerAndFragment supplies these, taps do nothing.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import cn.velveren.app.R
import cn.velveren.app.cart.listener.CartGoodsListener
import cn.velveren.app.cart.model.CartCommonTypeItem
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.TouchScopeCompact

class CartStickHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var mICartGoodsListener: CartGoodsListener? = null
    private var cartCommonTypeItem: CartCommonTypeItem? = null
    var mFragmentManager: FragmentManager? = null
    /**
     * Way 1 means the fast button is active. Any other value activates the common button.
     */
    var mWay = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.cart_stick_head_view, this, true)
        initViews()
    }

    private fun initViews() {
        // Enlarges the hit areas of both way buttons beyond their drawn bounds so they are easier
        // to tap.
        TouchScopeCompact.expandTouchAreaDp(findViewById<Button>(R.id.cart_goods_way_fast), 24f)
        TouchScopeCompact.expandTouchAreaDp(findViewById<Button>(R.id.cart_goods_way_common), 24f)
        findViewById<Button>(R.id.cart_goods_way_common).setOnClickListener(this)
        findViewById<Button>(R.id.cart_goods_way_fast).setOnClickListener(this)
        TouchScopeCompact.expandTouchAreaDp(findViewById<Button>(R.id.cart_goods_way_fast), 8f)
        TouchScopeCompact.expandTouchAreaDp(findViewById<Button>(R.id.cart_goods_way_common), 8f)
        findViewById<TextView>(R.id.cart_tv_shipping_instructions).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.cart_iv_shipping_instructions).setOnClickListener(this)
    }

    fun bind(data: CartCommonTypeItem?, listener: CartGoodsListener?, way: Int , fragmentManager: FragmentManager?) {
        mICartGoodsListener = listener
        mWay = way
        cartCommonTypeItem = data
        mFragmentManager = fragmentManager
        updateSwitchState(way)
    }

    /**
     * A way of 1 activates fast and deactivates common, and any other value, such as 2 or 0, does
     * the opposite. The freight tip is read from the current item on every call, so this also
     * refreshes the text when only the data changes.
     */
    private fun updateSwitchState(way: Int) {
        if (way == 1) {
            findViewById<Button>(R.id.cart_goods_way_fast).isActivated = true
            findViewById<Button>(R.id.cart_goods_way_common).isActivated = false
        } else {
            findViewById<Button>(R.id.cart_goods_way_fast).isActivated = false
            findViewById<Button>(R.id.cart_goods_way_common).isActivated = true
        }
        // With no item or no freightTip, the text is set to null and the TextView shows empty.
        findViewById<TextView>(R.id.cart_tv_shipping_instructions).text  = cartCommonTypeItem?.carGoodsListItem?.freightTip
        findViewById<TextView>(R.id.cart_tv_shipping_instructions).setTextColor(CodeUtil.getColorFromResource(R.color.color_ea7224))
        findViewById<AppCompatImageView>(R.id.cart_iv_shipping_instructions).setImageResource(R.drawable.cart_shipping_instruction_icon)

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cart_goods_way_common -> {
                // Both way buttons send false and null. Only the choice of listener method tells
                // the listener which button was tapped.
                mICartGoodsListener?.onGoodsChecked(false, null)
            }

            R.id.cart_goods_way_fast -> {
                mICartGoodsListener?.onGoodsSelectChanged(false, null)
            }

            R.id.cart_tv_shipping_instructions,
            R.id.cart_iv_shipping_instructions -> {
                val instructionDialog = mutableListOf<String>()
                // The active state of the fast button, set by updateSwitchState, stands in for the
                // current way here.
                if (findViewById<Button>(R.id.cart_goods_way_fast).isActivated) {
                    cartCommonTypeItem?.carGoodsListItem?.deliveryDesc?.let {
                        instructionDialog.add(it)
                    }

                } else {
                    cartCommonTypeItem?.carGoodsListItem?.deliveryDesc?.let {
                        instructionDialog.add(it)
                    }
                }
                // With no deliveryDesc there is nothing to show, so no dialog opens.
                if (instructionDialog.isEmpty()) return
                val shippingDialog = GoodsInstructionDialog(this.context, instructionDialog)
                // Without a FragmentManager the dialog is created but never shown.
                mFragmentManager?.let { it -> shippingDialog.show(it, "instructionDialog") }
            }
        }
    }

    /**
     * Redraws for a new way while keeping the current item, for example when the way changes
     * without new cart data.
     */
    fun setSwitch(way: Int) {
        mWay = way
        updateSwitchState(way)
    }

    fun bindListenerAndFragment(listener: CartGoodsListener?, fragment: FragmentManager?){
        mICartGoodsListener = listener
        mFragmentManager = fragment
    }

    /**
     * Replaces the item and redraws using the last stored way, so the button states stay as they
     * were while the freight tip updates.
     */
    fun setCurrentData(cartCommonTypeItem: CartCommonTypeItem){
        this.cartCommonTypeItem = cartCommonTypeItem
        updateSwitchState(mWay)
    }
}
