/*
 * Serves a fixed list of fragments as pager pages; the page count is the list size, and any
 * position outside it throws.
 */
package cn.velveren.app.discount.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CouponPagerAdapter(
    fm: FragmentManager,
    private val mFragmntList: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return mFragmntList.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragmntList[position]
    }
}
