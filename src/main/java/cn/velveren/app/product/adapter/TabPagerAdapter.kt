/*
 * Pages a fixed list of fragments in a ViewPager, with one title per page by index, and notes
 * which page became primary once its fragment has a view.
 */
package cn.velveren.app.product.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter<F: Fragment>(
    private val mTitles: List<String>,
    private val mFragments: List<F>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): F {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A titles list shorter than the fragments list yields an empty title for the extra pages
        // instead of an index error.
        return if (position < mTitles.size) mTitles[position] else ""
    }

    private var currentPosition = -1

    /**
     * `currentPosition` only advances once the fragment's view exists, so the same page is not
     * recorded twice but is retried if its view was not ready.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (position != currentPosition) {
            val fragment = obj as Fragment
            if (fragment.view != null) {
                currentPosition = position
            }
        }
    }

}
