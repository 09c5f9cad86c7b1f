/*
 * Supplies fragments and their tab titles to a FragmentPagerAdapter from lists given through
 * setData.
 */
package cn.velveren.app.order.front.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.velveren.app.base.BaseFragment

class OrderPagerAdapter(fragmentManager: FragmentManager?) : FragmentPagerAdapter(fragmentManager!!) {

    private var fragments: MutableList<BaseFragment> = arrayListOf()
    private var titles: List<String>? = arrayListOf()

    override fun getItem(position: Int): Fragment {
        return fragments[position]

    }

    override fun getCount(): Int {
        return fragments.size
    }

    fun setData(list: List<BaseFragment>?, titlesT: List<String>?) {
        // The list must be non-null and a MutableList, or the cast throws; the adapter keeps that
        // list itself rather than a copy.
        this.fragments = list as MutableList<BaseFragment>
        this.titles = titlesT
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A null or empty titles list gives an empty title for every page; otherwise the title is
        // looked up by the page index.
        return if (titles != null && titles!!.size > 0) titles!![position] else ""
    }
}
