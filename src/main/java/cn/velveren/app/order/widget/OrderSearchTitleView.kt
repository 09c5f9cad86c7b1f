/*
 * Provides the search bar for the order search screen: a text field, a clear icon and a cancel
 * button that finishes the hosting activity. On creation and after each clear it shows the
 * keyboard and reports focus true. A search action with non-blank text sends the trimmed text to
 * onSearch, then hides the keyboard and reports false. setSearchContent fills the field from
 * outside and also hides the keyboard. Keyboard calls cast the context to OrderSearchActivity, so
 * the view must be hosted there.
 */
package cn.velveren.app.order.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.Id.order_search_cancel
import cn.velveren.app.ResourceIds.Id.order_search_et
import cn.velveren.app.ResourceIds.Id.search_delete
import cn.velveren.app.order.front.OrderSearchActivity
import cn.velveren.app.utils.binding.hideKeyboard
import cn.velveren.app.utils.binding.showKeyboard
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible

class OrderSearchTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives true when the keyboard is shown or the field is tapped, and false after it is
     * hidden by a search or by setSearchContent.
     */
    var onFocusChangeCall: ((Boolean) -> Unit)? = null
    var onSearch: ((String) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_order_search_title, this, true)
        // Runs after inflation so the child views can be found.
        initViews()
    }

    private fun initViews() {
        initSearchInput()

        findViewById<TextView>(order_search_cancel).setOnClickListener {
            // Cancel only finishes the screen when the context is an Activity; otherwise it does
            // nothing.
            if (context is Activity) {
                (context as Activity).finish()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initSearchInput() {
        // Posted so the keyboard request runs after the field is attached and laid out.
        findViewById<EditText>(order_search_et).post {
            showKeyboard(context as OrderSearchActivity, findViewById<EditText>(order_search_et))
            onFocusChangeCall?.invoke(true)
        }
        findViewById<EditText>(order_search_et).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // The text is trimmed, so a field holding only spaces still hides the delete
                    // icon.
                    val trimText = p0?.toString()?.trim() ?: ""
                    if (trimText.isEmpty()) {
                        this@OrderSearchTitleView.findViewById<ImageView>(search_delete).gone()
                    } else {
                        this@OrderSearchTitleView.findViewById<ImageView>(search_delete).visible()
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
        }
        findViewById<ImageView>(search_delete).setOnClickListener {
            // Clearing the text triggers afterTextChanged, which hides the delete icon.
            findViewById<EditText>(order_search_et).setText("")
            findViewById<ImageView>(search_delete).post {
                showKeyboard(context as OrderSearchActivity, findViewById<EditText>(order_search_et))
                onFocusChangeCall?.invoke(true)
            }
        }
        findViewById<EditText>(order_search_et).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                onFocusChangeCall?.invoke(true)
            }
            // Returning false leaves the normal touch handling of the EditText, such as cursor
            // placement and focus, in place.
            false
        }
        findViewById<EditText>(order_search_et).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Surrounding spaces are dropped before the empty check and before the text is
                // passed to onSearch.
                val searchText = findViewById<EditText>(order_search_et).text.toString().trim()
                if (!TextUtils.isEmpty(searchText)) {
                    onSearch?.invoke(searchText)
                    findViewById<EditText>(order_search_et).post {
                        hideKeyboard(context as OrderSearchActivity, findViewById<EditText>(order_search_et))
                        onFocusChangeCall?.invoke(false)
                    }
                }
                // The search action is consumed even when the text is blank, in which case nothing
                // else happens.
                true
            } else {
                false
            }
        }
    }

    fun setSearchContent(searchContent: String) {
        // Empty content is ignored and leaves the field as it was.
        if (!TextUtils.isEmpty(searchContent)) {
            // Setting the text fires the watcher, so the delete icon becomes visible.
            findViewById<EditText>(order_search_et).setText(searchContent)
            findViewById<ImageView>(search_delete).post {
                hideKeyboard(context as OrderSearchActivity, findViewById<EditText>(order_search_et))
                onFocusChangeCall?.invoke(false)
            }
        }
    }

}
