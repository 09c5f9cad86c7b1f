/*
 * Shows the membership upgrade screen as two tabs over a ViewPagerEx. Page 0 holds
 * ExcellenceMembersBuyFragment and page 1 holds OrdinaryMembersBuyFragment. Tapping a tab sets the
 * pager's current item. The activity listens for page changes and calls updateTabs, so the tab
 * highlight follows both taps and swipes.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.members.adapter.MembersFragmentPagerAdapter
import cn.velveren.app.members.fragment.ExcellenceMembersBuyFragment
import cn.velveren.app.members.fragment.OrdinaryMembersBuyFragment
import cn.velveren.app.widget.ViewPagerEx

/**
 *
 * 会员提权
 */
class MembersPowerActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private var pagerAdapter: MembersFragmentPagerAdapter? = null
    private var fragments: ArrayList<Fragment> = arrayListOf()
    private var firstFragment: ExcellenceMembersBuyFragment? = null
    private var secondFragment: OrdinaryMembersBuyFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_members_power)
        setupViews()
    }

    private fun setupViews() {
        // The highlight is set for page 0 before the pager exists. Without this, no tab would
        // appear selected until the first page change.
        updateTabs(0)
        setupViewPager()
        findViewById<LinearLayout>(R.id.powerTabOrdinary).setOnClickListener {
            // The ordinary tab maps to page 1 and the other tab to page 0. These indices must
            // match the order in which setupViewPager adds the fragments.
            findViewById<ViewPagerEx>(R.id.viewPager).currentItem = 1
        }
        findViewById<LinearLayout>(R.id.powerTabAlphaImage).setOnClickListener {
            findViewById<ViewPagerEx>(R.id.viewPager).currentItem = 0
        }
    }

    private fun setupViewPager() {
        // The order of the add calls below sets each fragment's page index.
        fragments = arrayListOf()
        firstFragment = ExcellenceMembersBuyFragment()
        secondFragment = OrdinaryMembersBuyFragment()
        fragments.add(firstFragment!!)
        fragments.add(secondFragment!!)
        pagerAdapter = MembersFragmentPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPagerEx>(R.id.viewPager).adapter = pagerAdapter
        // Registering the activity as listener is what routes page changes into updateTabs.
        findViewById<ViewPagerEx>(R.id.viewPager).addOnPageChangeListener(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        updateTabs(position)
    }

    /**
     * Any position other than 1 is styled as page 0.
     */
    private fun updateTabs(position: Int) {
        if (position == 1) {
            findViewById<TextView>(R.id.powerTxtOrdinary).isSelected = true
            findViewById<View>(R.id.powerTabOrdinaryIndicator).visibility = View.VISIBLE
            findViewById<TextView>(R.id.powerTxtAlphaImage).isSelected = false
            findViewById<View>(R.id.powerTabAlphaImageIndicator).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.powerTxtOrdinary).isSelected = false
            // INVISIBLE keeps the indicator's layout space, so the tabs do not shift when the
            // selection changes.
            findViewById<View>(R.id.powerTabOrdinaryIndicator).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.powerTxtAlphaImage).isSelected = true
            findViewById<View>(R.id.powerTabAlphaImageIndicator).visibility = View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MembersPowerActivity::class.java))
        }
    }
}
