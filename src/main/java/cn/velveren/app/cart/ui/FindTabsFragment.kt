/*
 * Shows a tabbed pager whose tabs come from the view model's tag list, and keeps the pager and the
 * scroll indicator in step. Each time the tag list emits, every title gets a new content fragment
 * and the pager gets a fresh adapter. The page listener is swapped at the same time, so only one
 * stays attached. Tapping an indicator item moves the pager, and a page change moves the
 * indicator.
 */
package cn.velveren.app.cart.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.category.tabviews.ScrollIndicatorView
import cn.velveren.app.databinding.FindBaseBinding
import cn.velveren.app.find.content.FindContentFragment
import cn.velveren.app.find.viewmodel.FindViewModel

class FindTabsFragment : BaseHomeFragment() {
    lateinit var mBind: FindBaseBinding
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated first and then bound; the non-null assertion throws if the
        // inflated layout has no data binding.
        mBind =
            DataBindingUtil.bind<FindBaseBinding>(
                LayoutInflater.from(context).inflate(
                    R.layout.fragment_find,
                    container,
                    false
                )
            )!!
        return mBind.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this).get(FindViewModel::class.java)
        mBind.findViewModel = viewModel
        mBind.lifecycleOwner = this

        viewModel.getFindTag().observe(viewLifecycleOwner) {
            // The adapter is rebuilt from scratch on every emission. Each title maps to a content
            // fragment made with the same param of 1, so the pages differ only by their title.
            requireView().findViewById<ViewPager>(ViewIds.find_view_pager).let { pager ->
                pager.adapter = FindPagerAdapter(childFragmentManager, it.map { title ->
                    title to FindContentFragment.newInstance(
                        param = 1
                    )
                }.toTypedArray())
                // Removing the previous listener before adding the new one stops each emission
                // from stacking one more listener on the pager.
                pageChangeListener?.let { old -> pager.removeOnPageChangeListener(old) }
                pageChangeListener = createPageChangeListener().also { listener ->
                    pager.addOnPageChangeListener(listener)
                }
            }

        }
        // Indicator taps drive the pager through selectPage, and onPageSelected drives the
        // indicator, so each view follows the other.
        requireView().findViewById<ScrollIndicatorView>(ViewIds.find_tab_indicator)
            .setOnItemSelectListener { s, i, i2 ->
                selectPage(s, i, i2)
            }
    }

    /**
     * Only the position is used; the tapped view and the previous position are ignored, and the
     * move is animated.
     */
    private fun selectPage(view: View, position: Int, prePosition: Int) {
        requireView().findViewById<ViewPager>(ViewIds.find_view_pager).setCurrentItem(position, true)
    }

    private fun createPageChangeListener(): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            /**
             * Only this callback acts; the scroll-state and offset callbacks are left empty.
             */
            override fun onPageSelected(position: Int) {
                requireView().findViewById<ScrollIndicatorView>(ViewIds.find_tab_indicator)
                    .setCurrentItem(position, true)

            }
        }
    }


}
