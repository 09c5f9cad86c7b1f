/*
 * Shows a row of order-status entries on a drawable background and, each time it is attached to a
 * window, reads cached personal-center data to set badge counts and click targets. Four child
 * items open OrderMainActivity with indices 1 to 4, a fifth opens OrderReturnedActivity, and the
 * container's own click passes 0. Binding runs in onAttachedToWindow rather than init, so counts
 * are re-read on every reattach. Edit mode skips it, keeping the layout preview away from storage
 * and activity code.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.order.front.OrderMainActivity
import cn.velveren.app.order.returned.OrderReturnedActivity
import com.tencent.srmsdk.ext.click

class PCenterMineOrderMenusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.personal_center_mine_order_menus_view,this,true)
        background = ContextCompat.getDrawable(context, R.drawable.order_dialog_bg)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(isInEditMode){
            return
        }
        bindOrderCounts()
    }

    private fun bindOrderCounts(){
        // This can be null, for example when nothing has been stored yet. Each count then falls
        // back to 0 and its badge is hidden.
        val data = PersonalCenterStorage.getPersonalCenterData()
        findViewById<PCenterMineOrderMenuItemView>(ViewIds.waitPayView).apply {
            setBadgeCount(data?.waitPayNum ?: 0)
            this.click {
                // The wait-pay count pairs with index 1. The items below use 2 for wait-send, 3
                // for wait-receive and 4 for wait-evaluation.
                OrderMainActivity.start(context, 1)
            }
        }
        findViewById<PCenterMineOrderMenuItemView>(ViewIds.waitSendView).apply {
            setBadgeCount(data?.waitSendNum ?: 0)
            this.click {
                OrderMainActivity.start(context, 2)
            }
        }
        findViewById<PCenterMineOrderMenuItemView>(ViewIds.waitReceiveView).apply {
            setBadgeCount(data?.waitReceiveNum ?: 0)
            this.click {
                OrderMainActivity.start(context, 3)
            }
        }

        findViewById<PCenterMineOrderMenuItemView>(ViewIds.waitEvaluationView).apply {
            setBadgeCount(data?.waitEvaluationNum ?: 0)
            this.click {
                OrderMainActivity.start(context, 4)
            }
        }

        findViewById<PCenterMineOrderMenuItemView>(ViewIds.returnGoodsView).apply {
            setBadgeCount(data?.returnGoodsNum ?: 0)
            this.click {
                // Return goods takes no index and goes to a separate activity.
                OrderReturnedActivity.start(context)
            }
        }
        // Index 0 is used for the container itself, apart from the per-status indices set on the
        // children.
        click {
            OrderMainActivity.start(context, 0)
        }
    }

}
