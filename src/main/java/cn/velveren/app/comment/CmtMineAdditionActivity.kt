/*
 * Shows one of the user's earlier product comments and lets them post a follow-up to it. The
 * comment arrives as a JSON string in the intent and is decoded once into comments. bindComment
 * then fills the image, name, rating, text and time views and wires up the character counter, the
 * submit button and the rules link. A separate observer loads the rules text from the view model.
 * Submitting checks the rating and text, sends a one-item comment list through
 * viewModel.addGoodsComments, and on success returns RESULT_OK and closes.
 */
package cn.velveren.app.comment

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.comment.model.CommentEvaluationNotesModel
import cn.velveren.app.comment.model.PagePersonComments
import cn.velveren.app.comment.repository.CmtMineRepository
import cn.velveren.app.comment.views.MRatingBar
import cn.velveren.app.comment.viewmodel.CmtMineViewModel
import cn.velveren.app.comment.viewmodel.CmtMineViewModelFactory
import cn.velveren.app.databinding.CommentBinding
import cn.velveren.app.product.views.ProductFoldTextView
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.setSingleClickListener

import com.google.gson.Gson
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.addOnTextChangedListener
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 追评
 */
class CmtMineAdditionActivity : BaseActivity(), DataLoader   {
    /**
     * Created on first access, which happens in onCreate's binding block. ViewModelProvider keeps
     * the same instance for this activity across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, CmtMineViewModelFactory(CmtMineRepository())).get(CmtMineViewModel::class.java)
    }

    /**
     * Stays null when the intent extra is missing, because Gson returns null for an empty string.
     * Every later read therefore falls back to a default.
     */
    private var comments: PagePersonComments? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataBinding: CommentBinding = DataBindingUtil.setContentView(this, R.layout.cmtmine_superaddition_activity)
        dataBinding.apply {
            lifecycleOwner = this@CmtMineAdditionActivity
            reviewData = this@CmtMineAdditionActivity
            commentItem = viewModel
        }

        bindComment()
        observeNotes()
    }

    /**
     * Nothing is loaded here: the comment comes from the intent, and the rules come from
     * observeNotes.
     */
    override fun loadData(isRefresh: Boolean) {

    }

    private fun bindComment() {
        // With no extra, dataStr is empty and comments becomes null. The whole let block is then
        // skipped, and only the rules link gets wired.
        val dataStr = intent?.getStringExtra(COMMENT_ITEM_PARAM) ?: ""
        comments = Gson().fromJson(dataStr, PagePersonComments::class.java)
        comments?.let {
            findViewById<AsyncImageView>(ViewIds.comment_superaddition_image).setUrl(it.productImage ?: "")
            findViewById<TextView>(ViewIds.comment_superaddition_name).text = it.productName
            // An auto comment has no real score, so the stars are editable and start at 0, which
            // forces the user to pick one. Otherwise the earlier score is shown locked, with 1
            // used when it is null.
            if (it.isAutoComment == true){
                findViewById<MRatingBar>(ViewIds.comment_superaddition_rating).setStarEnabled(true)
                findViewById<MRatingBar>(ViewIds.comment_superaddition_rating).selectedCount = 0
            } else {
                findViewById<MRatingBar>(ViewIds.comment_superaddition_rating).setStarEnabled(false)
                findViewById<MRatingBar>(ViewIds.comment_superaddition_rating).selectedCount = it.commentScore ?: 1
            }
            if (TextUtils.isEmpty(it.commentContent)) {
                findViewById<ProductFoldTextView>(ViewIds.comment_superaddition_content).text = CodeUtil.getStringFromResource(R.string.comment_no_comment_yet)
            } else {
                findViewById<ProductFoldTextView>(ViewIds.comment_superaddition_content).text = it.commentContent
            }
            // A null time shows as an empty label.
            findViewById<TextView>(ViewIds.comment_superaddition_time).text = it.commentTime?.toDateString("yyyy.MM.dd HH:mm:ss") ?: ""
            findViewById<EditText>(ViewIds.comment_superaddition_et).addOnTextChangedListener {
                afterTextChanged {
                    // Here it is the Editable, not the comment. Typing "hello" shows 5/500, while
                    // text made only of spaces shows 0/500.
                    if (it.isBlank()) {
                        findViewById<TextView>(ViewIds.comment_superaddition_count).text = "0/500"
                    } else {
                        val length = it.toString().length
                        findViewById<TextView>(ViewIds.comment_superaddition_count).text = "$length/500"
                    }
                }
            }
            findViewById<QMUIRoundButton>(ViewIds.comment_submit_btn).apply {
                setChangeAlphaWhenPress(true)
                click {
                    // isEmpty only tests for length zero, so text made only of spaces still
                    // reaches submitComment.
                    if (TextUtils.isEmpty(this@CmtMineAdditionActivity.findViewById<EditText>(ViewIds.comment_superaddition_et).text)) {
                        TipsToast.showTips(R.string.comment_add_content_error_hint)
                    } else {
                        submitComment()
                    }
                }
            }
        }

        findViewById<ConstraintLayout>(ViewIds.comment_rules_layout).setSingleClickListener {
            WebViewActivity.startWebView(this@CmtMineAdditionActivity, WebUrls.vpayLoginUrl)
        }
    }

    /**
     * 操作须知
     */
    private fun observeNotes() {
        // Observed with this activity as lifecycle owner, so showRules runs for each emission
        // while the activity is alive.
        viewModel.getEvaluationNotes(2).observe(this) {
            showRules(it)
        }
    }

    private fun showRules(rulesModel: CommentEvaluationNotesModel) {
        // Turns literal backslash-n pairs into real line breaks, so "a\\nb" shows on two lines. A
        // null rule text shows as empty.
        findViewById<TextView>(ViewIds.comment_rules_tv).text = rulesModel.commentRuleWord?.replace("\\n","\n") ?: ""
    }

    private fun submitComment(){

        // The score is checked before the text, and only for auto comments, because only they have
        // an editable rating.
        if (comments?.isAutoComment == true && this.findViewById<MRatingBar>(ViewIds.comment_superaddition_rating).selectedCount < 1) {
            TipsToast.showTips(R.string.comment_selector_score_error_hint)
        } else if (TextUtils.isEmpty(this.findViewById<EditText>(ViewIds.comment_superaddition_et).text.toString())) {
            TipsToast.showTips(R.string.comment_add_content_error_hint)
        } else {
            val goodsCommentDTOS: MutableList<Map<String, Any>> = mutableListOf()
            // If comments is null, spuId is sent as -1 and isAutoComment as false. The score is
            // always read from the rating bar.
            val mapData = mapOf(
                "commentContent" to findViewById<EditText>(ViewIds.comment_superaddition_et).text.toString(),
                "commentScore" to findViewById<MRatingBar>(ViewIds.comment_superaddition_rating).selectedCount,
                "goodsName" to (comments?.productName ?: ""),
                "goodsPic" to (comments?.productImage ?: ""),
                "isAgainComment" to true,
                "spuId" to (comments?.spuId ?: -1),
                "isAutoComment" to (comments?.isAutoComment ?: false)
            )
            goodsCommentDTOS.add(mapData)
            // Every tap that passes validation starts a new request and observation. orderNo falls
            // back to an empty string and storeId to -1.
            viewModel.addGoodsComments(null,
                8888, 0, comments?.orderNo ?: "", comments?.storeId ?: -1, goodsCommentList = goodsCommentDTOS).observe(this){
                handleSubmitResult(it)
            }
        }
    }

    /**
     * A success hands RESULT_OK to the caller and closes the screen. A failure stays on the screen
     * and shows the server message only when it is non-empty; otherwise it shows nothing.
     */
    private fun handleSubmitResult(response: DataResponse<Any>) {
        if (response.success) {
            setResult(RESULT_OK)
            finish()
        } else {
            if (!TextUtils.isEmpty(response.msg)) {
                TipsToast.showTips(response.msg)
            }
        }
    }

    companion object {
        const val COMMENT_BUNDLE = "COMMENT_BUNDLE"
        /**
         * Intent extra key whose value must be a PagePersonComments JSON string, read in
         * bindComment.
         */
        const val COMMENT_ITEM_PARAM = "COMMENT_ITEM_PARAM"
    }
}
