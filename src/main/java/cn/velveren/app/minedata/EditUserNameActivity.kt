/*
 * Lets the user edit their nickname. The field is prefilled from LoginStorage, and each insertion
 * goes through limitInputLength, which strips disallowed characters and caps the weighted length
 * at 30. The focus field is written by the focus listener and read by the text watcher, so both
 * drive updateClearButton from the same state. On save, the trimmed text must be non-empty and at
 * least four characters long; it is then sent through MineDataViewModel.updateUserInfo, and the
 * screen closes when the returned LiveData emits. Both listeners are attached before the prefill,
 * so the stored nickname passes the same filter as typed text.
 */
package cn.velveren.app.minedata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.MineDataBaseBinding
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.minedata.repository.AddressRepository
import cn.velveren.app.minedata.viewmodel.AddressViewModelFactory
import cn.velveren.app.minedata.viewmodel.MineDataViewModel
import com.tencent.srsdk.tipstoast.TipsToast
import java.util.regex.Pattern

/**
 * 编辑用户名，或昵称
 */
class EditUserNameActivity : BaseActivity() {

    // 定义他的ViewModel
    private lateinit var viewModel: MineDataViewModel

    // edit view 是否获得到了焦点
    var focus = false

    companion object {

        /**
         * Uses a plain intent with no extras, because the current nickname is read from
         * LoginStorage rather than passed in.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, EditUserNameActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 加载布局并设置bindingView
        val binding = DataBindingUtil.setContentView<MineDataBaseBinding>(
            this,
            R.layout.activity_edit_user_name
        )

        // 初始化我们的viewModel，并且与binding绑定
        initViewModel()
        binding.viewModel = viewModel

        // 初始化view
        binding.lifecycleOwner = this
        // Runs after setContentView because every findViewById in initViews and bindEditText needs
        // the inflated layout.
        initViews()

    }

    /**
     * 初始化viewModel
     */
    private fun initViewModel() {

        // 通过Factory创建一个viewModel
        viewModel =
            AddressViewModelFactory(AddressRepository()).create(MineDataViewModel::class.java)
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        bindEditText()
        val saveBtn: TextView = findViewById(ViewIds.mine_data_save_nick)
        saveBtn.setOnClickListener {
            // 点击保存修改用户名或者昵称
            submitUserName()
        }

        val backIcon = findViewById<ImageView>(ViewIds.mine_data_nick_back)
        backIcon.setOnClickListener {
            finish()
        }

        val clearIcon = findViewById<ImageView>(ViewIds.mine_data_clear_nick)
        clearIcon.setOnClickListener {
            val inputEdit = findViewById<EditText>(ViewIds.mine_data_nick_edit)
            inputEdit.setText("")
        }
    }

    /**
     * Each failed check shows a tip and returns without sending anything.
     */
    private fun submitUserName() {
        val userName = findViewById<EditText>(ViewIds.mine_data_nick_edit).text.toString()
        val content = userName.trim()
        if (TextUtils.isEmpty(content)) {
            TipsToast.showTips(R.string.mine_data_input_nick_name)
            return
        }

        // This counts String.length, not the weighted length used by limitInputLength, so two
        // Chinese characters (weighted 4) are still rejected as too short.
        if (content.length < 4) {
            TipsToast.showTips(R.string.mine_data_nick_name_length)
            return
        }

        // Any emission from the returned LiveData closes the screen; the emitted value is not
        // inspected.
        viewModel.updateUserInfo(content).observe(this) {
            // 更新完用户信息之后finish当前页面
            finish()
        }
    }

    private fun bindEditText() {

        // Stores the focus state so afterTextChanged, which gets no focus argument, can reuse the
        // last known value.
        findViewById<EditText>(ViewIds.mine_data_nick_edit).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                focus = hasFocus
                // 更新清除按钮状态
                updateClearButton(focus)
            }

        findViewById<EditText>(ViewIds.mine_data_nick_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateClearButton(focus)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 限制用户输入长度
                limitInputLength(s, start, count)
            }
        })

        // The nickname is set after both listeners are attached, so it triggers onTextChanged with
        // count equal to its length and is filtered and truncated like typed input. A null
        // nickname leaves the field empty.
        val nickName = LoginStorage.getNickname2()
        findViewById<EditText>(ViewIds.mine_data_nick_edit).setText(nickName ?: "")
    }

    /**
     * 限制用户输入长度, 最多30个字符长度（非ASCII字符按2个计算），并过滤特殊字符
     */
    private fun limitInputLength(charSequence: CharSequence?, start: Int, count: Int) {
        // count is the number of inserted characters, so pure deletions return here and are never
        // filtered.
        if (count == 0) return

        charSequence?.apply {
            // Matches any single char outside ASCII letters, digits, whitespace and the CJK range
            // U+4E00–U+9FA5. An emoji is a surrogate pair and both halves match, so it is dropped
            // whole.
            val emoji = Pattern.compile("[^a-zA-Z0-9\\s\\u4E00-\\u9FA5]")
            val orgContent = toString().trim()
            val stringBuffer = StringBuilder()
            var length = 0
            var isNeedCut = false

            // Disallowed characters are skipped while scanning continues, but going over the limit
            // stops the scan. Example: "abc" weighs 3, and 13 following Chinese characters bring
            // it to 29; the 14th would make 31, so it and everything after it are dropped.
            for (element in orgContent) {
                val add: String = element.toString()
                if (emoji.matcher(add).find()) {
                    isNeedCut = true
                } else {
                    if (element.code < 128) {
                        length += 1
                    } else {
                        length += 2
                    }
                    if (length > 30) {
                        isNeedCut = true
                        break
                    }
                    stringBuffer.append(element)
                }
            }

            // setText re-enters onTextChanged, but the rewritten text holds only allowed
            // characters within the limit. That second pass leaves isNeedCut false, which stops
            // the recursion.
            if (isNeedCut) {
                val subConent = stringBuffer.toString().trim()
                findViewById<EditText>(ViewIds.mine_data_nick_edit).setText(subConent)
                // The cursor goes to the start of the edit, but never past index 30 or the end of the text.
                findViewById<EditText>(ViewIds.mine_data_nick_edit).setSelection(start.coerceAtMost(30).coerceAtMost(subConent.length))
            }
        }
    }

    private fun updateClearButton(focus: Boolean) {
        val clearButton: ImageView = findViewById(ViewIds.mine_data_clear_nick)
        // The button is hidden when the field is unfocused or holds only whitespace, since
        // getInputText trims.
        if (TextUtils.isEmpty(getInputText()) || !focus) {
            clearButton.visibility = View.GONE
        } else {
            clearButton.visibility = View.VISIBLE
        }
    }

    /**
     * 输入内容
     */
    private fun getInputText(): String? {
        return findViewById<EditText>(ViewIds.mine_data_nick_edit).text.toString().trim()
    }
}
