/*
 * A search title bar that switches between a display state and an editing state. In the display
 * state, showSearchContent shows the back and cart buttons, puts the keyword in the field, hides
 * the cursor and hides the keyboard. In the editing state, exitSearchMode shows cancel, and shows
 * clear when there is text. Typing, touching the field, tapping clear and pressing the IME search
 * key drive the callbacks the host sets. mSearchKeyWord holds the last trimmed text seen by the
 * text listener or the search action.
 */
package cn.velveren.app.discount.search

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.FlyAnimationUtil
import com.tencent.srmsdk.ext.addOnTextChangedListener
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.CodeUtil

class DiscountSearchView : ConstraintLayout {

    var mOnSearchContentChangeCallback: ((String) -> Unit)? = null //搜索框内容变化回调
    //搜索框关联关键字回调
    var mOnSearchAssociatedCallback: ((String) -> Unit)? = null
    var mOnDoSearchActionCallback: ((String) -> Unit)? = null
    var onBackPress: (() -> Unit)? = null

    /**
     * Cached screen position of the cart button, filled lazily by getShoppingCard; a zero in
     * either coordinate counts as not yet measured.
     */
    private var cardLocation = intArrayOf(0, 0) //坐标信息

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so every
     * findViewById below searches this view; listeners are wired once here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_search_title, this, true)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        //返回
        findViewById<ImageView>(ViewIds.search_back).click {
            // Finishes the host only if the context is an Activity; otherwise the tap does
            // nothing.
            finishHostActivity()
        }
        //取消
        findViewById<TextView>(ViewIds.search_cancel).click {
            // Cancel only forwards to onBackPress, so the tap does nothing while it is unset.
            onBackPress?.invoke()
        }
        //清除
        findViewById<ImageView>(ViewIds.search_clear).click {
            // Entering the editing state first reports the still-present text to the associated
            // callback; setText("") then runs the text listener with an empty string.
            exitSearchMode()
            findViewById<EditText>(ViewIds.search_et).setText("")
            findViewById<EditText>(ViewIds.search_et).requestFocus()
            // Hard cast: throws ClassCastException if this view's context is not an
            // AppCompatActivity.
            val context = context as AppCompatActivity
            requestSearchFocus(context, findViewById(ViewIds.search_et))//展示键盘
        }
        //购物车按钮
        findViewById<ConstraintLayout>(ViewIds.search_add_cart).setOnClickListener {
            // Tapping the cart area calls MainActivity.openSearch with this view's context.
            MainActivity.openSearch(context)
        }
        setupTextListeners()
    }

    /**
     * 给搜索框输入框进行聚焦搭建的方法
     */
    private fun requestSearchFocus(context: Activity, searchContent: EditText) {
        searchContent.isFocusable = true
        searchContent.isFocusableInTouchMode = true
        searchContent.requestFocus()
        // Sets the whole window's soft input mode so the keyboard is asked to show, not just this
        // field.
        context.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
    }

    private fun setupTextListeners() {
        findViewById<EditText>(ViewIds.search_et).addOnTextChangedListener {
            afterTextChanged {
                // Re-reads the field. Trimmed text decides clear visibility, e.g. "  " trims to
                // empty and hides clear.
                val s = findViewById<EditText>(ViewIds.search_et).text.toString()
                val searchContent = s.trim()
                val ivClear = findViewById<ImageView>(ViewIds.search_clear)
                ivClear.visibility = if (TextUtils.isEmpty(searchContent)) View.GONE else View.VISIBLE
                mSearchKeyWord = searchContent
                // The callback gets the text with every space removed, e.g. " a b " becomes "ab",
                // while mSearchKeyWord keeps "a b".
                mOnSearchContentChangeCallback?.invoke(searchContent.replace(" ", ""))
            }
        }

        findViewById<EditText>(ViewIds.search_et).setOnTouchListener { v, event ->
            if (MotionEvent.ACTION_UP == event.action) {
                // On finger lift the bar enters the editing state; returning false lets the
                // EditText still handle the touch for cursor and keyboard.
                exitSearchMode()
            }
            false
        }
        findViewById<EditText>(ViewIds.search_et).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s = findViewById<EditText>(ViewIds.search_et).text.toString()
                val searchContent = s.trim()
                // Empty or whitespace-only queries are ignored and no callback runs.
                if (!TextUtils.isEmpty(searchContent)) {
                    mSearchKeyWord = searchContent
                    mOnDoSearchActionCallback?.invoke(searchContent)
                }
            }
            // Returning false leaves the action to default IME handling as well.
            false
        }
    }

    fun setSearchHintContent(hintStr: String) {
        // An empty hint falls back to the string resource.
        findViewById<EditText>(ViewIds.search_et).hint = if (TextUtils.isEmpty(hintStr)) CodeUtil.getStringFromResource(R.string.home_top_search_hint) else hintStr
    }

    fun setCarNumber(carNum: Int) {
        if (carNum <= 0) {
            findViewById<TextView>(ViewIds.cart_num).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.cart_num).visibility = View.VISIBLE
            // For example, 100 shows "99+" and 5 shows "5"; 0 or a negative count hides the badge.
            findViewById<TextView>(ViewIds.cart_num).text = if (carNum > 99) "99+" else carNum.toString()
        }
    }

    fun getShoppingCard(): IntArray {
        // Re-measures until both coordinates are nonzero, so a button at x = 0 is measured on
        // every call.
        if (cardLocation[0] == 0 ||
            cardLocation[1] == 0
        ) {
            cardLocation = FlyAnimationUtil.getViewLocation(findViewById<ConstraintLayout>(ViewIds.search_add_cart))
        }
        return cardLocation
    }

    var mSearchKeyWord: String = ""
    fun showSearchContent(content: String) {
        findViewById<ImageView>(ViewIds.search_back).visibility = View.VISIBLE//返回
        findViewById<ConstraintLayout>(ViewIds.search_add_cart).visibility = View.VISIBLE//购物车
        findViewById<TextView>(ViewIds.search_cancel).visibility = View.GONE//取消
        findViewById<ImageView>(ViewIds.search_clear).visibility = View.GONE//清除
        // setText runs the text listener, which sets clear visibility from the new text, updates
        // mSearchKeyWord and invokes the content-change callback.
        findViewById<EditText>(ViewIds.search_et).setText(content)
        // exitSearchMode shows the cursor again.
        findViewById<EditText>(ViewIds.search_et).isCursorVisible = false
        hideKeyboard()
    }

    /**
     * 进入编辑状态
     * */
    private fun exitSearchMode() {
        findViewById<ImageView>(ViewIds.search_back).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.search_add_cart).visibility = View.GONE
        findViewById<TextView>(ViewIds.search_cancel).visibility = View.VISIBLE
        val searchContent = findViewById<EditText>(ViewIds.search_et).text.toString().trim()
        findViewById<EditText>(ViewIds.search_et).isCursorVisible = true
        if (TextUtils.isEmpty(searchContent)) {
            findViewById<ImageView>(ViewIds.search_clear).visibility = View.GONE
        } else {
            findViewById<ImageView>(ViewIds.search_clear).visibility = View.VISIBLE
            // The cursor goes to the trimmed length, e.g. 2 for "ab"; it lands at the end only
            // when the text has no leading or trailing spaces.
            findViewById<EditText>(ViewIds.search_et).setSelection(searchContent.length)
        }
        // Receives trimmed text, possibly empty, with inner spaces kept, unlike the content-change
        // callback.
        mOnSearchAssociatedCallback?.invoke(searchContent)
    }

    private fun finishHostActivity() {
        (context as? Activity)?.finish()
    }

    private fun hideKeyboard() {
        //隐藏键盘
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(
            findViewById<EditText>(ViewIds.search_et).windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

}
