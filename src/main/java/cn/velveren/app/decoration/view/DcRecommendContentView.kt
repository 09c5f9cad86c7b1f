/*
 * A RecyclerView lays out recommendation items in a two-column vertical staggered grid backed by a
 * DcRecommendAdapter created in the constructor. setData replaces the items and appendData adds to
 * them, and both pass the source type and an item count to ExposureTracker. A component id and
 * name are kept in a companion object shared by all instances. They are copied into the adapter
 * only inside setData, so setComponentInfo must run before setData to take effect.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.adapter.DcRecommendAdapter
import cn.velveren.app.decoration.itemdecoration.DcItemDecoration
import cn.velveren.app.decoration.tracker.ExposureTracker
import cn.velveren.app.decoration.model.DcRecommendModel

class DcRecommendContentView : RecyclerView {
    companion object{
        @JvmStatic
        val mComponentData: Component by lazy { Component() }
        /**
         * The values are stored here only and reach the adapter on the next setData call;
         * appendData does not copy them.
         */
        fun setComponentInfo(id:String?,name:String?){
            mComponentData.component_id=id
            mComponentData.component_name=name
        }
    }
    private var sourceType = 0
    /**
     * Delegates with defStyle 0, so initView runs once per construction through the second
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    fun initView() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        isNestedScrollingEnabled = true
        setHasFixedSize(true)
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Lets the layout move items between the two columns to close gaps left by items of
        // differing heights.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        adapter = DcRecommendAdapter()
        layoutManager = manager
        // initView is public, so this guard keeps a second call from stacking another decoration.
        if (itemDecorationCount == 0) {
            addItemDecoration(DcItemDecoration())
        }
    }

    fun setData(dataList: MutableList<DcRecommendModel>,sourceType:Int) {
        // Null id or name is passed on as an empty string.
        DcRecommendAdapter.setComponentInfo(mComponentData.component_id.orEmpty(),mComponentData.component_name.orEmpty())
        this.sourceType = sourceType
        (adapter as? DcRecommendAdapter)?.setData(dataList)
        // Passes the full list size, while appendData passes only the count of newly added items.
        ExposureTracker.track(sourceType, dataList.size)
    }
    fun appendData(newList: List<DcRecommendModel>,sourceType:Int){
        this.sourceType = sourceType
        (adapter as? DcRecommendAdapter)?.appendData(newList)
        ExposureTracker.track(sourceType, newList.size)
    }

    fun clearItems(){
        (adapter as? DcRecommendAdapter)?.clearItems()
    }
}
