/*
 * Hosts three coupon pages in a ViewPager driven by a QMUITabSegment. initTabs builds the
 * fragments and the tabs in the same order, so page index, tab index and CouponStatus code line
 * up: 0 is DiscountCouponFragment, 1 is UnusedCouponFragment and 2 is OverDueCouponFragment. The
 * pager gets its adapter and starting page before the segment is linked to it.
 */
package cn.velveren.app.discount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.discount.adapter.CouponPagerAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.tencent.srmsdk.utils.CodeUtil

class MyDiscountCouponActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MyDiscountCouponActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }

    /**
     * Its code, 0, is used as the starting page index, so changing it selects another page.
     */
    private val initialTab: CouponStatus = CouponStatus.ItemUseDiscount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_discount_coupon)
        initTabs()
    }

    private fun initTabs() {
        val fragments = mutableListOf<Fragment>()
        fragments.add(DiscountCouponFragment())
        fragments.add(UnusedCouponFragment())
        fragments.add(OverDueCouponFragment())
        val couponPagerAdapter = CouponPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(ViewIds.couponViewPager).adapter = couponPagerAdapter
        // false jumps straight to the page without a scroll animation.
        findViewById<ViewPager>(ViewIds.couponViewPager).setCurrentItem(initialTab.code, false)
        val space = QMUIDisplayHelper.dp2px(this, 1)
        // One builder is reused for all three tabs; only the text changes between builds.
        val builder = findViewById<QMUITabSegment>(ViewIds.couponTabSegment).tabBuilder()
        findViewById<QMUITabSegment>(ViewIds.couponTabSegment)?.apply {
            setIndicator(com.qmuiteam.qmui.widget.tab.QMUITabIndicator(space, false, true))
            addTab(builder.setText(CodeUtil.getStringFromResource(R.string.discount_coupon_tab_segment_item_use_title))
                .build(context))
            addTab(builder.setText(CodeUtil.getStringFromResource(R.string.discount_coupon_tab_segment_item_unuse_title))
                .build(context))
            addTab(builder.setText(CodeUtil
                .getStringFromResource(R.string.discount_coupon_tab_segment_item_overdue_title))
                .build(context))
            // Passing false keeps the tabs built above instead of taking titles from the pager
            // adapter.
            setupWithViewPager(this@MyDiscountCouponActivity.findViewById(ViewIds.couponViewPager), false)
            setMode(1)
            addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                override fun onTabSelected(index: Int) {}
                override fun onTabUnselected(index: Int) {}
                override fun onTabReselected(index: Int) {}
                // A double tap clears the sign count view of the tapped tab; the other callbacks
                // do nothing.
                override fun onDoubleTap(index: Int) {
                    findViewById<QMUITabSegment>(ViewIds.couponTabSegment).clearSignCountView(index)
                }
            })
        }
    }
}
