/*
 * Runs the ticket activation screen for one order. The order number comes from the launch intent,
 * and the view model is asked for the holder's masked ID number. The parts before and after the
 * '*' mask are shown, and the user types the hidden middle. Confirm joins the three parts and
 * submits them. The view model then pushes one of three results back: an ID, an error code that
 * decides between inline error text and a not-supported dialog, or an activation result that opens
 * DisneyTicketActiveResultActivity.
 */
package cn.velveren.app.settle.disney

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.settle.viewmodel.DisneyViewModel
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.widget.setSingleClickListener
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.addOnTextChangedListener
import com.tencent.srmsdk.utils.CodeUtil

class DisneyTicketActiveActivity : BaseActivity() {

    /**
     * ViewModelProvider keys the instance to this activity, so the same view model, along with its
     * LiveData, survives a configuration change.
     */
    private val viewModel: DisneyViewModel by lazy {
        ViewModelProvider(this).get(DisneyViewModel::class.java)
    }
    //订单编号
    private var orderNum = ""

    companion object {
        const val ORDER_NUM = "order_num"

        fun start(context: Context, orderNum: String) {
            val intent = Intent(context, DisneyTicketActiveActivity::class.java)
            intent.putExtra(ORDER_NUM, orderNum)
            context.startActivity(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
         // A new intent that reaches an existing instance replaces the order number and queries
         // the ID again, so the screen is refreshed for the new order.
         orderNum = intent?.getStringExtra(ORDER_NUM) ?: ""
        viewModel.getIdNumber(orderNum)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disney_ticket_active)
        // The name field is filled in ahead of time from stored member card data; when there is no
        // card data it stays empty.
        findViewById<EditText>(ResourceIds.ViewIds.nameEdit).setText(PersonalCenterStorage.getMembersCardData()?.memName)
        initObserve()
        initListener()
        // If the extra is missing, orderNum becomes an empty string, and the query is still sent.
        orderNum = intent?.getStringExtra(ORDER_NUM) ?: ""
        viewModel.getIdNumber(orderNum)
    }

    private fun initObserve() {
        viewModel.idNumberLiveData.observe(this) { idNumberModel ->
            val actives = idNumberModel.idNumber?.split('*')
            findViewById<TextView>(ResourceIds.ViewIds.idNumberFirstText).text = actives?.firstOrNull() ?: ""
            findViewById<TextView>(ResourceIds.ViewIds.idNumberLastText).text = actives?.lastOrNull() ?: ""
            // Only types 1 to 4 map to a label; any other value clears the text.
            findViewById<TextView>(ResourceIds.ViewIds.idTypeText).text = when (idNumberModel.idType) {
                1 -> {
                    CodeUtil.getStringFromResource(R.string.identity_card)
                }
                2 -> {
                    CodeUtil.getStringFromResource(R.string.return_card)
                }
                3 -> {
                    //台湾同胞
                    CodeUtil.getStringFromResource(R.string.taiwan_compatriots_certificate)
                }
                4 -> {
                    //海外证件
                    CodeUtil.getStringFromResource(R.string.passport)
                }
                else -> {""}
            }
        }
        // Type or number errors hide the inline message and show the not-supported dialog for this
        // order instead. A check error only reveals the inline message. Any other code is ignored
        // here.
        viewModel.errorCodeLiveData.observe(this) { errorCode ->
            when(errorCode) {
                "ID_CARD_TYPE_INVALID_ERROR", "ID_CARD_NO_INVALID_ERROR" -> {
                    findViewById<TextView>(ResourceIds.ViewIds.activeErrorText).visibility = View.INVISIBLE
                    DisneyNotSupportActiveDialog.show(supportFragmentManager, orderNum)
                }
                "ID_CARD_CHECK_INVALID_ERROR" -> {
                    findViewById<TextView>(ResourceIds.ViewIds.activeErrorText).visibility = View.VISIBLE
                }
                else -> {}
            }
        }
        viewModel.activeTicketLiveData.observe(this) { responseModel ->
            DisneyTicketActiveResultActivity.start(this, responseModel.activityStatus, orderNum, responseModel.disneyH5Url)
        }
    }

    private fun initListener() {
        // Confirm stays enabled only while the code field has text, and any edit clears an error
        // shown earlier.
        findViewById<EditText>(ResourceIds.ViewIds.activeCodeEdit).addOnTextChangedListener {
            afterTextChanged {
                findViewById<QMUIRoundButton>(ResourceIds.ViewIds.confirmActiveButton).isEnabled = it.toString().isNotEmpty()
                if (findViewById<TextView>(ResourceIds.ViewIds.activeErrorText).visibility == View.VISIBLE) {
                    findViewById<TextView>(ResourceIds.ViewIds.activeErrorText).visibility = View.INVISIBLE
                }
            }
        }
        findViewById<QMUIRoundButton>(ResourceIds.ViewIds.confirmActiveButton).setSingleClickListener {
            val firstLetter = findViewById<TextView>(ResourceIds.ViewIds.idNumberFirstText).text?.toString() ?: ""
            val lastLetter = findViewById<TextView>(ResourceIds.ViewIds.idNumberLastText).text?.toString() ?: ""
            val number = findViewById<EditText>(ResourceIds.ViewIds.activeCodeEdit).text?.toString() ?: ""
            // If the input is empty, the error is shown and the handler returns, so neither the
            // tap report nor the request goes out.
            if (number.isEmpty()) {
                findViewById<TextView>(ResourceIds.ViewIds.activeErrorText).visibility = View.VISIBLE
                return@setSingleClickListener
            } else {
                DataReportHelper.reportElementTap(
                    this,
                    "DisneyTicketActiveActivity",
                    "confirm_to_activate"
                )
            }
            // The ID sent is prefix + typed + suffix; for example, "AB" + "123" + "YZ" gives
            // "AB123YZ".
            viewModel.activeTicket("$firstLetter$number$lastLetter", orderNum)
        }
    }
}
