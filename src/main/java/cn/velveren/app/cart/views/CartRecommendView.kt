/*
 * A ConstraintLayout that shows cart recommendation goods in a RecommendRecyclerView backed by a
 * CartRecommendAdapter, and passes item clicks and add-to-cart animations on to an outside
 * CartRecommendClickListener. Data comes from the CartDiscountItem view model held by the host
 * MainActivity. Two observers watch the same recommendation LiveData: the one added by loadData
 * replaces the adapter data, and the one added on the first load-more appends to it. The shared
 * isLoadingMore flag decides which of the two acts on an emission. The context must be a
 * MainActivity, or the casts in mViewModule, loadData and refreshRecommend throw.
 */
package cn.velveren.app.cart.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.cart.adapter.CartRecommendAdapter
import cn.velveren.app.cart.api.CartRequestApi
import cn.velveren.app.cart.listener.CartRecommendClickListener
import cn.velveren.app.cart.listener.CartRecommendImageListener
import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel
import cn.velveren.app.cart.model.CartRecommendGoodsModel
import cn.velveren.app.cart.viewmodel.CartDiscountItem
import cn.velveren.app.cart.viewmodel.CartViewModelFactory
import cn.velveren.app.decoration.adapter.LoadState
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.view.RecommendRecyclerView
import com.tencent.srmsdk.ext.BooleanExt
import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.utils.DisplayUtil

class CartRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CartRecommendImageListener {
    var mICartRecommendOutListener: CartRecommendClickListener? = null

    /**
     * Set to true by refreshRecommend and back to false by loadData. Both observers check it, so
     * each emission either replaces the list or is appended to it. Once a load-more has run, later
     * emissions keep appending until loadData is called again.
     */
    private var isLoadingMore = false

    /**
     * observe registers a new observer on each call, so this flag lets the append observer be
     * added only once, however many pages are requested.
     */
    private var isLoadMoreObserved = false

    /**
     * Lazy, and scoped to the activity through ViewModelProvider, so other views in the same
     * MainActivity get the same CartDiscountItem instance and see the same recommendation list.
     */
    private val mViewModule: CartDiscountItem by lazy {
        ViewModelProvider(context as MainActivity, CartViewModelFactory(CartRequestApi()))
            .get(CartDiscountItem::class.java)
    }

    var cartRecommendAdapter = CartRecommendAdapter(context, ArrayList<CartRecommendGoodsModel>()).apply {
        // The adapter calls this when it wants the next page. That starts the append path in
        // refreshRecommend.
        setLoadMoreListener{
            refreshRecommend()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_fragment_home_content, this, true)
        // These are RecyclerView.LayoutParams filling the parent, so the view can be attached
        // directly as an item of a RecyclerView.
        layoutParams = RecyclerView.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        findViewById<RecommendRecyclerView>(R.id.rr_fragment_recommend).margin(left = DisplayUtil.dpToPx(6), right = DisplayUtil.dpToPx(6))
        initRecyclerView()
        bindAdapterListener()
    }

    private fun initRecyclerView() {
        findViewById<RecommendRecyclerView>(R.id.rr_fragment_recommend).adapter = cartRecommendAdapter
    }

    private fun bindAdapterListener(){
        cartRecommendAdapter.setListener(this)
    }

    private fun setCartRecommendData(data: List<CartRecommendGoodsModel>) {
        // Defer the update while the list is computing its layout
        if (findViewById<RecommendRecyclerView>(R.id.rr_fragment_recommend).isComputingLayout) {
            findViewById<RecommendRecyclerView>(R.id.rr_fragment_recommend).post {
                cartRecommendAdapter.setData(data)
            }
        } else {
            cartRecommendAdapter.setData(data)
        }

        // Empty data gives WithData(NODATA), which the when below unwraps to NODATA. Non-empty
        // data gives Otherwise, which maps to READY. The adapter's load state is set along with
        // the data without a separate notify.
        val state: BooleanExt<LoadState> = if (data.isEmpty()) WithData(LoadState.NODATA) else Otherwise
        cartRecommendAdapter.setStateWithoutNotify(
            when (state) {
                is Otherwise -> LoadState.READY
                is WithData -> state.data
            }
        )
    }

    /**
     * Forwards the adapter's item click outward. If no outside listener is set, the click is
     * dropped.
     */
    override fun onRecommendClick(goodsItem: CartRecommendGoodsInfoModel, itemView: View) {
        mICartRecommendOutListener?.onRecommendClick(goodsItem, itemView)
    }

    override fun onRecommendAnimate(
        goodsItem: CartRecommendGoodsInfoModel,
        srcLocArray: IntArray,
        drawableToBitmap:
        Bitmap,
        itemView: View
    ) {
        mICartRecommendOutListener?.onRecommendAnimate(goodsItem, srcLocArray, drawableToBitmap, itemView)
    }

    fun setRecommendListener(iCartRecommendOutListener: CartRecommendClickListener) {
        this.mICartRecommendOutListener = iCartRecommendOutListener

    }

   /**
    * Resets the recommendation state, then observes the list for the activity's lifetime. Each
    * emission goes to the caller first and then, unless a load-more is in progress, replaces the
    * adapter data.
    */
   fun loadData(afterLoadData: ((recommendList: List<CartRecommendGoodsModel>) -> Unit)?) {
        // Cleared before observing so that the emissions that follow reach setCartRecommendData as
        // a replacement, not the append observer.
        isLoadingMore = false
        mViewModule.resetRecommendData()
       mViewModule.getRecommendList().observe(context as MainActivity){
           afterLoadData?.invoke(it)
           if (!isLoadingMore) setCartRecommendData(it)
       }
    }

    private fun refreshRecommend() {
        if (!isLoadMoreObserved) {
            isLoadMoreObserved = true
            // Registered on the first load-more only. It stays attached for the activity's
            // lifetime.
            mViewModule.getRecommendList().observe(context as MainActivity){
            // Emissions from the replace path are ignored here while isLoadingMore is false.
            if (!isLoadingMore) return@observe
            // An empty page marks the list as having no more data and leaves the existing items
            // unchanged.
            if (it.isEmpty()){
                cartRecommendAdapter?.state = LoadState.NODATA
                return@observe
            }
            cartRecommendAdapter.appendData(it)
            }
        }
        // Set before the request so the result lands in the append observer. For example, with 20
        // items shown, a 10-item page makes 30, and an empty page keeps 20 and sets NODATA.
        isLoadingMore = true
        mViewModule.requestRecommendData()
    }
}
