/*
 * Shows a paged carousel of recommended goods. fetchRecommendGoods asks CartManager for
 * recommendations and keeps at most 20 items from the first result group in goodsList. buildPages
 * then splits those items into groups of four, with one ProductRecommendFragment per group. It
 * wires the fragments into a ViewPager with a dot indicator. When a page is selected, the
 * indicator and currentPage are updated, and updateCurrentPage tells that page's fragment it is
 * visible. The view's context must be a FragmentActivity, because the pager adapter uses its
 * supportFragmentManager.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import cn.velveren.app.R
import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.product.adapter.TabPagerAdapter
import cn.velveren.app.product.fragment.ProductRecommendFragment
import cn.velveren.app.product.indicator.PageIndicator
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils

class ProductDetailsRecommendView : ConstraintLayout {
    /**
     * There is one fragment per page of four goods, rebuilt on every buildPages; the list index
     * equals the pager position, which updateCurrentPage relies on.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private var pagerAdapter: TabPagerAdapter<Fragment>? = null
    private val goodsList: MutableList<CartRecommendGoodsInfoModel> = ArrayList()
    /**
     * This starts at 0 and changes only in onPageSelected, so it always names the last page the
     * pager reported.
     */
    private var currentPage = 0
    /**
     * The listener is kept so that a rebuild can remove the previous one first; otherwise each
     * successful fetch would add another listener, and every page change would notify the fragment
     * several times.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.product_details_recommend_layout, this, true)

    }


    /**
     * 获取猜你喜欢 商品列表
     */
    fun fetchRecommendGoods(
        skuId: Long,
        spuId: Long,
        availAreaId: Int?,
        updateless: Boolean
    ) {


        // Only the success path acts; the error handler is empty, so a failed request leaves any
        // earlier pages in place.
        CartManager.getRecommendGoodsData(
            1,
            20,
            14,
            skuId,
            spuId
        ) {

            setOnSuccess {

                val dataList = it?.dataList
                if (dataList != null && dataList.isNotEmpty()) {
                    // Only the first element of dataList is used; a null algId or null item list
                    // is replaced so the code below never sees null.
                    val algId = dataList[0].algId ?: ""
                    val spuItemList =
                        dataList[0].spuItemsList ?: arrayListOf()

                    // If the first group has no items, goodsList and the existing pages stay as
                    // they were.
                    if (spuItemList.isNotEmpty()) {

                        goodsList.clear()

                        val tempList =   arrayListOf<CartRecommendGoodsInfoModel>()
                        // Caps the carousel at 20 goods: with 27 items only indexes 0 to 19 are
                        // kept; toList copies the sublist before it is added.
                        if (spuItemList.size > 20) {
                            goodsList.addAll(spuItemList.subList(0, 20).toList())
                        } else {
                            goodsList.addAll(spuItemList)
                        }
                        if (goodsList.isNotEmpty()) {
                            buildPages(algId, updateless)

                        }
                    }

                }
            }


            setOnError { }

        }
    }


    /***
     * 每页需要展示4个商品
     * 把商品按 4 条进行分页
     */
    private fun buildPages(algId: String, updateless: Boolean) {
        fragments.clear()
        if (goodsList.isNotEmpty()) {
            // Rounds up: 10 goods gives 10 / 4 = 2 with remainder 2, so 3 pages.
            var pageCount = goodsList.size / 4
            if (goodsList.size % 4 != 0) {
                pageCount++
            }
            for (i in 1..pageCount) {
                val start = (i - 1) * 4
                var end = i * 4
                // Clamps the last page: for 10 goods, page 3 has start 8 and end 12, which is cut
                // to 10, so that page holds two items.
                if (end >= goodsList.size) {
                    end = goodsList.size
                }
                val fragmentGoodsList = arrayListOf<CartRecommendGoodsInfoModel>()
                for (j in start until end) {
                    fragmentGoodsList.add(goodsList[j])
                }

                fragments.add(
                    ProductRecommendFragment(
                        fragmentGoodsList,
                        algId
                    )
                )
            }
            // A new indicator adapter is set on each build so the number of dots matches the new
            // pageCount.
            findViewById<PageIndicator>(R.id.pageIndicator)?.adapter = DotIndicatorAdapter(
                pageCount
            )

            // The titles list is empty; the context cast throws ClassCastException if this view is
            // not hosted in a FragmentActivity.
            findViewById<ViewPager>(R.id.pager)?.adapter = TabPagerAdapter(
                arrayListOf(),
                fragments,
                (context as FragmentActivity).supportFragmentManager
            ).also { pagerAdapter = it }

            pageChangeListener?.let { findViewById<ViewPager>(R.id.pager)?.removeOnPageChangeListener(it) }
            findViewById<ViewPager>(R.id.pager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The updateless flag captured at build time is passed on each time the user
                // reaches a page.
                override fun onPageSelected(position: Int) {
                    findViewById<PageIndicator>(R.id.pageIndicator)?.setCurrentPosition(position)
                    currentPage = position
                    updateCurrentPage(updateless)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            }.also { pageChangeListener = it })
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Looks up the fragment at currentPage through ListUtils.getItem, and only a
     * ProductRecommendFragment gets onVisibleChanged; any exception is logged and not rethrown, so
     * a bad index cannot crash the caller.
     */
    fun updateCurrentPage(updateless: Boolean = true) {

        try {
            ListUtils.getItem(fragments, currentPage)?.run {
                if (this is ProductRecommendFragment) {
                    this.onVisibleChanged(updateless)
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }

    }


    /**
     * 页面指示器
     */
    private class DotIndicatorAdapter(
        private val pageCount: Int
    ) :
        PageIndicator.PageIndicatorAdapter() {
        /**
         * There is one dot per page, fixed when buildPages creates this adapter.
         */
        override fun getCount(): Int {
            return pageCount
        }

        /**
         * addPage and onPagesAdded build the same 10dp dot with a 3dp start margin; they differ
         * only in the normal versus selected drawable.
         */
        override fun addPage(parent: PageIndicator) {
            val indicator = ImageView(parent.context)
            val params: ConstraintLayout.LayoutParams =
                ConstraintLayout.LayoutParams(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10))
            params.marginStart = DisplayUtil.dpToPx(3)
            indicator.layoutParams = params
            indicator.setBackgroundResource(R.drawable.ic_product_indicator_normal)
            parent.addView(indicator, DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10))
        }

        override fun onPagesAdded(parent: PageIndicator) {
            val indicator = ImageView(parent.context)
            val params: ConstraintLayout.LayoutParams =
                ConstraintLayout.LayoutParams(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10))
            params.marginStart = DisplayUtil.dpToPx(3)
            indicator.layoutParams = params
            indicator.setBackgroundResource(R.drawable.ic_product_indicator_selected)
            parent.addView(indicator, DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10))
        }
    }
}
