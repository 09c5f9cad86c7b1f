/*
 * Serves a fixed array of title and fragment pairs to a ViewPager: each position returns the
 * pair's fragment as its page and its string as its tab title.
 */
package cn.velveren.app.cart.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FindPagerAdapter(fm: FragmentManager,data:Array<Pair<String,Fragment>>) : FragmentStatePagerAdapter(fm, 0) {
    private val pages = data

    override fun getItem(position: Int): Fragment = pages[position].second

    override fun getPageTitle(position: Int): CharSequence? = pages[position].first

    override fun getCount(): Int {
        return pages.size
    }



}
