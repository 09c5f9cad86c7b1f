/*
 * Renders one profile tag as a styled title plus a FlowLayout of value chips, and applies
 * selection rules on each tap. bindData sets the title, passes maxSelectCount to the FlowLayout
 * and installs an adapter whose getView styles each chip from the value's isSelect and canSelect
 * flags. A click listener changes those flags on the tagList objects and then calls
 * notifyDataChanged so the chips are drawn again. Selection state therefore lives in the
 * CompleteInfoTagValue objects the caller passed in.
 */
package cn.velveren.app.minedata.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.databinding.MineDataInfoItemBinding
import cn.velveren.app.members.model.CompleteInfoTagValue
import cn.velveren.app.widget.flowlayout.FlowLayout
import cn.velveren.app.widget.flowlayout.FlowLayoutAdapter
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class MineDataInfoItemView : FrameLayout {

    private val binding: MineDataInfoItemBinding
    /**
     * An 8dp margin on each side of every chip, converted once per view instance.
     */
    val margin = DisplayUtil.dpToPx(8)

    /**
     * The shorter constructors delegate here, so the binding is always inflated and attached to
     * this FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = MineDataInfoItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    fun bindData(title: String, subTitle: String, tagList: List<CompleteInfoTagValue>, maxSelectCount: Int) {

        // With a subtitle, the text becomes "title subtitle". The title style covers 0 to
        // title.length, and the subtitle style runs from there to the end, so the joining space
        // gets the subtitle style. For example, "Age" and "optional" give "Age optional", styled
        // 0–3 and 3–12.
        if (subTitle.isNotEmpty()) {
            "$title $subTitle".run {
                SpannableString(this).also {
                    it.setSpan(TextAppearanceSpan(
                        context,
                        R.style.CompleteMineDataInfoTitleStyle
                    ),
                        0,
                        title.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    it.setSpan(TextAppearanceSpan(
                        context,
                        R.style.CompleteMineDataInfoSubTitleStyle
                    ),
                        title.length,
                        this.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }.apply {
                // The SPANNABLE buffer type keeps the spans on the displayed text.
                binding.title.setText(this, TextView.BufferType.SPANNABLE)
            }
        } else {
            binding.title.text = title
        }
        binding.flowLayout.maxSelectCount = maxSelectCount
        // One params instance is shared by every chip this adapter creates.
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(margin, margin, margin, margin)
        }
        binding.flowLayout.adapter = object : FlowLayoutAdapter<CompleteInfoTagValue>(tagList) {
            override fun getView(layout: FlowLayout, index: Int, value: CompleteInfoTagValue?): View {
                return (View.inflate(context, R.layout.complete_mine_info_item_text, null) as TextView).apply {
                    this.layoutParams = layoutParams
                    // A null value shows an empty chip with unselected styling.
                    text = value?.tagValue ?: ""
                    if (value?.isSelect == true) {
                        setTextColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                        setBackgroundResource(R.drawable.select_tag_bg_select)
                    } else {
                        setTextColor(CodeUtil.getColorFromResource(R.color.color_4f5356))
                        setBackgroundResource(R.drawable.select_tag_bg)
                    }
                    // Every chip is a freshly inflated TextView, so only disabled values end up at
                    // half alpha.
                    if (value?.canSelect == false) {
                        alpha = 0.5f
                    }
                }
            }
        }
        // Every branch returns false. Each branch that changes flags then redraws the chips.
        binding.flowLayout.setOnTagClickListener { _, position, _ ->
            val clickSelected = tagList[position]
            when {
                // Tapping a disabled value changes nothing and redraws nothing.
                !clickSelected.canSelect -> false
                // A mutex value ignores maxSelectCount. Selecting it clears and disables all other
                // values; tapping it again clears everything and re-enables the others. For
                // example, with A, B and a mutex None, tapping None disables A and B, and tapping
                // None again frees them.
                clickSelected.mutex == "1" -> {
                    if (!clickSelected.isSelect) {
                        tagList.forEachIndexed { index, completeInfoTagValue ->
                            if (index == position) {
                                completeInfoTagValue.isSelect = true
                            } else {
                                completeInfoTagValue.isSelect = false
                                completeInfoTagValue.canSelect = false
                            }
                        }
                    } else {
                        tagList.forEachIndexed { index, completeInfoTagValue ->
                            if (index == position) {
                                completeInfoTagValue.isSelect = false
                            } else {
                                completeInfoTagValue.isSelect = false
                                completeInfoTagValue.canSelect = true
                            }
                        }
                    }
                    binding.flowLayout.adapter.notifyDataChanged()
                    false
                }
                else -> {
                    // The tapped value is toggled first, then the limit is enforced. With single
                    // choice, the other values are cleared, so tapping B while A is selected
                    // leaves only B. With multiple choice, the count is taken after the toggle.
                    // For example, with a maximum of 3, the third pick disables every unselected
                    // value, and dropping back to 2 re-enables them.
                    clickSelected.isSelect = !clickSelected.isSelect
                    if (maxSelectCount == 1) {
                        tagList.forEachIndexed { index, completeInfoTagValue ->
                            if (index != position) {
                                completeInfoTagValue.isSelect = false
                            }
                        }
                    } else {
                        val selectCount = tagList.filter {
                            it.isSelect
                        }.size
                        if (selectCount == maxSelectCount) {
                            tagList.forEach {
                                if (!it.isSelect) {
                                    it.canSelect = false
                                }
                            }
                        } else if (selectCount == maxSelectCount - 1) {
                            tagList.forEach {
                                if (!it.isSelect) {
                                    it.canSelect = true
                                }
                            }
                        }
                    }
                    binding.flowLayout.adapter.notifyDataChanged()
                    false
                }
            }
        }
    }
}
