/*
 * Collects an invoice header from the user and hands it back to the calling screen: either a
 * personal buyer name, or a company name with a tax number. onCreate binds the layout and view
 * model, then initTitleBar, initViews, the clear-button bindings and initListeners run in that
 * order. initViews fills the form from intent extras, a remotely loaded header and a locally
 * stored personal name. submit checks the fields for the selected header type, then calls
 * saveInvoiceHead when the activity was opened with PARAMS_IS_SETTLE, or applyInvoice with the
 * order number otherwise. On success it stores a personal name in MMKV, returns the buyer name,
 * tax number and title type as the result, and finishes.
 */
package cn.velveren.app.invoice

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.category.views.CategoryTitleBar
import cn.velveren.app.comment.drawable.ShapeDrawables
import cn.velveren.app.databinding.InvoiceApplyBinding
import cn.velveren.app.invoice.dialog.InvoiceDialogs
import cn.velveren.app.invoice.model.InvoiceHead
import cn.velveren.app.invoice.viewmodel.InvoiceViewModel
import cn.velveren.app.utils.binding.DataLoader
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.addOnTextChangedListener
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * As a DataLoader it only provides an empty loadData; the data the screen shows comes through
 * observeInvoiceHead, which initViews calls.
 */
class InvoiceRequestActivity : BaseActivity(), DataLoader {
    companion object{
        const val INVOICE_RESULT_APPLY_SETTLE = 1000
        /**
         * Intent extra keys read in initViews; a missing extra becomes an empty string.
         */
        const val ORDER_NO_PARAM = "ORDER_NO_PARAM"
        const val ORDER_STORE_ID = "ORDER_STORE_ID"
        // kotlin：companion object 中为了维持静态变量的状态， 对象在多次进入页面中保持其状态  kotlin中要小心使用
        private var orderNo: String = ""
        private var storeId: String = ""

        /**
         * 发票种类：无   电子
         */
        const val INVOICE_TYPE_NONE = 0
        const val INVOICE_TYPE_ELECTRIC = 5

        // 选择抬头类型
        const val INVOICE_TITLE_TYPE_PERSONAL = 1  // 个人
        const val INVOICE_TITLE_TYPE_COMPANY = 2   // 公司

        /**
         * Extras that describe a header the caller already holds; a head type of 0, the default
         * when absent, counts as no existing header.
         */
        const val PARAMS_HEAD_TYPE = "params_invoice_head_type"
        const val PARAMS_HEAD_BUYERNAME = "params_invoice_head_name"
        const val PARAMS_HEAD_BUYER_TAXNO = "params_invoice_head_taxno"

        // 是否从结算页进入
        const val PARAMS_IS_SETTLE = "params_is_settle"

        // 存储个人发票抬头
        const val INVOICE_USERNAME_KEY = "invoice_username_key"
    }

    /**
     * Holds the four invoice-type and title-type radio buttons so they share one checked-state
     * background.
     */
    private lateinit var typeButtons: Array<RadioButton>

    /**
     * Created on first access, which happens while onCreate binds it, and scoped to this activity
     * through ViewModelProvider.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(InvoiceViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every later findViewById depends on this layout being set first.
        val binding: InvoiceApplyBinding = DataBindingUtil.setContentView(this, R.layout.invoice_request_activity)
        binding.lifecycleOwner = this
        binding.setListener(this)
        binding.setViewModel(viewModel)

        initTitleBar()

        // initViews sets field text before bindClearButton attaches the text listeners, so that
        // prefilled text does not trigger them; the initial clear-icon state is computed once at
        // bind time instead.
        initViews()

        /**
         * 下边几个主要是绑定输入框右边的叉号和获取焦点等
         */
        val ivBuyerNameDelete = findViewById<ImageView>(ViewIds.invoice_username_close_imv)
        val etBuyerNameInput = findViewById<EditText>(ViewIds.invoice_username_et)
        bindClearButton(ivBuyerNameDelete, etBuyerNameInput)
        val iv_invoicetab_delete = findViewById<ImageView>(ViewIds.invoice_company_name_close_imv)
        val et_invoicetab_input = findViewById<EditText>(ViewIds.invoice_company_name_et)
        bindClearButton(iv_invoicetab_delete, et_invoicetab_input)
        val ivBuyerTaxNoDelete = findViewById<ImageView>(ViewIds.invoice_taxnumber_close_imv)
        val etBuyerTaxNoInput = findViewById<EditText>(ViewIds.invoice_taxnumber_et)
        bindClearButton(ivBuyerTaxNoDelete, etBuyerTaxNoInput)
        // initListeners attaches the invoice-type group listener before checking the group's first
        // child, so that first check already goes through updateTypeColors.
        initListeners()
    }

    /**
     * Tapping the clear icon empties the field; the icon is shown only while the field has text
     * and focus, and that rule is applied at bind time, on each text change and on each focus
     * change.
     */
    private fun bindClearButton(clearButton: ImageView, editText: EditText) {
        clearButton?.let {
            it.click {
                editText.setText("")
            }
        }
        clearButton.visibility =
                if (editText.text.isNotEmpty() && editText.hasFocus()) View.VISIBLE else View.GONE// 初始值

        editText.addOnTextChangedListener {
            onTextChanged { s, start, before, count ->
                if (s.isNotEmpty() && editText.hasFocus()) {
                    clearButton.visible()
                } else {
                    clearButton.gone()
                }
                // Also re-evaluated here because the tax-number help icon depends on the clear
                // icon's current visibility.
                updateTaxHelpIcon(clearButton)
            }
        }

        // Used for all three fields, not only the username field.
        editText.setOnFocusChangeListener {
                view, b -> onUsernameFocusChanged(clearButton, editText, view, b)
                updateTaxHelpIcon(clearButton)
        }

        // The help icon is toggled at bind time for the tax number field, and again on later text
        // or focus changes.
        updateTaxHelpIcon(clearButton)
    }

    /**
     * Acts only when the given clear icon is the tax-number one, matched by view id. The help icon
     * is shown exactly when that clear icon is hidden, so the two never appear together.
     */
    private fun updateTaxHelpIcon(clearButton: ImageView) {
        if (clearButton.id == findViewById<ImageView>(ViewIds.invoice_taxnumber_close_imv).id) {
            findViewById<ImageView>(ViewIds.invoice_taxnumber_help_imv)?.visibility =
                    if (clearButton.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Gaining focus shows the clear icon only if the field has text; losing focus always hides it.
     */
    private fun onUsernameFocusChanged(clearButton: ImageView, editText: EditText, view: View, b: Boolean) {
        clearButton.visibility = if (b) { // 有焦点
            if (editText.text.isNotEmpty()) View.VISIBLE else View.GONE
        } else {// 无焦点
            View.GONE
        }
    }

    /**
     * The failure callback is empty, so if loading fails the form keeps whatever initViews already
     * put in it.
     */
    private fun observeInvoiceHead(){
        viewModel.loadInvoiceHead({
            fillInvoiceHead(it)
        }){
        }
    }

    /**
     * A null header changes nothing. Only the company name and tax number are written, which
     * replaces any values taken from the intent once the load succeeds; the personal name field is
     * left alone.
     */
    private fun fillInvoiceHead(data : InvoiceHead?){
        data?.let {
            findViewById<EditText>(ViewIds.invoice_company_name_et).setText(it.title)
            findViewById<EditText>(ViewIds.invoice_taxnumber_et).setText(it.buyerTaxNo)
        }
    }


    private fun initTitleBar() {
        val titleBar = findViewById<CategoryTitleBar>(ViewIds.invoice_title_bar)
        titleBar.setTitle(CodeUtil.getStringFromResource(R.string.invoice_check_title))
        val titleBarChildHc = findViewById<TextView>(ViewIds.invoice_notice_tv)
        // Tapping the notice text opens an informational dialog with the invoice notice title and
        // content.
        titleBarChildHc.click{
            InvoiceDialogs.TxtInfoDialogBuilder(this)
                .setTitleText(CodeUtil.getStringFromResource(R.string.invoice_notice))
                .setContentText(CodeUtil.getStringFromResource(R.string.invoice_notice_content))
                .show()
        }

    }

    private fun initViews(){
        // Written into the companion field that submit reads; when it stays empty, submit stops
        // unless the screen is in settle mode.
        orderNo = intent?.getStringExtra(ORDER_NO_PARAM) ?: ""
        storeId = intent?.getStringExtra(ORDER_STORE_ID) ?: ""

        val mRbElect = findViewById<RadioButton>(ViewIds.invoice_checkbox_elec)
        val mRbPersonal = findViewById<RadioButton>(ViewIds.invoice_personal_checkbox)
        val mRbCompany = findViewById<RadioButton>(ViewIds.invoice_company_checkbox)
        val mRbAddTax = findViewById<RadioButton>(ViewIds.invoice_checkbox_addtax)


        typeButtons = arrayOf(mRbElect, mRbPersonal, mRbCompany, mRbAddTax)
        for (button in typeButtons) {
            button.background = ShapeDrawables.buildCheckedSelector()
        }

        // The submit button stays clickable whether or not the agreement is checked; the click
        // handler below enforces the agreement.
        findViewById<QMUIRoundButton>(ViewIds.invoice_submit_btn).setChangeAlphaWhenPress(true)
        findViewById<QMUIRoundButton>(ViewIds.invoice_submit_btn).setChangeAlphaWhenDisable(true)
        // The checked-change listener recolors the submit button on later changes only, so the
        // unchecked starting color is set just below.
        findViewById<CheckBox>(ViewIds.invoice_agree_checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            updateAgreeButton(buttonView, isChecked)
        }

        if (!findViewById<CheckBox>(ViewIds.invoice_agree_checkbox).isChecked) {
            findViewById<QMUIRoundButton>(ViewIds.invoice_submit_btn).setBackgroundColor(Color.parseColor("#b6d0e6"))
        }


        // An unchecked agreement shows a prompt and skips submit.
        findViewById<QMUIRoundButton>(ViewIds.invoice_submit_btn).click {
            if (!findViewById<CheckBox>(ViewIds.invoice_agree_checkbox).isChecked()){
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.invoice_request_agree_notice_first))
                return@click
            }
            submit()
        }

        // Returns RESULT_OK with all three result extras set to empty strings, which tells the
        // caller to drop its header.
        findViewById<QMUIRoundButton>(ViewIds.invoice_clear_btn).click {
            val intent = Intent().apply {
                putExtra("params_buyer_name","")
                putExtra("params_buyer_taxno","")
                putExtra("params_buyer_title_type","")
            }
            setResult(Activity.RESULT_OK,intent)
            finish()
        }

        val headType = getIntent().getIntExtra(PARAMS_HEAD_TYPE,0)
        val buyerName = getIntent().getStringExtra(PARAMS_HEAD_BUYERNAME)
        val buyerTaxNo = getIntent().getStringExtra(PARAMS_HEAD_BUYER_TAXNO)

        // The clear button is shown, and the agreement pre-checked, only for an existing header.
        // For example, type 2 with the name "A" gives a visible button and a checked box, while
        // type 0 or an empty name gives neither. The setChecked call runs the agreement listener
        // whenever it changes the box, so the submit color follows.
        findViewById<QMUIRoundButton>(ViewIds.invoice_clear_btn).visibility =
                if (!buyerName.isNullOrEmpty() && headType != 0)
                    View.VISIBLE else View.GONE

        findViewById<CheckBox>(ViewIds.invoice_agree_checkbox).setChecked(!buyerName.isNullOrEmpty() && headType != 0)

        // A company header opens the company panel and fills its two fields from the intent. A
        // personal header fills the username field. Any other value, including 0, falls back to
        // the personal layout with no prefill. Each branch then starts the remote header load.
        when(headType){
            INVOICE_TITLE_TYPE_COMPANY ->{
                selectCompany()
                findViewById<RadioButton>(ViewIds.invoice_company_checkbox).setChecked(true)
                findViewById<EditText>(ViewIds.invoice_company_name_et).setText(buyerName)
                findViewById<EditText>(ViewIds.invoice_taxnumber_et).setText(buyerTaxNo)
                observeInvoiceHead()
            }
            INVOICE_TITLE_TYPE_PERSONAL ->{
                selectPersonal()
                findViewById<RadioButton>(ViewIds.invoice_personal_checkbox).setChecked(true)
                findViewById<EditText>(ViewIds.invoice_username_et).setText(buyerName)
                observeInvoiceHead()
            }
            else ->{
                selectPersonal()
                findViewById<RadioButton>(ViewIds.invoice_personal_checkbox).setChecked(true)
                observeInvoiceHead()
            }
        }

        // Runs after the when block, so a stored personal name replaces any name taken from the
        // intent.
        val usernameRecord = MmkvStorage.getMmkv().getString(INVOICE_USERNAME_KEY,"")
        if(!usernameRecord.isNullOrEmpty()){
            findViewById<EditText>(ViewIds.invoice_username_et).setText(usernameRecord)
        }
    }


    /**
     * The submit button gets the highlight color when checked and the lighter color when
     * unchecked, the same color set at startup.
     */
    private fun updateAgreeButton(buttonView: CompoundButton, isChecked: Boolean){
        if (isChecked) {
            findViewById<QMUIRoundButton>(ViewIds.invoice_submit_btn)
                .setBackgroundColor(Color.parseColor("#0165B8"))
        } else {
            findViewById<QMUIRoundButton>(ViewIds.invoice_submit_btn).setBackgroundColor(Color.parseColor("#b6d0e6"))
        }
    }

    private fun submit(){
        // Outside settle mode an order number is required; without one submit only logs an error
        // and returns.
        if(!intent.getBooleanExtra(PARAMS_IS_SETTLE,false) && TextUtils.isEmpty(orderNo)){
            LogUtil.e("OrderNo is null!")
            return;
        }

        // Checks run in a fixed order: the personal name, then the company name, then the tax
        // number. The first empty required field shows its prompt and stops submit.
        if (findViewById<RadioButton>(ViewIds.invoice_personal_checkbox).isChecked) {
           if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.invoice_username_et).text)){
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.invoice_username))
                return
            }
        }

        if (findViewById<RadioButton>(ViewIds.invoice_company_checkbox).isChecked) {
            if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.invoice_company_name_et).text)){
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.invoice_companay_name))
                return
            }
        }

        if (findViewById<RadioButton>(ViewIds.invoice_company_checkbox).isChecked) {
            if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.invoice_taxnumber_et).text)){
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.invoice_taxpayer_code))
                return
            }
        }


        // The three values come from the personal radio button alone. Personal gives the username,
        // an empty tax number and type 1. Anything else is treated as company and gives the
        // company name, the tax number and type 2.
        val buyerName = if(findViewById<RadioButton>(ViewIds.invoice_personal_checkbox).isChecked) {
            findViewById<EditText>(ViewIds.invoice_username_et).text.toString()
        }else{
            findViewById<EditText>(ViewIds.invoice_company_name_et).text.toString()
        }

        val buyerTaxNo = if(findViewById<RadioButton>(ViewIds.invoice_personal_checkbox).isChecked) {
            ""
        }else{
            findViewById<EditText>(ViewIds.invoice_taxnumber_et).text.toString()
        }

        val titleType = if(findViewById<RadioButton>(ViewIds.invoice_personal_checkbox).isChecked){
            INVOICE_TITLE_TYPE_PERSONAL
        }else{
            INVOICE_TITLE_TYPE_COMPANY
        }

        // Settle mode only saves the header, with no order number and no failure callback passed.
        if(intent.getBooleanExtra(PARAMS_IS_SETTLE,false)){
            viewModel.saveInvoiceHead(titleType,buyerName,buyerTaxNo,{
                // Only personal names are kept locally; initViews reads this key to prefill the
                // username next time.
                if(titleType == INVOICE_TITLE_TYPE_PERSONAL){
                    MmkvStorage.getMmkv().putString(INVOICE_USERNAME_KEY,buyerName)
                }
                // The result uses the same extra keys as the clear button, but the title type is
                // sent as an Int here.
                val intent = Intent().apply {
                    putExtra("params_buyer_name",buyerName)
                    putExtra("params_buyer_taxno",buyerTaxNo)
                    putExtra("params_buyer_title_type",titleType)
                }
                setResult(Activity.RESULT_OK,intent)
                finish()
            })
        }else{
            // Applies for an invoice against orderNo; on failure the error message is shown and
            // the screen stays open.
            viewModel.applyInvoice(buyerName,orderNo,titleType,buyerTaxNo,{
                if(titleType == INVOICE_TITLE_TYPE_PERSONAL){
                    MmkvStorage.getMmkv().putString(INVOICE_USERNAME_KEY,buyerName)
                }
                val intent = Intent().apply {
                    putExtra("params_buyer_name",buyerName)
                    putExtra("params_buyer_taxno",buyerTaxNo)
                    putExtra("params_buyer_title_type",titleType)
                }
                setResult(Activity.RESULT_OK,intent)
                finish()
            }) {
                TipsToast.showTips(it.message ?: "")
            }
        }

    }

    private fun initListeners(){
        findViewById<ImageView>(ViewIds.invoice_taxnumber_help_imv).click{
            InvoiceDialogs.TxtInfoDialogBuilder(this)
                .setTitleText(CodeUtil.getStringFromResource(R.string.invoice_ratepayer_title))
                .setContentText(CodeUtil.getStringFromResource(R.string.invoice_ratepayer_helpinfos))
                .show()
        }
        // Tapping the added-tax option immediately checks the electronic option again and shows a
        // reminder dialog, so the selection returns to electronic.
        findViewById<RadioButton>(ViewIds.invoice_checkbox_addtax).click {
            findViewById<RadioButton>(ViewIds.invoice_checkbox_elec).isChecked = true
            InvoiceDialogs.TxtInfoDialogBuilder(this)
                .setTitleText(CodeUtil.getStringFromResource(R.string.invoice_txt_reminder))
                .setContentText(CodeUtil.getStringFromResource(R.string.invoice_added_tax_invoice_infos))
                .show()
        }
        // The title-type buttons swap which input area is shown through selectPersonal and
        // selectCompany.
        findViewById<RadioButton>(ViewIds.invoice_personal_checkbox).click {
            selectPersonal()
        }
        findViewById<RadioButton>(ViewIds.invoice_company_checkbox).click {
            selectCompany()
        }

        // Text colors for the invoice-type group follow the checked button through
        // updateTypeColors.
        findViewById<RadioGroup>(ViewIds.invoice_type_group).setOnCheckedChangeListener { group, checkedId ->
            updateTypeColors(group,checkedId)
        }

        (findViewById<RadioGroup>(ViewIds.invoice_type_group).getChildAt(0) as RadioButton).setChecked(true)
        (findViewById<RadioGroup>(ViewIds.invoice_type_group).getChildAt(0) as RadioButton).setTextColor(Color.parseColor("#0165B8"))
    }

    /**
     * Handles only the electronic and added-tax ids and ignores any other id. The checked one gets
     * the highlight color and the other gets a muted color, which is not the same muted color in
     * both branches.
     */
    private fun updateTypeColors(group: RadioGroup, checkedId: Int) {
        if(checkedId == findViewById<RadioButton>(ViewIds.invoice_checkbox_elec).id){//电子
            findViewById<RadioButton>(ViewIds.invoice_checkbox_elec).setTextColor(Color.parseColor("#0165B8"))
            findViewById<RadioButton>(ViewIds.invoice_checkbox_addtax).setTextColor(Color.parseColor("#898E92"))
        }else if(checkedId == findViewById<RadioButton>(ViewIds.invoice_checkbox_addtax).id){
            findViewById<RadioButton>(ViewIds.invoice_checkbox_elec).setTextColor(Color.parseColor("#222427"))
            findViewById<RadioButton>(ViewIds.invoice_checkbox_addtax).setTextColor(Color.parseColor("#0165B8"))
        }
    }

    // 开票公司信息
    private fun selectCompany() {
        // Hides the personal name input and shows the company panel that holds the company name
        // and tax number fields, then gives the company option the highlight color.
        val input = findViewById<EditText>(ViewIds.invoice_username_et)
        input.gone()
        val explain = findViewById<ConstraintLayout>(ViewIds.invoice_company_content)
        explain.visible();

        findViewById<RadioButton>(ViewIds.invoice_company_checkbox).setTextColor(Color.parseColor("#0165B8"))//公司
        findViewById<RadioButton>(ViewIds.invoice_personal_checkbox).setTextColor(Color.parseColor("#222427"))//个人
    }

    // 个人
    private fun selectPersonal() {
        // The reverse of selectCompany: shows the name input, hides the company panel and
        // highlights the personal option.
        val input = findViewById<EditText>(ViewIds.invoice_username_et)
        input.visible()
        val explain = findViewById<ConstraintLayout>(ViewIds.invoice_company_content)
        explain.gone()
        findViewById<RadioButton>(ViewIds.invoice_personal_checkbox).setTextColor(Color.parseColor("#0165B8"))
        findViewById<RadioButton>(ViewIds.invoice_company_checkbox).setTextColor(Color.parseColor("#222427"))
    }

    /**
     * Left empty; the screen's data comes from the intent, MMKV and observeInvoiceHead.
     */
    override fun loadData(forceLoad: Boolean) {
    }
}
