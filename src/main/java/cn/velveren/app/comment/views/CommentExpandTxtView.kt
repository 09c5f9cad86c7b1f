/*
 * Text block that shows comment text, optionally prefixed with a language-dependent image, and
 * adds an expand/collapse control when the text runs past a line limit. setText fills the message
 * view and clears the toggle state, then posts a check of the laid-out line count. That check
 * either collapses the text and shows the control or hides the control. The control's click
 * handler is bound on each window attach and calls toggleStatus, which switches between unlimited
 * lines and the limit. The expand field is shared state: null means no toggle applies, false means
 * collapsed, and true means expanded.
 */
package cn.velveren.app.comment.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.isTrue
import com.tencent.srmsdk.ext.otherWise
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 文本超过行数阈值时自动显示展开按钮
 * 并且支持 展开/收起
 */
class CommentExpandTxtView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var expand: Boolean? = null

    // Line limit for the collapsed state; a 6-line text exceeds it, so it collapses to 4 lines
    // with an ellipsis and gets the control.
    private var mMaxLines = 4

    // Looked up on each access from the layout inflated in init, so it must not be read before
    // inflation.
    private val tvMsg: AppCompatTextView
        get() = findViewById(ResourceIds.id.cmt_view_content_tv)

    private val tvExpand: TextView
        get() = findViewById(ResourceIds.id.cmt_view_expand_tv)

    private fun toggleStatus() {
        // Does nothing until setText's posted check has found overflowing text.
        if (null == expand) return
        this.expand = !expand!!
        this.expand.takeIf { it == true }
                ?.let {
                    tvExpand.text = CodeUtil.getStringFromResource(R.string.comment_expand_pack_up)
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.product_details_arrow_up_ic), null)
                    tvMsg.maxLines = Int.MAX_VALUE
                } ?: apply {
            tvExpand.text = CodeUtil.getStringFromResource(R.string.comment_expand_more)
            tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.product_details_arrow_down_ic), null)
            tvMsg.maxLines = mMaxLines
        }
    }

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.comment_more_txt_view_layout, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindExpandClick(context)
    }

    private fun bindExpandClick(context: Context) {
        // Skips binding inside the layout editor preview.
        if (isInEditMode) return
        tvExpand.click { this.toggleStatus() }
    }

    /**
     * @param protectText 为 true 时在文本前加精选标签图
     */
    fun setText(txt: CharSequence, protectText: Boolean? = false) {
        if (txt.isBlank()) {
            gone()
        } else {
            visibility = View.VISIBLE
        }
        tvMsg.text = txt
        ((protectText ?: false).isTrue {
            val topChoicenessSpan = LanguageUtil.instance.isChinese()
                    .isTrue { R.drawable.comment_top_choiceness_zh_ic } otherWise { R.drawable.comment_top_choiceness_en_ic }
            KtImgTxtSpan().with(tvMsg).let {
                it.image(topChoicenessSpan, width = DisplayUtil.dpToPx(5), height = DisplayUtil.dpToPx(28),
                        rightPadding = DisplayUtil.dpToPx(15))
                it.text(txt)
                it.mTextView.text = it.mSpanBuilder
            }
        } otherWise {
            tvMsg.text = txt
        }).let {
            // Reset before measuring so lineCount reflects the full text and any expanded state
            // left from earlier text is dropped.
            expand = null
            tvMsg.maxLines = Int.MAX_VALUE
            // Posted so lineCount is read after the new text has been laid out.
            tvMsg.post {
                if (tvMsg.lineCount > mMaxLines) {
                    tvExpand.visibility = View.VISIBLE
                    tvExpand.text = CodeUtil.getStringFromResource(R.string.comment_expand_more)
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.product_details_arrow_down_ic), null)
                    tvMsg.maxLines = mMaxLines
                    tvMsg.ellipsize = TextUtils.TruncateAt.END
                    expand = false
                } else if (null == expand) {
                    tvExpand.visibility = View.GONE
                }
            }
        }
    }
}
