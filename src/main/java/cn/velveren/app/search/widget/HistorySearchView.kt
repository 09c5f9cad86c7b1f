/*
 * Shows search history as a label list with clear and expand controls, plus a hot-search label
 * list, and turns taps on either into callbacks, navigation and analytics reports. Callers push
 * content through setHistoryData, addHistory and setFoundData. The view keeps its own copies in
 * historyList and foundData and hands them to the label views. Deleting or clearing history only
 * notifies deleteHistoryCall or clearHistoryCall, so the shown history changes only when a caller
 * pushes new data. While a history label's delete button is visible, the next tap on most controls
 * only hides it; dismissDeleteViewIfShown makes that decision.
 */
package cn.velveren.app.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.search.dialog.HintDialog
import cn.velveren.app.search.model.SearcFoundModel
import cn.velveren.app.utils.ChineseTextUtils
import cn.velveren.app.view.CustomLabelView
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import org.json.JSONObject

/**
 * 历史搜索视图组件
 * 
 * 该视图组件是搜索历史记录的容器，整合历史搜索标题、清空按钮、展开按钮和历史标签列表，
 * 以及热门搜索标签的显示和交互。
 * 
 * 主要功能：
 * - 搜索历史标题显示和清空功能
 * - 搜索历史标签列表管理
 * - 展开收起功能（数量超过2时显示展开按钮）
 * - 热门搜索标签展示
 * - 历史记录添加、删除管理
 * - 搜索行为数据上报
 * - 删除确认对话框处理
 * 
 * @property itemClickCall 历史项或热门搜索点击回调函数
 * @property deleteHistoryCall 删除历史记录回调函数
 * @property clearHistoryCall 清空所有历史记录回调函数
 * @property historyList 历史搜索记录数据集合
 * @property foundData 热门搜索数据集合
 * @property expanded 展开/收起状态标识
 */
class HistorySearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 历史项/热门搜索点击回调函数
     * 当用户点击搜索历史项或热门搜索项时，将搜索关键词作为参数传递给外部处理
     * 
     * @param String 被点击的搜索关键词
     */
    var itemClickCall: ((String) -> Unit)? = null

    /**
     * 删除历史记录回调函数
     * 当用户删除单个历史记录项时，将被删除的关键词传递给外部处理
     * 
     * @param String 被删除的历史记录关键词
     */
    var deleteHistoryCall: ((String) -> Unit)? = null

    /**
     * 清空所有历史记录回调函数
     * 当用户确认清空所有搜索历史时，通知外部执行清空操作
     */
    var clearHistoryCall: (() -> Unit)? = null

    /**
     * 展开状态标识
     * 标识历史标签是否处于展开状态，控制展开按钮的文字显示和标签区域的显示行数
     */
    private var expanded = false
    
    /**
     * 历史搜索记录数据集合
     * 存储用户的历史搜索关键词，最新的在前，最多保存10条记录
     */
    private val historyList = ArrayList<String>()
    
    /**
     * 热门搜索数据集合
     * 存储热门搜索关键词数据，包含跳转链接和类型信息
     */
    private var foundData = ArrayList<SearcFoundModel>()
    
    /**
     * 构造时传入的上下文
     */
    private val context: Context

    /**
     * 初始化历史搜索视图
     * 加载布局文件并初始化事件监听器
     * 
     * @param context 上下文对象，用于访问资源
     */
    init {
        // The context is kept in a field because the dialog, the analytics builder and URL
        // dispatch all use it from the click handlers.
        this.context = context
        // Inflating with attachToRoot true makes the layout's children children of this view.
        // initListeners must run after this, because every findViewById call there looks the
        // children up here.
        LayoutInflater.from(context).inflate(R.layout.history_search_view, this, true)
        initListeners()
    }

    /**
     * 初始化所有事件监听器
     * 统一管理各个视图组件的交互逻辑，包括按钮点击、标签操作和根布局点击
     */
    private fun initListeners() {
        // 设置历史标签的点击事件监听器
        bindLabelListeners()
        
        // 设置热门搜索标签的点击事件监听器
        bindFoundListeners()

        // 设置清空历史按钮点击事件
        findViewById<TextView>(ResourceIds.ViewIds.clearHistory).setOnClickListener { 
            // When a delete button is showing, the first tap only hides it, and the confirmation
            // dialog opens on the next tap.
            if (dismissDeleteViewIfShown()) {
                showDeleteDialog()
            }
        }
        
        // 设置展开按钮点击事件
        findViewById<TextView>(ResourceIds.ViewIds.expandToggle).setOnClickListener { 
            // This uses the same gate as the clear button: a tap that hides a delete button does
            // not also toggle.
            if (dismissDeleteViewIfShown()) {
                toggleExpand()
            }
        }
        
        // 监听标签数量变化，控制展开按钮的显示/隐藏
        findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).setOnItemNumberListener { number ->
            if (number > 2){
                findViewById<TextView>(ResourceIds.ViewIds.expandToggle).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(ResourceIds.ViewIds.expandToggle).visibility = View.GONE
            }
        }
        
        // 设置根布局点击事件，用于隐藏删除按钮
        setOnClickListener {
            // Taps on empty space here, on the history area and on the hot area serve only to hide
            // a visible delete button.
            dismissDeleteViewIfShown()
        }
        
        // 设置历史标签区域的点击事件，用于隐藏删除按钮
        findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).setOnClickListener {
            dismissDeleteViewIfShown()
        }
        
        // 设置热门搜索区域的点击事件，用于隐藏删除按钮
        findViewById<SearchFoundCustomLabelView>(ResourceIds.ViewIds.foundLabels).setOnClickListener { 
            dismissDeleteViewIfShown()
        }
    }

    /**
     * 绑定历史标签的事件监听器
     * 处理历史标签的点击和删除操作
     */
    private fun bindLabelListeners() {
        findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).setOnItemClickListener(object : CustomLabelView.OnItemClickListener {
            /**
             * 删除单个历史标签的回调
             */
            override fun onItemDelete(view: View, position: Int, data: String?) {
                // Only the callback is told about the delete; historyList keeps the item until
                // setHistoryData or addHistory is called again.
                if (deleteHistoryCall != null) {
                    deleteHistoryCall?.invoke(data!!)
                }
            }

            /**
             * 历史标签点击回调
             * 当用户点击历史标签时触发搜索操作
             */
            override fun onItemClick(view: View, position: Int, data: String?) {
                // Unlike hot labels, a history tap is not gated by the fast-click check or by a
                // visible delete button. It is reported with search_type latest.
                if (itemClickCall != null) {
                    itemClickCall?.invoke(data!!)
                }
                // 上报历史搜索点击行为
                reportSearch(false,position,data)
            }
        })
    }

    /**
     * 绑定热门搜索标签的事件监听器
     * 处理热门搜索标签的点击操作
     */
    private fun bindFoundListeners() {
        findViewById<SearchFoundCustomLabelView>(ResourceIds.ViewIds.foundLabels).setOnItemClickListener(object : CustomLabelView.OnItemClickListener {
            /**
             * 热门搜索标签点击回调
             * 处理热门搜索的点击行为，支持H5和App跳转
             */
            override fun onItemClick(view: View, position: Int, data: String?) {
                // This returns before reporting or navigation whenever ChineseTextUtils.isFastClick() is
                // true.
                if (ChineseTextUtils.isFastClick()) return
                // The report goes out before any navigation. A tap that only hid a delete button
                // is neither reported nor acted on.
                if (dismissDeleteViewIfShown()) {
                    // 上报热门搜索点击行为
                    reportSearch(true,position,data)
                    
                    // Every branch below, including the ones that dispatch URLs, runs only while
                    // itemClickCall is set.
                    if (itemClickCall != null) {
                        // position indexes foundData, so it relies on the labels having been built
                        // by setFoundData from the same list in the same order.
                        val jumLink = foundData[position].jumpLink
                        
                        // Type 1 needs a JSON object string with an appLink key. A plain URL of
                        // type 1 fails isJsonString and falls to the last branch, which searches
                        // the label text.
                        if (foundData[position].jumpLinkType == 1 && isJsonString(jumLink) && JSONObject(jumLink ?: "").has("appLink")) {
                            // App跳转类型，解析JSON获取跳转链接
                            val json = JSONObject(jumLink ?: "")
                            val h5Link = json.optString("h5Link")
                            val appLink = json.optString("appLink")

                            // The key may be present but empty: {"appLink":"","h5Link":"x"}
                            // dispatches x, and with both empty the label text is searched.
                            // optString gives an empty string for a missing key, so h5Link may be
                            // absent.
                            if (!TextUtils.isEmpty(appLink)) {
                                // 优先使用App跳转链接
                                UrlSchemeDispatchManager.dispatchUrlWithCallback(context, appLink)
                            } else if (!TextUtils.isEmpty(h5Link)) {
                                // 其次使用H5跳转链接
                                UrlSchemeDispatchManager.dispatchUrlWithCallback(context, h5Link)
                            } else {
                                // 都没有则作为普通搜索处理
                                itemClickCall?.invoke(data ?: "")
                            }
                        } else if (foundData[position].jumpLinkType == 2) {
                            // H5跳转类型，使用H5地址或回退到普通搜索
                            val link = if (TextUtils.isEmpty(jumLink)) data else jumLink
                            // For type 2 the link is passed to itemClickCall rather than
                            // dispatched, and the label text is used instead when the link is
                            // empty.
                            itemClickCall?.invoke(link ?: "")
                        } else{
                            // 其他类型作为普通搜索处理
                            itemClickCall?.invoke(data ?: "")
                        }
                    }
                }
            }

            /**
             * 热门搜索不支持删除操作
             * 此方法为空实现，热门搜索无删除功能
             */
            override fun onItemDelete(view: View, position: Int, data: String?) {}
        })
    }

    /**
     * 上报搜索行为数据
     * 统计用户的搜索行为，包括搜索类型、关键词和位置信息
     * 
     * @param isHot 是否为热门搜索
     * @param position 搜索项的位置索引
     * @param data 搜索的关键词内容
     */
    private fun reportSearch(isHot:Boolean,position:Int,data:String?) {
        // Any exception from building or sending the report is logged and swallowed, so the click
        // handling around the report carries on.
        try {
            DataReport.ReportBuilder(context)
                .setPageName("SearchGoodsShowActivity")
                .setType("search")
                .putParam("keyword",data ?: "")
                .putParam("search_type",if (isHot) "hot" else "latest")
                .putParam("search_index",position.toString())
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-SearchGoodsShowActivity-Error", e)
        }
    }

    /**
     * 检查字符串是否为有效的JSON格式
     * 用于判断热门搜索的跳转链接是否为JSON格式
     * 
     * @param str 要检查的字符串
     * @return 如果是有效JSON返回true，否则返回false
     */
    fun isJsonString(str: String?): Boolean {
        // Null and empty strings return false before any parsing.
        if (TextUtils.isEmpty(str)) {
            return false
        }
        try {
            // Only a JSON object counts: "[1]" or "abc" makes the constructor throw, and the
            // method returns false.
            JSONObject(str ?: "")
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 检查并隐藏删除按钮
     * 如果当前有标签处于删除模式，则隐藏删除按钮并返回false
     * 
     * @return 如果点击事件应该被拦截返回false，否则返回true
     */
    private fun dismissDeleteViewIfShown(): Boolean {
        // The delete button is looked up on the history label view. Hiding it returns false, so
        // the calling handler drops the rest of its work.
        if (findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).getDeleteView() != null && findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).getDeleteView().visibility == View.VISIBLE) {
            findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).getDeleteView().visibility = View.GONE
            return false
        }
        return true
    }

    /**
     * 设置历史记录数据
     * 替换当前的历史记录列表并更新显示
     * 
     * @param data 新的历史记录数据列表
     * @param center 是否限制显示行数（同时控制展开按钮的文字）
     */
    fun setHistoryData(data: ArrayList<String>?, center: Boolean = true) {
        // The old list is cleared first, so null or an empty list leaves no history and hides the
        // whole section.
        historyList.clear()
        if (data == null || data.size == 0) {
            hideHistoryViews()
        } else {
            historyList.addAll(data)
            // center true limits the lines shown and labels the toggle search_spread. center false
            // shows all lines and labels it search_shouq.
            findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).setLimitLines(center)
            showHistoryViews()
        }
        if (center) {
            findViewById<TextView>(ResourceIds.ViewIds.expandToggle).text = CodeUtil.getStringFromResource(R.string.search_spread)
        } else {
            findViewById<TextView>(ResourceIds.ViewIds.expandToggle).text = CodeUtil.getStringFromResource(R.string.search_shouq)
        }

        // The label view is refreshed even for empty data, so labels from earlier data are
        // dropped.
        findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).setSonContent(historyList);
    }

    /**
     * 添加单个历史记录
     * 将新的搜索关键词添加到历史记录的最前面，并处理重复和数量限制
     * 
     * @param data 要添加的搜索关键词
     */
    fun addHistory(data: String) {
        // Empty keywords are ignored and never reach the list.
        if (TextUtils.isEmpty(data))return

        // 移除重复项
        if (historyList.contains(data)){
            // A repeated keyword moves to the front instead of appearing twice: adding "b" to [a,
            // b, c] yields [b, a, c].
            historyList.remove(data)
        }

        // 添加到列表开头（最新搜索记录在前）
        historyList.add(0,data)

        // 限制最大数量为10条
        if (historyList.size > 10){
            // The list is capped at 10. With [a..j] full, adding k gives 11 items, and
            // removeAt(10) drops j, the oldest.
            historyList.removeAt(10)
        }

        // 更新显示状态
        if (historyList.size == 0) {
            hideHistoryViews()
        } else {
            showHistoryViews()
            // Each added keyword puts the label view back into limited-line mode.
            findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).setLimitLines(true)
        }
        findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).setSonContent(historyList);
    }

    /**
     * 显示历史记录相关视图
     * 显示历史标题、清空按钮、展开按钮和标签区域
     */
    private fun showHistoryViews() {
        findViewById<TextView>(ResourceIds.ViewIds.historyTitle).visibility = View.VISIBLE;
        findViewById<TextView>(ResourceIds.ViewIds.clearHistory).visibility = View.VISIBLE;
        findViewById<TextView>(ResourceIds.ViewIds.expandToggle).visibility = View.VISIBLE;
        findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).visibility = View.VISIBLE;
    }

    /**
     * 隐藏历史记录相关视图
     * 隐藏历史标题、清空按钮、展开按钮和标签区域
     */
    private fun hideHistoryViews() {
        findViewById<TextView>(ResourceIds.ViewIds.historyTitle).visibility = View.GONE;
        findViewById<TextView>(ResourceIds.ViewIds.clearHistory).visibility = View.GONE;
        findViewById<TextView>(ResourceIds.ViewIds.expandToggle).visibility = View.GONE;
        findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).visibility = View.GONE;
    }

    /**
     * 切换展开/收起状态
     * 用户可以通过展开按钮控制历史标签显示的行数
     */
    private fun toggleExpand() {
        // Starting from false, the first tap sets expanded to true, labels the toggle search_shouq
        // and removes the line limit. The next tap restores both.
        expanded = !expanded
        if (expanded) {
            findViewById<TextView>(ResourceIds.ViewIds.expandToggle).text = CodeUtil.getStringFromResource(R.string.search_shouq)
        } else {
            findViewById<TextView>(ResourceIds.ViewIds.expandToggle).text = CodeUtil.getStringFromResource(R.string.search_spread)
        }
        // The inverse of expanded is passed to setLimitLines, matching the flag that setHistoryData
        // takes as center.
        findViewById<CustomLabelView>(ResourceIds.ViewIds.historyLabels).setLimitLines(!expanded)
    }

    /**
     * 设置热门搜索数据
     * 更新热门搜索标签列表的显示内容
     * 
     * @param data 热门搜索模型数据列表
     */
    fun setFoundData(data: ArrayList<SearcFoundModel>?) {
        // Null leaves the current hot data unchanged, while an empty list clears it.
        if (data == null){
            return
        }
        foundData.clear()
        foundData.addAll(data)
        // The label view is built from foundData, so click positions map back to the same entries.
        findViewById<SearchFoundCustomLabelView>(ResourceIds.ViewIds.foundLabels).setSonContent(foundData);
    }
    
    /**
     * 显示删除历史记录确认对话框
     * 用户点击清空历史按钮时弹出确认对话框
     */
    fun showDeleteDialog(){
        // 创建确认删除对话框
        val hintDialog = HintDialog(context)
        hintDialog.setTitleText(CodeUtil.getStringFromResource(R.string.search_delete_history))
        hintDialog.setHintContentRes(R.string.search_is_delete_history)
        hintDialog.setLeftText(CodeUtil.getStringFromResource(R.string.search_cancel))
        hintDialog.setRightText(CodeUtil.getStringFromResource(R.string.search_delete))
        // Confirming only calls clearHistoryCall and closes the dialog; historyList stays
        // unchanged until new data is pushed.
        hintDialog.setOkClickListener(object : HintDialog.OnOkClickListener {
            override fun okOnClick(view: View?) {
                // 调用清空历史回调
                if (clearHistoryCall != null) {
                    clearHistoryCall?.invoke()
                }
                hintDialog.dismiss()
            }
        })
        hintDialog.show()
    }
}
