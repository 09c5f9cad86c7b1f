/*
 * Builds one ReturnedGoodsFragment per tab title up front and serves them to a
 * FragmentPagerAdapter, using the same titles as page titles.
 */
package cn.velveren.app.order.returned.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.velveren.app.order.returned.ReturnedGoodsFragment

class ReturnedPagerAdapter(fm: FragmentManager, tab: List<String>) : FragmentPagerAdapter(fm) {

    private var titles:List<String> = tab
    private val fragments: MutableList<Fragment> = mutableListOf()

    init {
        tab.forEach {
            // Each fragment receives its tab title under the key "name". Fragments and titles
            // share the tab list's order and length, so one position indexes both.
            fragments.add(ReturnedGoodsFragment.newInstance(createArguments(it)))
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    private fun createArguments(name: String): Bundle {
        val args = Bundle()
        args.putString("name", name)
        return args
    }
}
