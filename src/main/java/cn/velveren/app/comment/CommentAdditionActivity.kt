/*
 * Lets the user add follow-up comments to the goods of one order. The order's items, creation
 * time, store id and order number travel in the launching Intent, with the items as one JSON
 * string. loadData decodes them and asks CmtPublishViewModel for each item's existing comment,
 * which fills CommentListAdapter. The adapter collects scores and new text, and the submit button
 * validates them, turns each comment into a plain map and posts the list together with the order
 * fields. On success the screen closes with RESULT_OK, and rule text for the list footer comes
 * from a separate view-model query.
 */
package cn.velveren.app.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.comment.adapter.CommentListAdapter
import cn.velveren.app.comment.repository.CmtMineRepository
import cn.velveren.app.comment.viewmodel.CmtPublishViewModel
import cn.velveren.app.comment.viewmodel.CmtPublishViewModelFactory
import cn.velveren.app.databinding.CommentAdditionBindingBase
import cn.velveren.app.order.model.OrderItemVO
import cn.velveren.app.utils.binding.DataLoader
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class CommentAdditionActivity : BaseActivity(), DataLoader {

    companion object {
        const val ORDER_ITEM_VOS_PARAMS = "ORDER_ITEM_VOS_PARAMS"
        const val ORDER_CREATE_TIME = "ORDER_CREATE_TIME"
        const val STORE_ID = "STORE_ID"
        const val ORDER_NO = "ORDER_NO"
        const val ORDER_ITEM_VOS_LIST = "ORDER_ITEM_VOS_LIST"

        /**
         * Builds the Intent from the order fields and starts the screen; loadData reads every one
         * of these extras back, so all of them must be supplied.
         */
        fun start(
            context: Context,
            orderItemVOs: List<OrderItemVO>,
            orderCreateTime: Long,
            storeId: String,
            orderNo: String,
        ) {
            val intent = Intent(context, CommentAdditionActivity::class.java)

            // The items go in as a single JSON string rather than as parcelables; loadData
            // reverses this with JsonParser and Gson.
            intent.putExtra(ORDER_ITEM_VOS_PARAMS, Gson().toJson(orderItemVOs))
            intent.putExtra(ORDER_CREATE_TIME, orderCreateTime)
            // loadData reads the store id back as a Long extra
            intent.putExtra(STORE_ID, storeId.toLongOrNull() ?: -1L)
            intent.putExtra(ORDER_NO, orderNo)

            context.startActivity(intent)
        }
    }

    /**
     * Filled from the Intent in loadData and sent with every submission; the initial values hold
     * only until the first load runs.
     */
    private var orderNo: String? = null
    private var orderCreateTime: Long = -1L
    private var storeId: Long? = -1L
    private var orderItemVOs: List<OrderItemVO> = arrayListOf()

    private val viewModel: CmtPublishViewModel by lazy {
        ViewModelProvider(this, CmtPublishViewModelFactory(CmtMineRepository()))
            .get(CmtPublishViewModel::class.java)
    }

    private val adapter by lazy {
        CommentListAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<CommentAdditionBindingBase>(
            this,
            R.layout.comment_superaddition_activity
        )
        binding.lifecycleOwner = this
        binding.setListState(this)
        binding.publishModel = viewModel

        initViews()
        // Rule words are requested with show place 2, and the returned commentRuleWord, possibly
        // null, is passed straight to the adapter footer.
        observeRuleWords()
        loadData(false)
    }

    private fun initViews() {
        val submitButton: QMUIRoundButton = findViewById(ResourceIds.ViewIds.comment_addition_submit)
        submitButton.setChangeAlphaWhenPress(true)
        submitButton.click { submitComments() }

        val recyclerView: RecyclerView = findViewById(ResourceIds.ViewIds.comment_addition_list)
        recyclerView.adapter = adapter
    }

    private fun observeRuleWords() {
        viewModel.getEvaluationNotes(showPlace = 2).observe(this, Observer {
            adapter.setFooterText(it?.commentRuleWord)
        })
    }

    /**
     * Scores are checked before content, so when both are missing the user sees only the score
     * hint; a toast is shown before false is returned.
     */
    private fun validateInputs(): Boolean {
        if (!adapter.isAllScored()) {
            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.comment_selector_score_error_hint))
            return false
        }

        if (!adapter.isAllContentFilled()) {
            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.comment_add_content_error_hint))
            return false
        }
        return true
    }

    private fun submitComments() {
        if (!validateInputs()) {
            return
        }

        // Each adapter comment becomes a map with nulls replaced by empty text, score 0 or false,
        // and isAgainComment set to true for every entry; a null list from getComments becomes an
        // empty list, which is still submitted.
        val comments = adapter.getComments()?.map { comment ->
            mapOf(
                "commentContent" to (comment.newCommentContent ?: ""),
                "commentScore" to (comment.commentScore ?: 0),
                "goodsName" to (comment.goodsName ?: ""),
                "goodsPic" to (comment.goodsPic ?: ""),
                "isAgainComment" to true,
                "isAnonymity" to (comment.isAnonymity ?: false),
                "spuId" to comment.spuId,
                "isAutoComment" to (comment.isAutoComment ?: false)
            )
        }.orEmpty()

        // The store id falls back to -1 and the order number to an empty string when loadData has
        // not set them.
        viewModel.addGoodsComments(
            buyTime = orderCreateTime,
            orderNo = orderNo ?: "",
            storeId = storeId ?: -1L,
            goodsCommentList = comments
        ).observe(this, Observer { result ->
            if (result.success) {
                // RESULT_OK lets a caller that started this screen for a result reload its own
                // list.
                setResult(RESULT_OK)
                finish()
            } else if (!TextUtils.isEmpty(result.msg)) {
                TipsToast.showTips(result.msg)
            }
        })
    }

    /**
     * Every order field is re-read from the Intent on each call, so forceRefresh changes nothing
     * here; the item JSON is parsed element by element into OrderItemVO objects.
     */
    override fun loadData(forceRefresh: Boolean) {
        val itemVOsParams = intent?.getStringExtra(ORDER_ITEM_VOS_PARAMS) ?: ""
        orderCreateTime = intent?.getLongExtra(ORDER_CREATE_TIME, -1L) ?: -1L
        orderNo = intent?.getStringExtra(ORDER_NO) ?: ""
        storeId = intent?.getLongExtra(STORE_ID, -1)

        orderItemVOs = JsonParser()
            .parse(itemVOsParams).asJsonArray.map {
                Gson()
                    .fromJson(it, OrderItemVO::class.java)
            }

        // Each item's spuId is turned into text in item order and sent with the order number; the
        // existing comments that come back replace the adapter's contents.
        val spuIds = arrayListOf<String>()
        for (index in orderItemVOs.indices) {
            spuIds.add(orderItemVOs[index].spuId.toString())
        }

        viewModel.getOrderCommentList(orderNo ?: "", spuIds).observe(this, Observer {
            adapter.replaceComments(it)
        })
    }

}
