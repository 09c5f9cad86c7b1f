/*
 * Lets the user pick a return shipping company and sends the choice back to the calling activity
 * as a result. On creation it observes the delivery company list from the returned-order view
 * model, folds the flat list into lettered groups plus a trailing "other" group, and hands those
 * groups to a company adapter. Picking a company puts it into the result intent under
 * LOGISTICS_RESULTS, sets RESULT_OK and finishes. A second, text-only adapter returns its clicked
 * item under LOGISTICS_RESULT instead.
 */
package cn.velveren.app.aftersale

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.aftersale.model.AfterSaelLogisticsData
import cn.velveren.app.aftersale.repository.AfterSaleRepository
import cn.velveren.app.aftersale.viewmodel.AfterSaleModel
import cn.velveren.app.aftersale.viewmodel.AfterSaleModelFactory
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.model.OrderLogisticsBean
import cn.velveren.app.order.model.OrderLogisticsItemBean
import cn.velveren.app.order.returned.adapter.LogisticsCompanyAdapter
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel
import cn.velveren.app.order.returned.viewmodel.ReturnListViewModelFactory
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 退货物流公司选择
 */
class AfterSaleLogisticsActivity : BaseActivity() {
    /**
     * Result extra keys: LOGISTICS_RESULT carries an AfterSaelLogisticsData item from the text
     * adapter, LOGISTICS_RESULTS an OrderLogisticsItemBean from the company adapter, so a caller
     * must read the key that matches the list that produced the result.
     */
    companion object {
        const val LOGISTICS_RESULT = "LOGISTICS_RESULT"
        const val LOGISTICS_RESULTS = "LOGISTICS_RESULTS"
    }

    private val afterSaleModel by lazy {
        ViewModelProvider(this, AfterSaleModelFactory(AfterSaleRepository()))
                .get(AfterSaleModel::class.java)
    }

    /**
     * Built lazily on first access, which happens in observeCompanyList; the factory supplies a
     * new OrderRepository.
     */
    private val returnedDetailModel: OrderReturnedDetailViewModel by lazy {
        ViewModelProvider(
                this,
                ReturnListViewModelFactory(OrderRepository())
        ).get(OrderReturnedDetailViewModel::class.java)
    }

    /**
     * Grouped rows for the company list, appended to by the observer and then handed whole to the
     * adapter.
     */
    var mDataList: MutableList<OrderLogisticsBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aftersale_logistics_choose_activity)
        // The list is built and shown only when the observed data arrives, within this activity's
        // lifecycle, not directly in onCreate.
        observeCompanyList()
    }

    private fun observeCompanyList() {
        returnedDetailModel.getDeliverCompanyList().observe(this,
                Observer { result ->
                    var dataList = mutableListOf<OrderLogisticsItemBean>()
                    // An empty result gives last = -1, so the loop body never runs and only the
                    // "other" group is added.
                    try {
                        // Group consecutive companies sharing the same first character
                        val last = result.size - 1
                        // Example with first characters A, A, B: at i=0 the A stays open, at i=1 A
                        // differs from B so group A closes with two companies, at i=2 there is no
                        // successor and the final check closes group B with one.
                        for (i in 0..last) {
                            if (i + 1 < result.size) {
                                if (result[i].firstChar != result[i + 1].firstChar) {
                                    dataList.add(OrderLogisticsItemBean(result[i].code , result[i].name))
                                    // The group's code is taken from the company that closes it,
                                    // which is the last one with that first character.
                                    mDataList.add(OrderLogisticsBean(dataList, result[i].code, result[i].firstChar))
                                    dataList = mutableListOf()
                                }else{
                                    dataList.add(OrderLogisticsItemBean(result[i].code , result[i].name))
                                }
                            }
                            // The last element has no successor to compare with, so it always
                            // closes the open group here; for a one-element list this is the only
                            // branch taken.
                            if (i == result.size - 1) {
                                dataList.add(OrderLogisticsItemBean(result[i].code , result[i].name))
                                mDataList.add(OrderLogisticsBean(dataList,result[i].code,result[i].firstChar ))
                                dataList = mutableListOf()
                            }

                        }
                        // The "other" entry uses code "0" under heading "#" and always comes last.
                        val otherEntries: MutableList<OrderLogisticsItemBean> = mutableListOf()
                        otherEntries.add(OrderLogisticsItemBean("0",CodeUtil.getStringFromResource(R.string.after_sale_logistics_company_other)))
                        mDataList.add(OrderLogisticsBean(otherEntries,"0","#"))
                        mDataList
                        // The adapter is created only after mDataList is complete, so it never
                        // shows a partial grouping.
                        setupRecyclerView()
                    }catch (e: ArrayIndexOutOfBoundsException) {
                        LogUtil.e("initView-AfterSaleLogisticsActivity-error",e)
                    }
                })
    }

    private fun setupRecyclerView() {
        val logisticsCompanyAdapter = LogisticsCompanyAdapter()
        logisticsCompanyAdapter.replaceItems(mDataList)
        findViewById<RecyclerView>(R.id.rv_list).adapter = logisticsCompanyAdapter
        // A selection ends the screen at once: the chosen item goes into the result intent with
        // RESULT_OK, and finish returns it to the caller.
        logisticsCompanyAdapter.setLogisticsSelectListener(object : LogisticsCompanyAdapter.LogisticsSelectListener  {
            override fun onItemSelected(logisticsItemBean: OrderLogisticsItemBean) {
                val result = Intent()
                result.putExtra(LOGISTICS_RESULTS, logisticsItemBean)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        })
   }

    /**
     * Lazy text-row adapter whose rows are plain TextViews built in code; a click returns the item
     * at that position under LOGISTICS_RESULT and finishes.
     */
    private val logisticsAdapter: BaseRecyclerAdapter<AfterSaelLogisticsData> by lazy {
        BaseRecyclerAdapter<AfterSaelLogisticsData>(-1, arrayListOf()) {
            onItemClickListener = { _, position ->
                val result = Intent()
                result.putExtra(LOGISTICS_RESULT, getItem(position))
                setResult(Activity.RESULT_OK, result)
                finish()
            }
            setOnCreateViewHolderListener { parent, _ ->
                val viewholder = BaseRecyclerAdapter.CommonViewHolder(
                        TextView(this@AfterSaleLogisticsActivity).apply {
                            setTextColor(Color.parseColor("#222427"))
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                            setSingleLine()
                            ellipsize = TextUtils.TruncateAt.END
                            setBackgroundColor(Color.WHITE)
                            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(50))

                            // The theme's selectableItemBackground drawable is assigned after the
                            // white color above, so it replaces that color as the row background.
                            val styledAttributes = this@AfterSaleLogisticsActivity.theme.obtainStyledAttributes(
                                    intArrayOf(android.R.attr.selectableItemBackground))
                            background = styledAttributes.getDrawable(0)
                        }
                )
                viewholder.itemView.onClick {
                    // adapterPosition is read at click time, so the click maps to the item the
                    // recycled view currently shows.
                    onItemClickListener?.invoke(it, viewholder.adapterPosition)
                }
                viewholder
            }
            setOnBindViewHolderListener { viewHolder, position ->
                (viewHolder.itemView as TextView).apply {
                    // Set on every bind because views are recycled: title rows are made
                    // non-clickable, overriding the click listener attached at creation, while
                    // content rows stay clickable.
                    isClickable = !getItem(position).isTitle
                    text = getItem(position).content
                }
            }
        }
    }
}
