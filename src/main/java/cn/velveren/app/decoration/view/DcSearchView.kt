package cn.velveren.app.decoration.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.search.SearchGoodsShowActivity
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.ui.ScanActivity
import cn.velveren.app.utils.DataReportHelper
import com.tencent.srmsdk.permission.handleRequestPermission
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 搜索框
 */
class DcSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.dc_search_view, this, true)
        // Order matters here. Both calls put a click listener on dc_search_tv, and a view keeps
        // only one, so the listener set last by initHintClick is the one in effect.
        initSearchClicks()
        initHintClick()
    }

    /**
     * 初始化搜索相关的点击事件
     */
    private fun initSearchClicks() {
        findViewById<AppCompatTextView>(R.id.dc_search_tv).setOnClickListener {
            onSearchClick(it)
        }

        findViewById<ImageView>(R.id.dc_search_scan_iv).setOnClickListener {
            onScanClick(it)
        }
    }

    /**
     * 搜索点击处理
     */
    private fun onSearchClick(view: View) {
        // The keyword is the text field's current hint, trimmed, so it follows whatever
        // setSearchHintText last set. For example, a hint of " milk " searches "milk".
        val hint = findViewById<AppCompatTextView>(R.id.dc_search_tv).hint.toString()
        val keyword = hint.trim()

        //采用传递参数方式来搜索
        SearchGoodsShowActivity.start(context, keyword)
    }

    /**
     * 扫码点击处理
     */
    private fun onScanClick(view: View) {

        DataReportHelper.reportElementTap(context,"HomeFragment","clik_scan","event_tracking_id" to "sam_app_element_Home_scan")
        // The view's context must be a MainActivity, since it is cast to FragmentActivity here and
        // to MainActivity in the callback. The scan screen opens only when granted is non-empty
        // and denied is empty, and its result returns to MainActivity with request code 5.
        handleRequestPermission(
            context as androidx.fragment.app.FragmentActivity,
            listOf(Manifest.permission.CAMERA),
            listOf(
                CodeUtil.getStringFromResource(R.string.permission_access_camera)
            )
        ) { granted, denied ->
            if (granted.isNotEmpty() && denied.isEmpty()) {
                (context as MainActivity).startActivityForResult(
                    Intent(context, ScanActivity::class.java),
                    5
                )
            }
        }
    }

    /**
     * 初始化提示文字点击
     */
    private fun initHintClick() {
        findViewById<AppCompatTextView>(R.id.dc_search_tv).setOnClickListener {
            onHintClick(it)
        }
    }

    /**
     * 搜索默认值点击
     */
    private fun onHintClick(view: View) {
        UrlSchemeDispatchManager.dispatchUrlWithCallback(this@DcSearchView.context, "sams://search")
    }

    /**
     * 显示文字
     */
    fun setSearchHintText(text: String?) {
        // Null, empty or whitespace-only text falls back to the home_top_search_hint string, so "
        // " shows the default hint.
        findViewById<AppCompatTextView>(R.id.dc_search_tv).setHint(
            text.takeUnless { it.isNullOrBlank() }
                ?: CodeUtil.getStringFromResource(R.string.home_top_search_hint)
        )
    }

    /**
     * 扫码 透明属性处理
     */
    fun setViewAlpha(float: Float) {
        // Only the scan icon fades and the text field keeps its alpha; view alpha runs from 0
        // (invisible) to 1 (opaque).
        findViewById<ImageView>(R.id.dc_search_scan_iv).alpha = float
    }
}
