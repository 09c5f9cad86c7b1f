/*
 * Runs a screen where a logged-in user binds a membership card by typing or scanning a
 * 17-character card number, then proving ownership with a name or a join date. Each complete
 * number that differs from the last one checked goes to the view model, and a successful check
 * stores the returned card data in memberCard and unlocks the name field. updateSubmitState runs
 * after every input change and enables the bind button only when a checked card, a 17-character
 * number and a name or date are all present. submitBind compares the entries with the stored card
 * before asking the view model to bind, and uses the last edited field to choose which error to
 * show.
 */
package cn.velveren.app.members

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.chat.ChatActivity
import cn.velveren.app.databinding.MembersBindBaseBinding
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.model.MemberCardCheckData
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.members.widget.CardNumberEditText
import cn.velveren.app.members.widget.TextWatcherAdapter
import cn.velveren.app.network.ServerEnv
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.ui.ScanActivity
import cn.velveren.app.utils.NumberFormatKt
import cn.velveren.app.utils.SoftKeyboardWatcher
import cn.velveren.app.widget.DatePickerDialogFragment

import com.tencent.srmsdk.permission.handleRequestPermission
import com.tencent.srmsdk.utils.CodeUtil

/**
 * Views are looked up by ViewIds through findViewById; the data binding only receives the view
 * model.
 */
class MembersCardBindActivity : BaseActivity() {

    /**
     * Assigned in initViewModel, which onCreate calls before the binding or any listener touches
     * it; it serves both the card check and the bind request.
     */
    private lateinit var mViewModel: MembersViewModel

    /**
     * Holds the result of the latest successful check. Each check response resets it first, so
     * after a failed check the bind button stays disabled and submitBind returns at once.
     */
    private var memberCard: MemberCardCheckData? = null
    /**
     * Written only by the name and date watchers. Only the value 1 sends a failed submit to the
     * name error; any other value, including the initial 0, shows the date error.
     */
    private var inputSource: Int = 0 // 1：姓名 2：加入时间
    /**
     * Stops a repeat check when the text changes but still reads the same 17 characters. It is
     * cleared whenever the length is not 17, so deleting a digit and typing it again checks the
     * number again.
     */
    private var lastCheckedCardNumber: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<MembersBindBaseBinding>(
            this, R.layout.activity_members_card_bind
        )
        // Must come before setMemberInfo, because mViewModel is lateinit and would throw if read
        // unassigned.
        initViewModel()
        binding.setMemberInfo(mViewModel)
        // Lets LiveData used in the layout's binding expressions update with this activity's
        // lifecycle.
        binding.lifecycleOwner = this
        initViews()
    }


    private fun initViewModel() {
        mViewModel = MembersViewModelFactory(MembersPowerProvider())
            .create(MembersViewModel::class.java)
    }


    private fun initViews() {

        setupCardNumberInput()
        setupJoinDateInput()
        setupNameInput()

        // The name field stays locked until a card check succeeds; checkCardNumber unlocks it.
        setNameInputEnabled(false)

        findViewById<ImageView>(ViewIds.cardNumberClear).setOnClickListener{
            findViewById<CardNumberEditText>(ViewIds.cardNumberInput).setText("")
        }

        findViewById<ImageView>(ViewIds.nameClear).setOnClickListener{
            findViewById<EditText>(ViewIds.nameInput).setText("")
        }

        findViewById<ImageView>(ViewIds.scanButton).setOnClickListener{
            requestCameraAndScan()
        }

        findViewById<TextView>(ViewIds.bindButton).setOnClickListener{
            submitBind()
        }

        findViewById<TextView>(ViewIds.homeButton).setOnClickListener{
            openHome()
        }

        findViewById<TextView>(ViewIds.chatButton).setOnClickListener{
            openChat()
        }

        findViewById<TextView>(ViewIds.powerButton).setOnClickListener{
            openPower()
        }

        findViewById<ConstraintLayout>(ViewIds.joinDateLayout).setOnClickListener{
            showDatePicker()
        }

        SoftKeyboardWatcher.attach(this, object : SoftKeyboardWatcher.SoftKeyboardChangeListener {
            override fun onKeyboardShown(height: Int) {

            }

            // When the keyboard hides, an empty number or one shorter than 17 characters shows the
            // card code error. Longer numbers pass this test.
            override fun onKeyboardHidden(height: Int) {
                val number = findViewById<CardNumberEditText>(ViewIds.cardNumberInput).getContent()
                if (TextUtils.isEmpty(number) || number.length < 17) {
                    findViewById<TextView>(ViewIds.cardNumberError).setText(CodeUtil.getStringFromResource(R.string.members_card_code_error))
                    findViewById<TextView>(ViewIds.cardNumberError).setVisibility(View.VISIBLE)
                }
            }
        })
    }

    private fun setupCardNumberInput() {
        // In order, the listener refreshes the bind button, shows or hides the clear icon and
        // label, hides any old error, and sends a check only when the text is exactly 17
        // characters long and differs from lastCheckedCardNumber.
        findViewById<CardNumberEditText>(ViewIds.cardNumberInput).setOnAfterTextChangedistener { s ->
            updateSubmitState()
            if ((TextUtils.isEmpty(s))) {
                findViewById<ImageView>(ViewIds.cardNumberClear).setVisibility(View.GONE)
                findViewById<TextView>(ViewIds.cardNumberLabel).setVisibility(View.GONE)
            } else {
                findViewById<ImageView>(ViewIds.cardNumberClear).setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.cardNumberLabel).setVisibility(View.VISIBLE)
            }
            findViewById<TextView>(ViewIds.cardNumberError).setVisibility(View.GONE)
            if (!TextUtils.isEmpty(s) && s.length == 17) {
                if (!TextUtils.equals(lastCheckedCardNumber, s)) {
                    lastCheckedCardNumber = s
                    checkCardNumber(s)
                }
            } else {
                lastCheckedCardNumber = ""
            }
        }
        findViewById<CardNumberEditText>(ViewIds.cardNumberInput).setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // The clear icon shows only while the field has focus and its trimmed text is not
                // empty; losing focus always hides it.
                val s = findViewById<CardNumberEditText>(ViewIds.cardNumberInput).getText().toString().trim()
                findViewById<ImageView>(ViewIds.cardNumberClear).setVisibility(if (!TextUtils.isEmpty(s)) View.VISIBLE else View.GONE)
            } else {
                findViewById<ImageView>(ViewIds.cardNumberClear).setVisibility(View.GONE)
            }
        })
    }


    /**
     * One flag sets touch focus, focus and enabled state together. requestFocus runs both when
     * enabling and when disabling, so a successful check moves focus to the name field.
     */
    private fun setNameInputEnabled(enabled: Boolean) {
        findViewById<EditText>(ViewIds.nameInput).setFocusableInTouchMode(enabled)
        findViewById<EditText>(ViewIds.nameInput).setFocusable(enabled)
        findViewById<EditText>(ViewIds.nameInput).setEnabled(enabled)
        findViewById<EditText>(ViewIds.nameInput).requestFocus()
    }

    private fun checkCardNumber(cardNumber: String) {
        // Hiding the keyboard before the request also fires onKeyboardHidden, which runs its
        // length test on the number just entered.
        hideKeyboard()
        mViewModel.checkMemberCard(cardNumber).observe(this,
            androidx.lifecycle.Observer {

                // Reset before anything else, so a null response leaves no card and returns
                // without touching any view.
                memberCard = null
                if (it == null) {
                    return@Observer
                }

                if (!it.success) {
                    setNameInputEnabled(false)
                    findViewById<TextView>(ViewIds.cardNumberError).setVisibility(View.VISIBLE)
                    findViewById<TextView>(ViewIds.cardNumberError).setText(getErrorMessage(it.code, it.data))
                } else {
                    // A success with no data still yields a non-null card built from defaults, so
                    // submit is not blocked. The first name is shown as a hint, so firstName "Li"
                    // displays as "(*Li)".
                    memberCard = it.data ?: MemberCardCheckData()
                    findViewById<TextView>(ViewIds.firstNameText).setText("(*" + memberCard!!.firstName + ")")
                    findViewById<TextView>(ViewIds.cardNumberError).setVisibility(View.GONE)

                    setNameInputEnabled(true)
                }
                // Runs after memberCard has changed, so the button state reflects the new check
                // result.
                updateSubmitState()
            })
    }

    private fun setupNameInput() {
        findViewById<EditText>(ViewIds.nameInput).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?,  start:Int,  count:Int,  after:Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?,  start:Int,  before:Int,  count:Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Any edit to the name, clearing included, marks the name as the last edited field
                // for submitBind.
                inputSource = 1
                updateSubmitState()
                findViewById<ImageView>(ViewIds.nameClear).setVisibility(if (TextUtils.isEmpty(editable)) View.GONE else View.VISIBLE)
                findViewById<TextView>(ViewIds.nameLabel).setVisibility(if (TextUtils.isEmpty(editable)) View.GONE else View.VISIBLE)

                findViewById<TextView>(ViewIds.nameError).setVisibility(View.GONE)
            }
        })

        findViewById<EditText>(ViewIds.nameInput).setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val s = findViewById<EditText>(ViewIds.nameInput).getText().toString().trim()
                findViewById<ImageView>(ViewIds.nameClear).setVisibility(if (!TextUtils.isEmpty(s)) View.VISIBLE else View.GONE)
            } else {
                findViewById<ImageView>(ViewIds.nameClear).setVisibility(View.GONE)
            }
        })
    }

    private fun setupJoinDateInput() {
        findViewById<TextView>(ViewIds.joinDateText).addTextChangedListener(object : TextWatcherAdapter() {
            // The join date text changes only through the picker, so picking a date sets
            // inputSource to 2.
            override fun afterTextChanged(s: Editable) {
                inputSource = 2
                updateSubmitState()
                findViewById<TextView>(ViewIds.joinDateLabel).setVisibility(if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE)
                findViewById<TextView>(ViewIds.joinDateError).setVisibility(View.GONE)
            }
        })
    }

    private fun updateSubmitState() {
        val number = findViewById<CardNumberEditText>(ViewIds.cardNumberInput).getContent()
        val name = findViewById<EditText>(ViewIds.nameInput).getText().toString().trim()
        val date = findViewById<TextView>(ViewIds.joinDateText).text.toString().trim()
        // Example: a checked card, a 17-character number, an empty name and a picked date give
        // enabled = true. Clear the date as well and it becomes false. Selected drives the
        // button's look, and clickable controls whether taps register.
        val enabled = memberCard != null && !TextUtils.isEmpty(number) && number.length == 17 && (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(date))
        findViewById<TextView>(ViewIds.bindButton).setSelected(enabled)
        findViewById<TextView>(ViewIds.bindButton).setClickable(enabled)
    }

    private fun showDatePicker() {
        val picker = DatePickerDialogFragment.newInstance()
        // newInstance returns a nullable type, and the code asserts it is non-null.
        picker!!.setDateSelectListener(object : DatePickerDialogFragment.DateSelectListener {
            override fun onDateSelected(year: Int, month: Int, day: Int) {
                val yearString = year.toString()
                // Month and day are padded to two digits, so month 3 and day 7 become "03" and
                // "07". That gives the yyyy-MM-dd form that submitBind compares against the card's
                // join time.
                val monthString = if (month < 10) "0$month" else month.toString()
                val dayString = if (day < 10) "0$day" else day.toString()
                findViewById<TextView>(ViewIds.joinDateText).setText("$yearString-$monthString-$dayString")
            }
        })
        picker.show(supportFragmentManager, null)
    }

    private fun requestCameraAndScan() {
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.CAMERA)
        val messages = ArrayList<String>()
        messages.add(CodeUtil.getStringFromResource(R.string.permission_access_camera))

        // The scanner opens only when the callback reports at least one granted permission and
        // none left inactive. Its result returns to onActivityResult under SCAN_REQUEST_CODE.
        handleRequestPermission(this, permissions, messages) { permissionsToActivate, permissionsInactivated ->
            if (permissionsToActivate.isNotEmpty() && permissionsInactivated.isEmpty()) {
                val intent = Intent(this@MembersCardBindActivity, ScanActivity::class.java)
                startActivityForResult(intent, SCAN_REQUEST_CODE)
            }
        }
    }

    private fun submitBind() {
        // Without a successful check there is nothing to compare against, so the tap does nothing.
        if (memberCard == null) {
            return
        }

        val number = findViewById<CardNumberEditText>(ViewIds.cardNumberInput).getContent()
        val name = findViewById<EditText>(ViewIds.nameInput).getText().toString().trim()
        val date = findViewById<TextView>(ViewIds.joinDateText).text.toString().trim()
        // Binding goes ahead when either the name or the join date matches
        if (!TextUtils.equals(name, memberCard!!.lastName) &&
                !TextUtils.equals(date, NumberFormatKt.formatTime(memberCard!!.joinTime, "yyyy-MM-dd"))) {

            // On a mismatch the join date row is made visible, offering the date as a second way
            // to prove ownership. inputSource then picks which field's error is shown.
            findViewById<ConstraintLayout>(ViewIds.joinDateLayout).setVisibility(View.VISIBLE)
            if (inputSource == 1) {
                findViewById<TextView>(ViewIds.nameError).setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.joinDateError).setVisibility(View.GONE)
            } else {
                findViewById<TextView>(ViewIds.nameError).setVisibility(View.GONE)
                findViewById<TextView>(ViewIds.joinDateError).setVisibility(View.VISIBLE)
            }
            return
        }

        // The value the bind LiveData emits is not inspected; any emission opens
        // MembersBuyOkActivity with the argument 2.
        mViewModel.bindMemberCard(number, name, date).observe(this, androidx.lifecycle.Observer{
            MembersBuyOkActivity.start(this, 2)
        })
    }

    private fun openHome() {
        // This activity's own intent is forwarded to MainActivity.
        MainActivity.start(this, intent)
    }

    private fun openChat() {
        // Chat opens as a visitor, identified by the device ID, with a flag for the production
        // server environment.
        ChatActivity.startActivity(this, "visiter", androidId, "", ServerEnv.isProduction())
    }

    private val androidId: String
        get() {
            // Reads the ANDROID_ID setting. A null result is replaced with a fixed literal, so
            // chat always gets a non-null ID.
            var id = Settings.System.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
            if (id == null) {
                id = "123"
            }
            return id
        }

    private fun openPower() {
        MembersPowerActivity.launch(this)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the card field's window token. HIDE_NOT_ALWAYS leaves the keyboard up if it was
        // forced open.
        imm.hideSoftInputFromWindow(findViewById<CardNumberEditText>(ViewIds.cardNumberInput).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Maps the server code to a message. A null or empty code and any unlisted code both give the
     * generic card code error. The already-bound case puts the bound mobile number into the format
     * string, or an empty string when data or mobile is missing.
     */
    private fun getErrorMessage(code: String?, data: MemberCardCheckData?): String {
        if (TextUtils.isEmpty(code)) {
            return CodeUtil.getStringFromResource(R.string.members_card_code_error)
        }
        var message: String
        when (code) {
            "MEMBERSHIP_CARD_NOT_EXIST" -> message = CodeUtil.getStringFromResource(R.string.members_card_code_is_no)
            "MEMBERSHIP_CARD_UNABLE_TO_BIND" -> message = CodeUtil.getStringFromResource(R.string.members_card_code_error_unable_bind)
            "MEMBERSHIP_CARD_BECAME_INVALID" -> message = CodeUtil.getStringFromResource(R.string.members_card_code_error_failure)
            "MEMBER_CARD_BINDED_FAILURE" -> {
                var mobile: String = ""
                if (data != null && !TextUtils.isEmpty(data.mobile)) {
                    mobile = data.mobile
                }
                message = String.format(CodeUtil.getStringFromResource(R.string.members_card_code_already_bind), mobile)
            }
            else -> message = CodeUtil.getStringFromResource(R.string.members_card_code_error)
        }
        return message
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SCAN_REQUEST_CODE && resultCode ==  Activity.RESULT_OK) {
            // On RESULT_OK the returned intent is asserted non-null. Only an intent that carries
            // the scan extra is handled.
            if (data!!.hasExtra("scan_result_data")) {

                val result = data.getStringExtra("scan_result_data")
                // A digits-only result goes into the card field, which fires its text listener and
                // so checks the number if it is 17 characters long. Any other result shows the
                // error and leaves the field unchanged.
                if (TextUtils.isDigitsOnly(result)) {
                    findViewById<TextView>(ViewIds.cardNumberError).setVisibility(View.GONE)
                    findViewById<CardNumberEditText>(ViewIds.cardNumberInput).setText(result)
                } else {
                    findViewById<TextView>(ViewIds.cardNumberError).setVisibility(View.VISIBLE)
                    findViewById<TextView>(ViewIds.cardNumberError).setText(CodeUtil.getStringFromResource(R.string.members_card_code_error))
                }
            }
        }
    }

    companion object {

        /**
         * Links the scan launch in requestCameraAndScan to its handling in onActivityResult.
         */
        const val SCAN_REQUEST_CODE = 101

        /**
         * Opens this screen only for a logged-in user; otherwise it opens the login selector.
         */
        fun start(context: Context) {
            val intent = Intent(context, MembersCardBindActivity::class.java)
            if (LoginStorage.isLoggedIn()) {
                context.startActivity(intent)
            } else {
                LoginSelectorActivity.launch(context)
            }
        }
    }

}
