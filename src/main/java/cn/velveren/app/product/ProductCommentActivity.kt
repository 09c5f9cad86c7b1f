/*
 * Shows a product's comments as seven filter tabs over a ViewPager2, one CommentListFragment per
 * tab. initFromIntent reads comment statistics, the spu id and a JSON tag list from the launching
 * intent, builds tab titles from the counts, creates the seven fragments with their filter
 * arguments, then links the ScrollIndicatorView tab strip to the pager. Choosing a tab only moves
 * the pager, and swiping is turned off, so the tab strip is the one way to switch pages.
 * fragmentsList is shared by setup and FragmentsPagerAdapter and must be full before the adapter
 * is attached.
 */
package cn.velveren.app.product

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.category.tabviews.ScrollIndicatorView
import cn.velveren.app.category.tabviews.indicator.TabIndicatorView
import cn.velveren.app.category.tabviews.text.TabTextAnimator
import cn.velveren.app.databinding.ProductCommentTabsBinding
import cn.velveren.app.product.adapter.TabAdapter
import cn.velveren.app.product.fragment.CommentListFragment
import cn.velveren.app.product.comment.CommentViewModelFactory
import cn.velveren.app.product.comment.ProductCommentViewModel
import cn.velveren.app.product.model.CommentTag
import cn.velveren.app.product.model.StatisticsComment
import cn.velveren.app.utils.binding.DataLoader
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * @description 评论tab页面
 */
class ProductCommentActivity : BaseActivity(), DataLoader {
    /**
     * Keys used both for reading the launching intent and for writing each fragment's argument
     * Bundle.
     */
    companion object {
        const val COMMENT_LEVEL = "COMMENT_LEVEL"//评论等级类型
        const val COMMENT_STATISTICS = "COMMENT_STATISTICS"//评论统计Model
        const val HAS_IMAGE = "has_image"//是否含图
        const val IS_AGAIN_COMMENT = "is_again_comment"//是否有购后评论
        const val IS_GOOD_COMMENT = "is_good_comment"//是否是好评
        const val SPU_ID = "SPU_ID"//spuId
        const val COMMENT_TAG_LIST = "COMMENT_TAG_LIST"//评论标签列表
    }

    /** 评论等级 */
    enum class CommentLevel(val value: Int) {
        /**
         * Only value is written into fragment arguments, so declaration order and ordinal carry no
         * meaning.
         */
        TOTAL(0),//全部
        GOOD(3),//好评
        MIDDLE(2),//中评
        BAD(1),//差评
        MIDDLE_AND_BAD(4),//差中评
        NO_COMMENT(5)//0评论，未评论
    }

    private val viewModel: ProductCommentViewModel by lazy {
        ViewModelProvider(this, CommentViewModelFactory()).get(ProductCommentViewModel::class.java)
    }
    private val tabTitles: MutableList<String> = mutableListOf()
    /**
     * Indexed 0 to 6 in initFromIntent, one format per tab in the same order as the fragments, so
     * the array needs at least seven entries.
     */
    private val tabFormats = CodeUtil.getStringArrayFromRecource(R.array.product_details_comments_tabs)
    /**
     * Position in this list is the tab position; the pager adapter hands these exact instances out
     * by index.
     */
    var fragmentsList: MutableList<Fragment> = mutableListOf()
    /**
     * Becomes an empty string, not null, when the intent has no SPU_ID.
     */
    var mCmtSpuID: String? = ""
    private val commentTags: MutableList<CommentTag> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding =
                DataBindingUtil.setContentView<ProductCommentTabsBinding>(
                        this,
                        R.layout.product_details_comments_activity
                )
        binding.lifecycleOwner = this
        binding.setBindingModel(this)
        binding.setProductModel(viewModel)

        // Called after setContentView so the tab strip and pager can be found by id.
        initFromIntent()
    }

    private fun initFromIntent() {
        intent?.let {
            // Titles are only added when the statistics extra is present; without it tabTitles
            // stays empty.
            intent.getParcelableExtra<StatisticsComment>(COMMENT_STATISTICS)?.let {
                // A null count is shown as 0, for example commentCount null formats as 0L;
                // hasImageCount is passed without that fallback.
                tabTitles.add(String.format(tabFormats[0], it.commentCount ?: 0L))
                tabTitles.add(String.format(tabFormats[1], it.hasImageCount))
                tabTitles.add(String.format(tabFormats[2], it.goodCommentCount ?: 0L))
                tabTitles.add(String.format(tabFormats[3], it.goodCount ?: 0L))
                tabTitles.add(String.format(tabFormats[4], it.againCommentCount ?: 0L))

                tabTitles.add(String.format(tabFormats[5], it.middleAndBadCount ?: 0L))
                tabTitles.add(String.format(tabFormats[6], it.unCommentCount ?: 0L))
            }
            mCmtSpuID = intent.getStringExtra(SPU_ID) ?: ""

            val tagJson = intent.getStringExtra(COMMENT_TAG_LIST)
            // A null or empty string skips parsing, leaving commentTags empty.
            if (!tagJson.isNullOrEmpty()) {
                val parsedTags = mutableListOf<CommentTag>()
                // The string must be a JSON array; each element is turned into a CommentTag by
                // Gson.
                val jarry= JsonParser().parse(tagJson).asJsonArray
                jarry.forEach {
                    parsedTags.add(Gson().fromJson<CommentTag>(it,CommentTag::class.java))
                }
                // An empty array such as "[]" parses to nothing and leaves commentTags unchanged.
                if (parsedTags.isNotEmpty()) {
                    commentTags.clear()
                    commentTags.addAll(parsedTags)
                }
            }
        }

        // Tab order: all (TOTAL level), with images, good-comment flag, GOOD level, again-comment
        // flag, middle-and-bad level, not commented. Every fragment gets the spu id and its own
        // ArrayList copy of the tags.
        var fragment = CommentListFragment()
        fragmentsList.add(fragment.also {
            it.arguments = Bundle().also { b ->
                b.putInt(COMMENT_LEVEL, CommentLevel.TOTAL.value)
                b.putString(SPU_ID,mCmtSpuID)
                b.putParcelableArrayList(COMMENT_TAG_LIST,ArrayList(commentTags))
            }
        })
        fragment = CommentListFragment()
        fragmentsList.add(fragment.also {
            it.arguments = Bundle().also { b ->
                b.putBoolean(HAS_IMAGE, true)
                b.putString(SPU_ID,mCmtSpuID)
                b.putParcelableArrayList(COMMENT_TAG_LIST,ArrayList(commentTags))
            }
        })
        fragment = CommentListFragment()
        fragmentsList.add(fragment.also {
            it.arguments = Bundle().also { b ->
                b.putBoolean(IS_GOOD_COMMENT, true)
                b.putString(SPU_ID,mCmtSpuID)
                b.putParcelableArrayList(COMMENT_TAG_LIST,ArrayList(commentTags))
            }
        })
        fragment = CommentListFragment()
        fragmentsList.add(fragment.also {
            it.arguments = Bundle().also { b ->
                b.putInt(COMMENT_LEVEL, CommentLevel.GOOD.value)
                b.putString(SPU_ID,mCmtSpuID)
                b.putParcelableArrayList(COMMENT_TAG_LIST,ArrayList(commentTags))
            }
        })

        fragment = CommentListFragment()
        fragmentsList.add(fragment.also {
            it.arguments = Bundle().also { b ->
                b.putBoolean(IS_AGAIN_COMMENT, true)
                b.putString(SPU_ID,mCmtSpuID)
                b.putParcelableArrayList(COMMENT_TAG_LIST,ArrayList(commentTags))
            }
        })

        fragment = CommentListFragment()
        fragmentsList.add(fragment.also {
            it.arguments = Bundle().also { b ->
                b.putInt(COMMENT_LEVEL, CommentLevel.MIDDLE_AND_BAD.value)
                b.putString(SPU_ID,mCmtSpuID)
                b.putParcelableArrayList(COMMENT_TAG_LIST,ArrayList(commentTags))
            }
        })
        fragment = CommentListFragment()
        fragmentsList.add(fragment.also {
            it.arguments = Bundle().also { b ->
                b.putInt(COMMENT_LEVEL, CommentLevel.NO_COMMENT.value)
                b.putString(SPU_ID,mCmtSpuID)
                b.putParcelableArrayList(COMMENT_TAG_LIST,ArrayList(commentTags))
            }
        })

        // Selected and unselected tab text colors are set, and scale 14 to 14 keeps the text size
        // unchanged during transitions; the indicator bar is 16dp wide and 2dp tall.
        findViewById<ScrollIndicatorView>(ResourceIds.ViewIds.product_tabs)?.let {
            it.setOnTransitionListener(
                    TabTextAnimator()
                            .setColorRange(
                                    Color.parseColor("#0165B8"),
                                    Color.parseColor("#4F5356")
                            ).setScaleRange(14f, 14f)
            )

            it.setScrollBar(TabIndicatorView(
                    it.context as FragmentActivity,
                    Color.parseColor("#0165B8"),
                    DisplayUtil.dpToPx(16),
                    DisplayUtil.dpToPx(2)
            ))
            // toMutableList passes a copy, so later changes to tabTitles do not reach the adapter.
            it.adapter = TabAdapter(tabTitles.toMutableList(), it.context as FragmentActivity)
            it.setOnItemSelectListener(::selectTab)
            // Starts on the first tab, which matches the pager's default first page.
            it.setCurrentItem(0, true)
        }

        findViewById<ViewPager2>(ResourceIds.ViewIds.product_comment).also {
            // Keeps all seven pages alive off screen, so switching tabs does not rebuild a
            // fragment and lose its loaded list.
            it.offscreenPageLimit = fragmentsList.size
        }
        findViewById<ViewPager2>(ResourceIds.ViewIds.product_comment).also {
            // Swiping is disabled so pages change only through selectTab, keeping the tab strip
            // and pager in step.
            it.isUserInputEnabled = false
        }
        findViewById<ViewPager2>(ResourceIds.ViewIds.product_comment).also {
            // Attached after fragmentsList holds all seven fragments, since getItemCount reads its
            // size.
            it.adapter = FragmentsPagerAdapter(this)
        }
    }

    private fun selectTab(
            scrollIndicatorView: View,
            position: Int,
            prePosition: Int
    ) {
        // smoothScroll false jumps straight to the page instead of scrolling past the tabs in
        // between.
        findViewById<ViewPager2>(ResourceIds.ViewIds.product_comment).setCurrentItem(position, false)
    }

    /**
     * The DataLoader hook does nothing in this activity.
     */
    override fun loadData(resetListPage: Boolean) {}

    inner class FragmentsPagerAdapter(fragmentActivity: FragmentActivity) :
            FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount() = fragmentsList.size

        override fun createFragment(position: Int): Fragment {
            // Returns the prebuilt instance for that position instead of creating a new fragment.
            return fragmentsList.get(position)
        }
    }
}
