/*
 * Lets the user correct a buyer's name and ID number for an order. The inputs are checked on the
 * device first, then the ID goes to the view model for a legality check. Only if that check passes
 * is the update sent for the order number given through setOrderNo. On success the dialog shows a
 * toast, sends message 1 to the handler and closes. Each LiveData observer is tied to the fragment
 * found under this class's simple name; if no such fragment exists, the step does nothing.
 */
package cn.velveren.app.order.front.dialog

import android.os.Handler
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.front.viewmodel.OrderDetailViewModel
import cn.velveren.app.order.front.viewmodel.OrderViewModelFactory
import cn.velveren.app.order.model.CheckUserIdBean
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.isChinese
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.android.synthetic.main.dialog_order_global_custom_update.view.*

/**
 * 更新购买人姓名和证件号的弹窗
 */
class CustomUpdateDialogs {

    // username and userID are set as hints, not as text, so the fields start empty and must be
    // typed in before submitting. types is passed on to showPanels.
    open class CustomUpdateDialog(activity: FragmentActivity, types: Int, username: String, userID: String): BaseDialogFragment.BaseDialog<CustomUpdateDialog>(activity) {
        /**更新结果回调*/
        private var handler: Handler? = null
        /**订单号*/
        private var orderNo = ""

        fun getHandler() = handler

        /**
         * Returns the dialog itself so the setters can be chained while the dialog is being built.
         */
        fun setHandler(handler: Handler) = apply {
            this.handler = handler
        }

        fun setOrderNo(orderNo: String) = apply {
            this.orderNo = orderNo
        }

        /**
         * Scoped to the activity, so it is the same OrderDetailViewModel instance the hosting
         * screen gets. The activity must be a BaseActivity for the cast to succeed.
         */
        private val viewModel by lazy {
            ViewModelProvider(
                activity as BaseActivity,
                OrderViewModelFactory(OrderRepository())
            ).get(OrderDetailViewModel::class.java)
        }

        init {
            setContentView(R.layout.dialog_order_global_custom_update)
            setWidth(-2)
            setHeight(-2)
            setButtonStyle(DialogWindow.ButtonStyle.DEFAULT)
            setGravity(Gravity.CENTER)
            contentView.et_user_name.hint = username
            contentView.et_user_id.hint = userID
            showPanels(types)

            setupClickListeners()
        }

        /**
         * 显示姓名和证件号输入区域
         */
        fun showPanels(type:Int) {
            contentView.rl_user_name?.apply {
                visibility = View.VISIBLE
            }
            contentView.rl_user_id?.apply {
                visibility = View.VISIBLE
            }
        }

        /**
         * 绑定点击事件
         */
        private fun setupClickListeners() {
            // Checks run in order: empty name, empty ID, then a name that is not Chinese. The
            // first one that fails shows its toast and ends the click.
            contentView.btn_submit?.click { v ->
                if (contentView.et_user_name.text.toString().isEmpty()) return@click TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_detail_dialog_hint_et_name))
                if (contentView.et_user_id.text.toString().isEmpty()) return@click TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_detail_dialog_hint_et_id))
                if (!contentView.et_user_name.text.toString().isChinese()) return@click TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_detail_dialog_hint_et_name_chinese))

                // Upper-cased so a lowercase letter such as x in the ID is checked as X.
                var idNumber = contentView.et_user_id.text.toString().toUpperCase()

                // The observer's lifecycle owner is the fragment tagged with this class's simple
                // name. Each tap registers another observer on the returned LiveData.
                viewModel.checkUserIdIsLegal(idNumber).observe(activity.supportFragmentManager.findFragmentByTag(javaClass.simpleName) ?: return@click, Observer<CheckUserIdBean> { checkUserIdBean ->

                    if (checkUserIdBean.passed) {

                        // submitUpdate reads both fields again and upper-cases the ID itself.
                        submitUpdate()
                    } else {
                        // When the check fails without an errorMsg, no toast is shown and the
                        // dialog stays open.
                        checkUserIdBean?.apply {
                            errorMsg?.let {
                                TipsToast.showTips(it)
                            }
                        }
                    }
                })

                return@click
            }

            contentView.btn_cancel?.click { v ->
                dismiss()
            }

            contentView.iv_user_name_clear.click {
                contentView.et_user_name.setText("")
            }

            contentView.iv_user_id_clear.click {
                contentView.et_user_id.setText("")
            }
        }

        /**
         * 提交个人信息
         */
        private fun submitUpdate() {
            var name = contentView.et_user_name.text.toString()
            var idNumber = contentView.et_user_id.text.toString().toUpperCase()
            // Uses the same tag lookup as the ID check and returns silently if no fragment is
            // found.
            viewModel.updateBuyerInfo(orderNo, name, idNumber).observe(activity.supportFragmentManager.findFragmentByTag(javaClass.simpleName) ?: return, Observer<Boolean> {
                    // A false result does nothing, so the dialog stays open for another try.
                    if (it) {
                        TipsToast.showTips(CodeUtil.getStringFromResource(R.string.order_detail_dialog_update_succeed))
                        // Message 1 tells whoever set the handler that the buyer info was updated.
                        getHandler()?.sendEmptyMessage(1)
                        dismiss()
                    }
            })
        }
    }
}
