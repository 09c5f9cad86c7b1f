/*
 * Compound view made of an inflated EditText and a clear-button image, set up from styled
 * attributes. The init block reads the attributes, then initViews applies them to the inflated
 * children, then bindListeners wires the children. The order matters: initViews needs the
 * attribute fields, and bindListeners needs the children that initViews inflates. The clear image
 * shows only while the field has text and this layout reports focus, and tapping it empties the
 * field. Every text change also notifies the single optional TextChangeListener.
 */
package cn.velveren.app.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil

class EditTextDeleteView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var drawable: Drawable? = null
    var hint: String? = null
    var mTextChangeListner: TextChangeListener? = null
    /**
     * Defaults to 11 when the attribute is absent. A value of zero or less adds no length filter.
     */
    var maxLength: Int? = 0
    private var inputType = InputType.TYPE_CLASS_TEXT
    /**
     * Stays null if reading fails before this attribute. In that case the layout's own right
     * margin is kept instead of a 16 dp default.
     */
    var imageMarginRight: Int? = null

    init {
        // The indices 0 to 4 passed to the getters are positions in this styleable array.
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.editTextDeleteView)
        try {
            // Stays null when the attribute is absent, and the layout's own image is kept.
            drawable = typedArray.getDrawable(4)
            // A missing hint leaves hint null. If reading throws, the exception is logged, and the attributes
            // read after it keep their defaults (max length 0, 16 dp margin, text input type).
            hint = typedArray.getText(0)?.toString()
            maxLength = typedArray.getInteger(3, 11)
            // getDimension already returns pixels; the 16 dp fallback is converted to pixels, and
            // the result is cut down to an Int.
            imageMarginRight = typedArray.getDimension(1,DisplayUtil.dpToPx(16).toFloat()).toInt()
            inputType = typedArray.getInt(2, InputType.TYPE_CLASS_TEXT)
        } catch (e: Exception) {
            LogUtil.e("EditTextDeleteView", e)
        } finally {
            // Recycled in finally, so the TypedArray is returned even when reading throws.
            typedArray.recycle()
        }
        initViews()
        bindListeners()
    }

    private fun initViews() {
        // Attaching to this layout makes the inflated children its own, which the later
        // findViewById calls rely on.
        LayoutInflater.from(context).inflate(R.layout.common_edittext_del, this, true)
        findViewById<EditText>(ResourceIds.ViewIds.editText)?.setHint(hint)
        if (maxLength!! > 0){
            findViewById<EditText>(ResourceIds.ViewIds.editText)?.let { editText ->
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength!!))
            }
        }
        findViewById<EditText>(ResourceIds.ViewIds.editText)?.setInputType(inputType)
        imageMarginRight?.let { margin ->
            val deleteImage = findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage)!!
            val params = deleteImage.layoutParams as ConstraintLayout.LayoutParams
            // Only the right margin changes; the other three keep their current values.
            params.setMargins(params.leftMargin, params.topMargin, margin, params.bottomMargin)
            deleteImage.layoutParams = params
        }
        if (drawable != null) {
            val image = findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage)!!
            image.setImageDrawable(drawable)
        }

    }

    private fun bindListeners() {
        // Runs after initViews, because the clear image and EditText must already be inflated.
        val imageView = findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage)!!

        imageView.setOnClickListener {
            val editText = findViewById<EditText>(ResourceIds.ViewIds.editText)!!
            editText.setText("")
        }
        // 监听焦点和文本变化
        val editText = findViewById<EditText>(ResourceIds.ViewIds.editText)!!
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // hasFocus() here belongs to this layout and is true while it or any child, such
                // as the EditText, holds focus. Text set while unfocused therefore keeps the image
                // hidden.
                if (s.isNotEmpty() && hasFocus())
                    findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage)!!.visibility = View.VISIBLE
                else findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage)!!.visibility = View.GONE
                // Also fires when the image clears the field and when setText is called.
                mTextChangeListner?.setTextChange()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        // This replaces any focus listener set on the EditText elsewhere, and another one set
        // later would remove this show-and-hide behaviour.
        findViewById<EditText>(ResourceIds.ViewIds.editText).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (findViewById<EditText>(ResourceIds.ViewIds.editText).length() > 0 && hasFocus())
                    findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage)!!.visibility = View.VISIBLE
                else findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage)!!.visibility = View.GONE
            } else {
                findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage)!!.visibility = View.GONE
            }
        }
    }

    /**
     * If the EditText is not found, the null text becomes the string "null".
     */
    fun getText() = findViewById<EditText>(ResourceIds.ViewIds.editText)?.text.toString()

    fun setText(string: String?) {
        findViewById<EditText>(ResourceIds.ViewIds.editText)?.setText(string)
    }

    interface TextChangeListener {
        fun setTextChange()
    }

    /**
     * Only one listener is held; a new one replaces the old.
     */
    fun setTextChangeListner(textChangeListner: TextChangeListener) {
        this.mTextChangeListner = textChangeListner
    }

    /**
     * Makes the EditText focusable in both modes, requests focus and asks the window to show the
     * soft keyboard. With focusable set to false, focus is not gained, but the soft input mode is
     * still set.
     */
    fun requestInputFocus(focusable: Boolean, activity: AppCompatActivity) {
        val edit = findViewById<EditText>(ResourceIds.ViewIds.editText)
        edit.isFocusableInTouchMode = focusable
        edit.isFocusable = focusable
        edit.requestFocus()
        activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }

    /**
     * Takes dp and converts it to pixels, unlike the attribute, which already holds pixels. For
     * example, 16 becomes 16 dp worth of pixels on the right margin.
     */
    fun setDeleteMarginRight(marginRight: Int){
        val layoutParams = findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage).layoutParams as ConstraintLayout.LayoutParams
        layoutParams?.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            DisplayUtil.dpToPx(marginRight),
            layoutParams.bottomMargin
        )
        findViewById<AppCompatImageView>(ResourceIds.ViewIds.deleteImage).layoutParams = layoutParams
    }

    fun setEditTextColor(@ColorInt color: Int){
        findViewById<EditText>(ResourceIds.ViewIds.editText).setTextColor(color)
    }
}
