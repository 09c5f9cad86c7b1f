/*
 * Collects a feedback message, a contact phone number and optional images, and submits them
 * through FeedbackViewModel. onCreate binds the layout to the view model, and onPostCreate then
 * wires the views: the phone field and its clear icon, a character counter, the submit button and
 * an image grid backed by FeedbackImageAdapter. Picked images come back through onActivityResult
 * and are appended to the adapter, and the submit handler later copies the adapter's list. The
 * submit button's enabled state is recomputed from both text fields whenever either one changes.
 * The callback passed to the view model shows a success tip and closes the screen.
 */
package cn.velveren.app.setting.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.FeedbackBaseBinding
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.setting.feedback.viewmodel.FeedbackViewModel
import cn.velveren.app.widget.ControlCharInputFilter
import com.tencent.srmsdk.ext.addOnTextChangedListener
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.imagepicker.ImageUtils
import com.tencent.srmsdk.imagepicker.PhotoChooseDialog
import com.tencent.srmsdk.imagepicker.PortraitBean
import com.tencent.srmsdk.imagepicker.selectPortrait
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

class FeedbackActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a plain intent carrying no extras, so any Context can call it.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    /**
     * Null until setupImageList runs in onPostCreate, so later reads use safe calls.
     */
    private var imageAdapter: FeedbackImageAdapter? = null
    /**
     * Created on first access in onCreate and scoped to this activity through ViewModelProvider,
     * so it is kept across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(FeedbackViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<FeedbackBaseBinding>(this, R.layout.activity_feed_back)
        binding.viewModel = viewModel
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Starts with an empty list, so the grid first shows only the add cell.
        setupImageList(ArrayList())

        // For a logged-in user the stored phone is filled in and the field is locked, and the
        // clear-icon rules below keep the icon hidden for them.
        if (LoginStorage.isLoggedIn()) {
            findViewById<EditText>(ViewIds.feedback_et_phone).isEnabled = false
            findViewById<EditText>(ViewIds.feedback_et_phone).setText(LoginStorage.getPhone())
        }

        // This sets the state before any listener fires, and it requires only that both fields are
        // non-empty.
        findViewById<Button>(ViewIds.feedback_submit).isEnabled =
            findViewById<EditText>(ViewIds.feedback_input_et).text.isNotEmpty() && findViewById<EditText>(ViewIds.feedback_et_phone).text.isNotEmpty()

        findViewById<ImageView>(ViewIds.feedback_phone_clear).setOnClickListener {
            findViewById<EditText>(ViewIds.feedback_et_phone).setText("")
        }
        findViewById<EditText>(ViewIds.feedback_et_phone).addOnTextChangedListener {
            afterTextChanged {
                // Each phone edit shows the clear icon only for non-empty text and a logged-out
                // user. It then enables submit only when there is feedback text and the phone has
                // exactly 11 characters.
                it.length.let { len ->
                    findViewById<ImageView>(ViewIds.feedback_phone_clear).visibility =
                        if (len > 0 && !LoginStorage.isLoggedIn()) View.VISIBLE else View.GONE
                    // a complete phone number has 11 digits
                    findViewById<Button>(ViewIds.feedback_submit).isEnabled =
                        findViewById<EditText>(ViewIds.feedback_input_et).text.isNotEmpty() &&
                            findViewById<EditText>(ViewIds.feedback_et_phone).text.length == 11 &&
                            findViewById<EditText>(ViewIds.feedback_et_phone).text.isNotEmpty()
                }
            }
        }
        // Losing focus hides the clear icon, and regaining focus shows it again under the same
        // rules as the text listener.
        findViewById<EditText>(ViewIds.feedback_et_phone).setOnFocusChangeListener { _, hasFocus ->
            findViewById<ImageView>(ViewIds.feedback_phone_clear).visibility =
                if (hasFocus && findViewById<EditText>(ViewIds.feedback_et_phone).text?.isNotEmpty() == true && !LoginStorage.isLoggedIn()) View.VISIBLE else View.GONE
        }

        findViewById<Button>(ViewIds.feedback_submit).click {
            val phone = findViewById<EditText>(ViewIds.feedback_et_phone).text.toString()
            // Checked again at click time, so an empty phone shows a tip and nothing is submitted.
            if (TextUtils.isEmpty(phone)) {
                TipsToast.showTips(R.string.feedback_tip_phone)
                return@click
            }
            val content = findViewById<EditText>(ViewIds.feedback_input_et).text.toString()
            // toList copies the adapter's paths, so later grid edits do not change what is
            // submitted, and a null adapter yields an empty list.
            val images = imageAdapter?.images?.toList().orEmpty()
            // GIF images are rejected
            if (images.any { it.endsWith("gif", true) }) {
                TipsToast.showTips(R.string.feedback_tip_image)
                return@click
            }
            viewModel.feedbackSubmit(phone, content, images) {
                TipsToast.showSuccessTips(getString(R.string.feedback_success))
                finish()
            }
        }

        // Appends the control-character filter to the layout's existing filters rather than
        // replacing them, which keeps the length filter that the next line reads.
        findViewById<EditText>(ViewIds.feedback_input_et).filters =
            findViewById<EditText>(ViewIds.feedback_input_et).filters.toMutableList().apply { add(ControlCharInputFilter()) }.toTypedArray()
        // Requires the layout to give this field a maximum length, because without a LengthFilter
        // the [0] lookup throws. For example, with max 500 the counter starts at 0/500.
        val max = findViewById<EditText>(ViewIds.feedback_input_et).filters.filterIsInstance<InputFilter.LengthFilter>()[0].max
        findViewById<TextView>(ViewIds.feedback_word_count).text = "0/$max"
        findViewById<EditText>(ViewIds.feedback_input_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counts characters after filtering, so with max 500 and 12 characters entered the
                // counter shows 12/500.
                findViewById<TextView>(ViewIds.feedback_word_count).text =
                    "${findViewById<EditText>(ViewIds.feedback_input_et).text.length}/$max"
                // Mirrors the phone listener's rule, so editing either field updates the button.
                findViewById<Button>(ViewIds.feedback_submit).isEnabled =
                    findViewById<EditText>(ViewIds.feedback_input_et).text.isNotEmpty() &&
                        findViewById<EditText>(ViewIds.feedback_et_phone).text.length == 11 &&
                        findViewById<EditText>(ViewIds.feedback_et_phone).text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun setupImageList(items: MutableList<String>) {
        findViewById<RecyclerView>(ViewIds.feedback_image_list).layoutManager = GridLayoutManager(this, 3)
        imageAdapter = FeedbackImageAdapter(this, items).apply {
            setOnAddClickListener { showPhotoChooser() }
        }
        findViewById<RecyclerView>(ViewIds.feedback_image_list).adapter = imageAdapter
    }

    /**
     * The dialog only collects a choice and is dismissed once the choice is handed to
     * selectPortrait, whose result arrives in onActivityResult.
     */
    private fun showPhotoChooser() {
        val dialog = PhotoChooseDialog(this)
        dialog.setOnSelectorListener {
            selectPortrait(this, false, DisplayUtil.dpToPx(800), DisplayUtil.dpToPx(800), 1, 1, it)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only request code 10001 with a picture_result extra is handled, and the extra is
                // cast to PortraitBean, which throws if it is another type.
                10001 -> if (data.hasExtra("picture_result")) {
                    (data.getParcelableExtra<Parcelable>("picture_result") as PortraitBean).run {
                        // A cropped result is resolved from its uri to a file path, and otherwise
                        // the bean's path is used. A null at any step adds nothing.
                        if (isCut) {
                            uri?.let { ImageUtils.getFilePath(it) }?.let { imageAdapter?.addImage(it) }
                        } else {
                            path?.let { imageAdapter?.addImage(it) }
                        }
                    }
                }
            }
        }
    }
}
