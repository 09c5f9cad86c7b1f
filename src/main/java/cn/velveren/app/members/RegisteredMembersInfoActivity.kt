/*
 * Collects a phone number, SMS code, surname and given name for member registration, then opens
 * MembersBuyActivity with the member type, phone, names and exchange data taken from the launch
 * intent. TextWatchers on the four inputs toggle tip labels and clear icons and call
 * refreshSubmitState, which enables submit only when validateInputs passes. The login state read
 * from LoginStorage decides both the form layout and the submit path: a logged-in user goes
 * straight to the buy screen, while anyone else first runs registerMember and then getUserInfo. A
 * 60-second CountDownTimer locks the get-code button after each SMS request.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import cn.velveren.app.R
import cn.velveren.app.databinding.ActivityRegisteredMembersInfoBinding
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.utils.binding.FocusToggleListener
import cn.velveren.app.view.TitleBar
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.CodeUtil
import java.util.regex.Pattern

class RegisteredMembersInfoActivity : BaseActivity() {

    private lateinit var mViewModel: MembersViewModel

    /**
     * Set only by refreshLoginState; when true, the SMS code is not required and the phone field
     * cannot be edited.
     */
    private var isLogin = false
    /**
     * Stays -1 when the launch intent carries no "members_type"; only the value 1 gets the first
     * submit style in updateButtonStyle.
     */
    private var membersType = -1
    private var isExchangeModel: Boolean = false
    private var exchangeTicket: String = ""
    /**
     * 60000 ms with a 1000 ms interval gives about sixty ticks; a tick with 59000 ms left shows
     * "59s" on the get-code button.
     */
    private val timer = object : CountDownTimer(60000, 1000) {
        // Restores the get-code label and enables the button again only if the phone field holds
        // at least 11 characters after trimming, the same test refreshSubmitState uses.
        override fun onFinish() {
            findViewById<TextView>(R.id.members_tv_get_code).isClickable = true
            findViewById<TextView>(R.id.members_tv_get_code).isSelected = false
            val phoneNumber = findViewById<EditText>(R.id.members_et_phone_code).text.toString().trim()
            findViewById<TextView>(R.id.members_tv_get_code).isEnabled = !TextUtils.isEmpty(phoneNumber) && phoneNumber.length >= 11
            findViewById<TextView>(R.id.members_tv_get_code).text = CodeUtil.getStringFromResource(R.string.login_to_obtain)
        }

        override fun onTick(millisUntilFinished: Long) {
            // The button is made unclickable rather than disabled, so it keeps its enabled look
            // while the seconds count down.
            findViewById<TextView>(R.id.members_tv_get_code).isClickable = false
            findViewById<TextView>(R.id.members_tv_get_code).isEnabled = true
            findViewById<TextView>(R.id.members_tv_get_code).isSelected = false
            findViewById<TextView>(R.id.members_tv_get_code).text = "${millisUntilFinished / 1000}s"
        }
    }

    companion object {
        /**
         * The extra keys written here must match the keys read in initArguments; omitted optional
         * arguments arrive as false and "".
         */
        fun startActivity(
            context: Context,
            memberType: Int,
            isExchangeModel: Boolean = false,
            exchangeTicket: String = ""
        ) {
            val intent = Intent(context, RegisteredMembersInfoActivity::class.java).apply {
                putExtra("members_type", memberType)
                putExtra("members_is_exchange_model", isExchangeModel)
                putExtra("members_exchange_ticket", exchangeTicket)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initArguments and bindInputListeners, because everything
        // after this point looks views up with findViewById.
        val binding = DataBindingUtil.setContentView<ActivityRegisteredMembersInfoBinding>(this, R.layout.activity_registered_members_info)
        // Must run before the binding gets the view model, since mViewModel is lateinit and
        // reading it earlier throws UninitializedPropertyAccessException.
        initArguments()
        binding.viewModel = mViewModel
        binding.lifecycleOwner = this@RegisteredMembersInfoActivity
        bindInputListeners()
    }

    override fun onDestroy() {
        // Stops further ticks, whose callbacks would otherwise keep touching this activity's views
        // after it is destroyed.
        timer.cancel()
        super.onDestroy()
    }

    private fun initArguments(){
        membersType = intent.getIntExtra("members_type", -1)
        isExchangeModel = intent.getBooleanExtra("members_is_exchange_model", false)
        // getStringExtra returns null for a missing key, so the ticket falls back to "".
        exchangeTicket = (intent.getStringExtra("members_exchange_ticket")) ?: ""
        // The view model is built straight from the factory instead of a ViewModelProvider, so a
        // new instance comes with each onCreate.
        mViewModel = MembersViewModelFactory(MembersPowerProvider()).create(MembersViewModel::class.java)
    }

    private fun bindInputListeners() {

        // Each input paired with its clear icon
        val map = mapOf<View, View>(
            (findViewById<EditText>(R.id.members_et_name) to findViewById<ImageView>(R.id.members_iv_name_clear)),
            (findViewById<EditText>(R.id.members_et_surname) to findViewById<ImageView>(R.id.members_iv_surname_clear)),
            (findViewById<EditText>(R.id.members_et_sms_code) to findViewById<ImageView>(R.id.members_iv_sms_code_clear)),
            (findViewById<EditText>(R.id.members_et_phone_code) to findViewById<ImageView>(R.id.members_iv_phone_clear))
        )
        // Every edit text gets its own FocusToggleListener, each holding the whole input-to-icon
        // map.
        map.keys.forEach { editText ->
            editText.onFocusChangeListener = FocusToggleListener(map)
        }

        // Exchange mode only changes texts: the title, the phone tip and the welcome line.
        if (isExchangeModel) {
            findViewById<TextView>(R.id.members_tv_phone_tip).setText(R.string.members_phone_code)
            findViewById<TitleBar>(R.id.members_title_bar).setCenterTxt(getString(R.string.personal_center_exchange_member))
            findViewById<TextView>(R.id.members_tv_phone_tip).setText(R.string.exchange_member_phone_warning)
            findViewById<TextView>(R.id.members_tv_welcome).setText(R.string.exchange_member_welcome)
        }

        // The get-code button requests an SMS for the current phone text; onNextClick starts the
        // countdown when the result arrives.
        findViewById<TextView>(R.id.members_tv_get_code).setOnClickListener { onNextClick(this) }
        findViewById<TextView>(R.id.members_tv_submit).setOnClickListener { onSubmitClick() }
        findViewById<EditText>(R.id.members_et_phone_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // An empty field hides its tip label; each change re-checks whether submit may be
            // enabled.
            override fun afterTextChanged(editable: Editable?) {
                findViewById<TextView>(R.id.members_tv_phone_tip).visibility = toVisibility(editable?.toString())
                // When logged in, the phone field is filled from storage and locked, so its clear
                // icon is kept out of view.
                if (!isLogin) findViewById<ImageView>(R.id.members_iv_phone_clear).visibility = toVisibility(editable?.toString())
                refreshSubmitState()
            }
        })

        findViewById<EditText>(R.id.members_et_sms_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                findViewById<TextView>(R.id.members_tv_sms_code_tip).visibility = toVisibility(editable?.toString())
                findViewById<ImageView>(R.id.members_iv_sms_code_clear).visibility = toVisibility(editable?.toString())
                refreshSubmitState()
            }
        })

        findViewById<EditText>(R.id.members_et_surname).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                findViewById<TextView>(R.id.members_tv_surname_tip).visibility = toVisibility(editable?.toString())
                findViewById<ImageView>(R.id.members_iv_surname_clear).visibility = toVisibility(editable?.toString())
                refreshSubmitState()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // A second watcher on the same field, doing the name filtering in onTextChanged, apart
        // from the visibility watcher above.
        findViewById<EditText>(R.id.members_et_surname).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // limitNameLength may call setText here, which fires every watcher on this field
                // again; the second pass finds only allowed text within the limit and leaves it
                // unchanged.
                limitNameLength(findViewById<EditText>(R.id.members_et_surname), text, start, count)
            }
        })

        findViewById<EditText>(R.id.members_et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                findViewById<TextView>(R.id.members_tv_name_tip).visibility = toVisibility(editable?.toString())
                findViewById<ImageView>(R.id.members_iv_name_clear).visibility = toVisibility(editable?.toString())
                refreshSubmitState()
            }
        })

        findViewById<EditText>(R.id.members_et_name).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                limitNameLength(findViewById<EditText>(R.id.members_et_name), text, start, count)
            }
        })

        // Clearing through setText fires the field's watchers, which hide the icon and tip and
        // refresh the submit state.
        findViewById<ImageView>(R.id.members_iv_phone_clear).setSingleClickListener { findViewById<EditText>(R.id.members_et_phone_code).setText("") }
        findViewById<ImageView>(R.id.members_iv_sms_code_clear).setSingleClickListener { findViewById<EditText>(R.id.members_et_sms_code).setText("") }
        findViewById<ImageView>(R.id.members_iv_surname_clear).setSingleClickListener { findViewById<EditText>(R.id.members_et_surname).setText("") }
        findViewById<ImageView>(R.id.members_iv_name_clear).setSingleClickListener { findViewById<EditText>(R.id.members_et_name).setText("") }

        // Runs after all watchers are registered, so the phone setText in refreshLoginState
        // reaches the phone watcher and updates the tip and submit state.
        updateButtonStyle()
        refreshLoginState()
    }

    // Keeps only Latin letters and CJK characters, CJK counting double, up to a weight of 30
    private fun limitNameLength(editText: EditText, charSequence: CharSequence?, start: Int, count: Int) {
        // A zero count means text was only deleted, which cannot add a disallowed character or
        // raise the weight.
        if (count == 0) {
            return
        }
        if (charSequence == null) {
            return
        }
        val regEx = "[^a-zA-Z\u4E00-\u9FA5]"
        val pattern = Pattern.compile(regEx)
        val inputText = charSequence.toString().trim()
        val limitedText = StringBuilder()
        var needTruncate = false
        var totalLength = 0
        // Scans the whole field text, not just the inserted part, so the result replaces the
        // entire content.
        for (char in inputText) {

            if (pattern.matcher(char.toString()).find()) {
                needTruncate = true
                continue
            }
            // Allowed characters below code 128 are ASCII letters weighing 1; CJK characters weigh
            // 2. For example, fifteen CJK characters reach 30, and a sixteenth makes 32 and stops
            // the scan.
            totalLength += if (char.code < 128) {
                1
            } else {
                2
            }
            if (totalLength > 30) {
                needTruncate = true
                break
            }
            limitedText.append(char)
        }
        // The text is rewritten only when something was removed or cut, so valid input keeps its
        // cursor and does not retrigger the watchers.
        if (needTruncate) {
            val limited = limitedText.toString()
            editText.setText(limited.trim())
            // The cursor goes back to the start of the edit, capped at 30.
            editText.setSelection(start.coerceAtMost(30))
        }
    }

    private fun updateButtonStyle() {
        // Type 1 gets one gradient selector with white text; every other value, including the
        // default -1, gets the other selector with dark text.
        if (membersType == 1) {
            findViewById<TextView>(R.id.members_tv_submit).background = ContextCompat.getDrawable(this@RegisteredMembersInfoActivity, R.drawable.members_0165b8_gradient_selector)
            findViewById<TextView>(R.id.members_tv_submit).setTextColor(ContextCompat.getColor(this@RegisteredMembersInfoActivity, R.color.white))
        } else {
            findViewById<TextView>(R.id.members_tv_submit).background = ContextCompat.getDrawable(this@RegisteredMembersInfoActivity, R.drawable.members_efa468_ffc989_gradient_selector)
            findViewById<TextView>(R.id.members_tv_submit).setTextColor(ContextCompat.getColor(this@RegisteredMembersInfoActivity, R.color.color_222427))
        }
    }

    private fun refreshLoginState() {
        // isLogin is assigned before the phone setText below, so the phone watcher already sees
        // the new state when it decides about the clear icon.
        isLogin = LoginStorage.isLoggedIn
        if (isLogin) {
            // A logged-in user reuses the stored phone, so the SMS line, title and input block are
            // hidden and the phone field cannot be focused or edited.
            findViewById<EditText>(R.id.members_et_phone_code).setText(LoginStorage.phone)
            findViewById<View>(R.id.members_v_sms_code_line).visibility = View.GONE
            findViewById<TextView>(R.id.members_tv_sms_code_title).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.members_cl_sms_code).visibility = View.GONE
            findViewById<EditText>(R.id.members_et_phone_code).isFocusableInTouchMode = false
            findViewById<EditText>(R.id.members_et_phone_code).isFocusable = false
            findViewById<EditText>(R.id.members_et_phone_code).isEnabled = false
            findViewById<EditText>(R.id.members_et_phone_code).requestFocus()
            refreshSubmitState()
        } else {
            // Logged out, the phone field starts empty and editable and the SMS code rows are
            // shown.
            findViewById<EditText>(R.id.members_et_phone_code).setText("")
            findViewById<View>(R.id.members_v_sms_code_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.members_tv_sms_code_title).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.members_cl_sms_code).visibility = View.VISIBLE
            findViewById<EditText>(R.id.members_et_phone_code).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.members_et_phone_code).isFocusable = true
            findViewById<EditText>(R.id.members_et_phone_code).isEnabled = true
            findViewById<EditText>(R.id.members_et_phone_code).requestFocus()
            refreshSubmitState()
        }
    }

    private fun refreshSubmitState() {
        val phoneNumber = findViewById<EditText>(R.id.members_et_phone_code).text.toString().trim()
        val numberCode = findViewById<EditText>(R.id.members_et_sms_code).text.toString().trim()
        val surname = findViewById<EditText>(R.id.members_et_surname).text.toString().trim()
        val name = findViewById<EditText>(R.id.members_et_name).text.toString().trim()
        findViewById<TextView>(R.id.members_tv_submit).let {
            // The selected state carries the style and the enabled state mirrors it, so a
            // highlighted submit button is always clickable.
            it.isSelected = validateInputs(phoneNumber, numberCode, surname, name)
            it.isEnabled = it.isSelected
        }
        // The get-code button needs a phone of at least 11 characters, while validateInputs
        // demands exactly 11; the isSelected check is false throughout the countdown, since the
        // timer clears it.
        findViewById<TextView>(R.id.members_tv_get_code).isEnabled = !findViewById<TextView>(R.id.members_tv_get_code).isSelected && !TextUtils.isEmpty(phoneNumber) && phoneNumber.length >= 11
    }

    private fun validateInputs(phoneNumber: String, numberCode: String, surname: String, name: String): Boolean {
        // Length is counted after trimming and digits are not checked, so any 11 characters pass.
        val validPhoneNumber = !TextUtils.isEmpty(phoneNumber) && phoneNumber.length == 11
        // Logged-in users skip the code check; others need exactly six characters, so 12345 fails
        // and 123456 passes.
        val validNumberCode = isLogin || !(TextUtils.isEmpty(numberCode) || numberCode.length != 6)
        return validPhoneNumber && validNumberCode && !TextUtils.isEmpty(surname) && !TextUtils.isEmpty(name)
    }

    private fun toVisibility(text: String?): Int {
        return if (TextUtils.isEmpty(text)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun onNextClick(activity: RegisteredMembersInfoActivity) {
        val phone = activity.findViewById<EditText>(R.id.members_et_phone_code).text.toString().trim()
        // The observer is tied to the activity lifecycle and starts the timer on each value the
        // returned LiveData emits, whatever that value is.
        activity.mViewModel.getSMSCode(phone).observe(activity) {
            activity.timer.start()
        }
    }

    private fun onSubmitClick() {
        val phone = findViewById<EditText>(R.id.members_et_phone_code).text.toString().trim()
        val smsCode = findViewById<EditText>(R.id.members_et_sms_code).text.toString().trim()
        val surname = findViewById<EditText>(R.id.members_et_surname).text.toString().trim()
        val name = findViewById<EditText>(R.id.members_et_name).text.toString().trim()
        // The submit path follows the login state read at setup: logged in goes straight to
        // purchase, otherwise registration comes first.
        if (isLogin) {
            goBuyActivity(phone, surname, name)
        } else {
            checkPhoneThenLogin(phone, smsCode, surname, name)
        }
    }

    private fun goBuyActivity(phone: String, surname: String, name: String) {
        MembersBuyActivity.start(
            this@RegisteredMembersInfoActivity,
            membersType,
            phone,
            surname,
            name,
            isExchangeModel = isExchangeModel,
            exchangeTicket = exchangeTicket
        )
    }

    /**
     * The calls are chained, so getUserInfo is only requested after registerMember emits, and the
     * buy screen opens only after the user info emits; emitted values are not inspected.
     */
    private fun checkPhoneThenLogin(phone: String, smsCode: String, surname: String, name: String) {
        mViewModel.registerMember(phone, smsCode).observe(this) {
            mViewModel.getUserInfo().observe(this) {
                MembersBuyActivity.start(
                    this@RegisteredMembersInfoActivity,
                    membersType,
                    phone,
                    surname,
                    name,
                    isExchangeModel = isExchangeModel,
                    exchangeTicket = exchangeTicket
                )
            }
        }
    }
}
