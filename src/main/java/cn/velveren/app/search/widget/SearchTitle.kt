/*
 * A search bar for the goods search screen. It inflates its layout, wires the back, cancel, clear
 * and cart buttons, and passes typed text and search actions to the host through nullable callback
 * properties. Construction casts context to SearchGoodsShowActivity, so inflating it anywhere else
 * throws ClassCastException; it also focuses the input and asks for the keyboard at once. Touching
 * the input switches to editing mode (cancel shown, back and cart hidden), and showSearchText
 * switches back to result mode. When the search key is pressed on empty input, the hint and the
 * jump link stored by setSearchHint decide the action.
 */
package cn.velveren.app.search.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.search.SearchGoodsShowActivity
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.FlyAnimationUtil
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import org.json.JSONObject

class SearchTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called after every edit with the trimmed text and all spaces removed, e.g. " red  apple "
     * arrives as "redapple".
     */
    var searchContentCall: ((String) -> Unit)? = null
    var addCardCall: (() -> Unit)? = null
    /**
     * Called on touch release with the trimmed text, spaces kept.
     */
    var showSearchNameCall: ((String) -> Unit)? = null
    /**
     * Called on the keyboard search action with typed text, a plain jump link or the hint.
     */
    var searchGoodsCall: ((String) -> Unit)? = null
    /**
     * Cached screen location of the cart button; a 0 in either slot means it still needs
     * measuring, see getShoppingCard.
     */
    var cardArr = IntArray(2)
    /**
     * Set by setSearchHint and read only when the search key is pressed on empty input; holds
     * either a keyword or a JSON object with appLink/h5Link.
     */
    var mJumpLink: String? = ""

    init {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_search_title, this, true)
        setupClicks()
    }

    private fun setupClicks() {
        findViewById<ImageView>(ViewIds.searchBack).setOnClickListener {
            onBackClick(it)
        }

        findViewById<TextView>(ViewIds.searchCancel).setOnClickListener {
            onCancelClick(it)
        }

        findViewById<ImageView>(ViewIds.searchClear).setOnClickListener {
            onClearClick(it)
        }

        findViewById<ConstraintLayout>(ViewIds.searchAddCart).setOnClickListener {
            onCartClick(it)
        }

        setupSearchInput()
    }

    private fun onBackClick(view: View) {
        finishHostActivity()
    }

    private fun onCancelClick(view: View) {
        finishHostActivity()
    }

    private fun onClearClick(view: View) {
        findViewById<EditText>(ViewIds.searchEt).setText("")
    }

    private fun onCartClick(view: View) {
        MainActivity.openCart(context)
    }

    private fun focusSearchInput(activity: Activity, searchEt: EditText) {
        searchEt.isFocusable = true // 可 获 焦 点
        searchEt.isFocusableInTouchMode = true // 可 获 焦 点
        searchEt.requestFocus()
        // ALWAYS_VISIBLE asks the window to show the keyboard whenever it gains focus, so the
        // keyboard is up as soon as the screen opens.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun setupSearchInput() {
        val searchGoodsActivity = context as SearchGoodsShowActivity
        focusSearchInput(searchGoodsActivity, findViewById(ViewIds.searchEt))
        findViewById<EditText>(ViewIds.searchEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field rather than s, trimming so whitespace-only input counts as
                // empty.
                val content = findViewById<EditText>(ViewIds.searchEt).text.toString().trim()
                findViewById<ImageView>(ViewIds.searchClear).visibility = if(TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
                searchContentCall?.invoke(content.replace(" ",""))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText>(ViewIds.searchEt).setOnTouchListener { view, motionEvent ->
            onSearchTouch(view, motionEvent)
        }

        findViewById<EditText>(ViewIds.searchEt).setOnEditorActionListener { view, actionId, event ->
            onSearchEditorAction(view, actionId, event)
        }
    }

    /**
     * Returns false so the EditText still handles the touch itself (focus, cursor placement); only
     * ACTION_UP switches to editing mode.
     */
    private fun onSearchTouch(view: View, event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_UP -> {
                onSearchFocused()
            }
        }
        return false
    }

    /**
     * Only IME_ACTION_SEARCH is handled; returning false leaves the default editor action handling
     * in place.
     */
    private fun onSearchEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val content = findViewById<EditText>(ViewIds.searchEt).text.toString().trim()
                // Typed text takes priority over hint and jump link; it is trimmed but keeps inner
                // spaces, unlike the text passed to searchContentCall.
                if (!TextUtils.isEmpty(content)) {
                    searchGoodsCall?.invoke(content)
                    reportSearch(content)
                } else {
                    val hint = findViewById<EditText>(ViewIds.searchEt).hint.toString()
                    // With empty input and no jump link, the hint is only reported and no search
                    // callback runs.
                    if (TextUtils.isEmpty(mJumpLink)){
                        reportSearch(hint)
                    }else if(!isJsonLink(mJumpLink)){
                        searchGoodsCall?.invoke(mJumpLink ?: "")
                    }
                    else if(isJsonLink(mJumpLink)){
                        // appLink wins when both links are present; e.g.
                        // {"appLink":"","h5Link":"x"} dispatches "x", and if both are empty the
                        // hint is searched.
                        val jsonObject = JSONObject(mJumpLink!!)
                        val appLink = jsonObject.optString("appLink")
                        val h5Link = jsonObject.optString("h5Link")
                        if (!TextUtils.isEmpty(appLink)) {
                            UrlSchemeDispatchManager.dispatchUrlWithCallback(context, appLink)
                        } else if (!TextUtils.isEmpty(h5Link)) {
                            UrlSchemeDispatchManager.dispatchUrlWithCallback(context, h5Link)
                        } else {
                            searchGoodsCall?.invoke(hint)
                        }
                    }
                    else {
                        searchGoodsCall?.invoke(hint)
                    }
                }
            }
        }
        return false
    }

    /**
     * Sends a "search" event with fixed index 0 and type "latest", named after the host class; any
     * exception is logged so reporting never interrupts the search.
     */
    private fun reportSearch(content:String){
        try {
            DataReport.ReportBuilder(context)
                .setType("search")
                .setPageName(context::class.java.simpleName)
                .putParam("keyword", content)
                .putParam("search_index", 0)
                .putParam("search_type", "latest")
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-SearchTitle-Error", e)
        }
    }

    /**
     * True only when the string parses as a JSON object; null, empty, plain text or a JSON array
     * string give false because the constructor throws.
     */
    fun isJsonLink(jumpLink: String?): Boolean {
        if (TextUtils.isEmpty(jumpLink)) {
            return false
        }
        return try {
            JSONObject(jumpLink ?: "")
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * An empty hintStr falls back to the home search hint resource; jumpLink is stored either way.
     */
    fun setSearchHint(hintStr: String, jumpLink: String) {
        findViewById<EditText>(ViewIds.searchEt).hint = if(TextUtils.isEmpty(hintStr))
                CodeUtil.getStringFromResource(R.string.home_top_search_hint)
            else hintStr
        mJumpLink = jumpLink
    }

    /**
     * Zero or negative hides the badge; e.g. 150 shows "99+" and 7 shows "7".
     */
    fun setCarNumber(carNumber: Int) {
        if (carNumber <= 0) {
            findViewById<TextView>(ViewIds.cartNumber).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.cartNumber).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.cartNumber).text =
                if (carNumber > 99) "99+" else carNumber.toString()
        }
    }

    /**
     * Measured lazily through FlyAnimationUtil and remeasured on each call while either coordinate
     * is 0; the cached array itself is returned.
     */
    fun getShoppingCard(): IntArray {
        if (cardArr[0] == 0 || cardArr[1] == 0){
            cardArr = FlyAnimationUtil.getViewLocation(findViewById<ConstraintLayout>(ViewIds.searchAddCart))
        }
        return cardArr
    }

    /**
     * setText fires the text watcher, so searchContentCall receives this content too; the cursor
     * and keyboard are hidden for result mode.
     */
    fun showSearchText(content: String) {
        findViewById<ImageView>(ViewIds.searchBack).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(ViewIds.searchAddCart).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.searchCancel).visibility = View.GONE
        findViewById<ImageView>(ViewIds.searchClear).visibility = View.GONE
        findViewById<EditText>(ViewIds.searchEt).setText(content)
        findViewById<EditText>(ViewIds.searchEt).isCursorVisible = false
        hideKeyboard()
    }

    /**
     * The cursor is placed at the trimmed length, and showSearchNameCall then receives the trimmed
     * text.
     */
    private fun onSearchFocused() {
        findViewById<ImageView>(ViewIds.searchBack).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.searchAddCart).visibility = View.GONE
        findViewById<TextView>(ViewIds.searchCancel).visibility = View.VISIBLE
        val content = findViewById<EditText>(ViewIds.searchEt).text.toString().trim()
        findViewById<EditText>(ViewIds.searchEt).isCursorVisible = true
        if (TextUtils.isEmpty(content)) {
            findViewById<ImageView>(ViewIds.searchClear).visibility = View.GONE
        } else {
            findViewById<ImageView>(ViewIds.searchClear).visibility = View.VISIBLE
            findViewById<EditText>(ViewIds.searchEt).setSelection(content.length)
        }
        showSearchNameCall?.invoke(content)
    }

    /**
     * Does nothing when the view's context is not an Activity.
     */
    private fun finishHostActivity() {
        if (context is Activity) {
            (context as Activity).finish()
        }
    }

    /**
     * Uses the input's window token, so it needs the EditText attached; HIDE_NOT_ALWAYS leaves a
     * keyboard that was shown with SHOW_FORCED.
     */
    private fun hideKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(ViewIds.searchEt).windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
