/*
 * Hosts the after-sale review form, where the user gives a star rating, ticks any label chips and
 * types free text, then submits all three. onCreate sets the layout, wires listeners in initViews
 * and then calls loadLabels, which fetches labels through the view model and switches the loading
 * view between loading, content and error states. selectedIds is written by the chip bindings and
 * read by the submit click. The rating field is set by the rating bar, which also enables or
 * disables submission.
 */
package cn.velveren.app.aftersale

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.aftersale.model.AfterSaleCmtLabel
import cn.velveren.app.aftersale.repository.AfterSaleRepository
import cn.velveren.app.aftersale.viewmodel.AfterSaleModel
import cn.velveren.app.aftersale.viewmodel.AfterSaleModelFactory
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.comment.drawable.ShapeDrawables
import cn.velveren.app.comment.views.MRatingBar
import com.google.android.flexbox.FlexboxLayoutManager
import com.tencent.srmsdk.ext.addOnTextChangedListener
import com.tencent.srmsdk.ext.appendColorSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil
import kotlinx.android.synthetic.main.aftersale_comment_activity.*

/**
 * AfterSaleCmtActivity
 * 售后评论页面
 */
class AfterSaleCmtActivity : BaseActivity() {
    private val viewModel by lazy {
        ViewModelProvider(this, AfterSaleModelFactory(AfterSaleRepository()))[AfterSaleModel::class.java]
    }
    // Ids of the labels currently ticked; the chip check listeners edit it and the submit click
    // sends it as it stands.
    private val selectedIds by lazy { mutableListOf<Long>() }
    // -1 表示尚未评分
    private var rating = -1
    private val labelAdapter by lazy {
        // Item views are check boxes built in code by the create listener below.
        BaseRecyclerAdapter<AfterSaleCmtLabel>(-1, mutableListOf()) {
            with(this) {
                setOnCreateViewHolderListener { _, _ ->
                    (AppCompatCheckBox(this@AfterSaleCmtActivity).apply {
                        isClickable = true
                        isChecked = false
                        gravity = Gravity.CENTER
                        setTextColor(Color.parseColor("#898E92"))
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                        setSingleLine()
                        // Removing the button drawable hides the tick box, so each label looks
                        // like a text chip whose checked state shows only through the selector
                        // background and the text color.
                        buttonDrawable = null
                        layoutParams = FlexboxLayoutManager.LayoutParams(
                                FlexboxLayoutManager.LayoutParams.WRAP_CONTENT,
                                DisplayUtil.dpToPx(28)
                        )
                        setPadding(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(5))
                        setBackgroundDrawable(ShapeDrawables.buildCheckedSelector(
                                uncheckedStrokeColor = Color.parseColor("#DCE0E4")
                        ))
                    }).run {
                        // The holder exists before the click listener, so the listener reads
                        // holder.adapterPosition when clicked and gets the row's current position
                        // rather than the one at creation.
                        val holder = BaseRecyclerAdapter.CommonViewHolder(this)
                        setOnClickListener {
                            onItemClickListener?.invoke(it, holder.adapterPosition)
                        }
                        holder
                    }
                }
                setOnBindViewHolderListener { holder, position ->
                    with(holder.itemView as AppCompatCheckBox) {
                        text = getItem(position).name
                        // Detaching the listener first stops the isChecked change below from
                        // firing a recycled view's old listener, which would add or remove the id
                        // of the label that view showed before.
                        setOnCheckedChangeListener(null)
                        // Restoring the state from selectedIds lets a chip that scrolls back into
                        // view show its earlier choice.
                        isChecked = selectedIds.contains(getItem(position).id)
                        setTextColor(Color.parseColor(if (isChecked) "#0165B8" else "#898E92"))
                        setOnCheckedChangeListener { _, checked ->
                            if (checked) {
                                setTextColor(Color.parseColor("#0165B8"))
                                // A tick appends the id and an untick removes one occurrence of
                                // it, so the list follows the chips' checked states.
                                selectedIds.add(getItem(position).id)
                            } else {
                                setTextColor(Color.parseColor("#898E92"))
                                selectedIds.remove(getItem(position).id)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aftersale_comment_activity)
        initViews()
        loadLabels()
    }

    private fun loadLabels() {
        aftersale_comment_loadingview.showLoading()
        viewModel.afterSalLabels {
            it.setOnSuccess {
                aftersale_comment_loadingview.showBaseViewNonClickable()
                // Replacing the items rather than appending them keeps labels from doubling when
                // the refresh listener runs loadLabels again.
                labelAdapter.replaceItems(it)
            }
            it.setOnError {
                aftersale_comment_loadingview.showCommonError()
            }
        }
    }

    // Clears the counter and rebuilds it from colored spans. For "abc" it shows a dark "3"
    // followed by a grey "/150". Blank text, including text made only of spaces, shows an all-grey
    // "0/150". This method only displays the 150 figure.
    private fun updateCounter(count: TextView, s: Editable?) {
        count.text = ""
        if (s == null || s.isBlank()) {
            count.appendColorSpan("0/150", Color.parseColor("#898E92"))
        } else {
            count.appendColorSpan("${s.toString().length}", Color.parseColor("#222427"))
                    .appendColorSpan("/150", Color.parseColor("#898E92"))
        }
    }

    private fun initViews() {
        aftersale_comment_loadingview.setRefreshListener {
            loadLabels()
        }
        btn_commit.click {
            // Sends the raw text, the current rating and selectedIds as they are at click time.
            viewModel.commitAfterSalCmt(
                    after_sale_cmt_et.text.toString(),
                    rating,
                    selectedIds
            ) {
                it.setOnSuccess {
                    // This activity is not finished on success.
                    startActivity(Intent(this@AfterSaleCmtActivity,AfterSaleCmtSuccessActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
                it.setOnError {
                    Toast.makeText(this@AfterSaleCmtActivity, "评论提交失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
        }
        after_sale_cmt_et.addOnTextChangedListener {
            afterTextChanged {
                updateCounter(after_sale_cmt_indicator_tv, it)
            }
        }
        // Submission starts disabled and is enabled only once the rating bar reports a non-zero
        // count. Until its listener first fires, rating keeps its -1 value.
        btn_commit.setChangeAlphaWhenDisable(true)
        rb_after_sale.setSelectedCount(0)
        btn_commit.isEnabled = false
        rb_after_sale.setOnRatingChangeListener(object : MRatingBar.OnRatingChangeListener {
            override fun onChange(count: Int) {
                rating = count
                // A zero count disables submission again and hides the evaluate group, which
                // undoes both changes made for a non-zero rating.
                if (count != 0) {
                    grp_evaluate_info.visibility = View.VISIBLE
                    btn_commit.isEnabled = true
                } else {
                    btn_commit.isEnabled = false
                    grp_evaluate_info.visibility = View.GONE
                }
            }
        })
        btn_commit.setChangeAlphaWhenPress(true)
        rv_after_sale_labels.addItemDecoration(
                GridDividerDecoration(DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(6), Color.WHITE)
        )
        rv_after_sale_labels.adapter = labelAdapter
    }
}
