/*
 * Shows goods for a member task as one swipeable page per category, with a tab strip above that
 * mirrors the pages. onCreate binds the layout, wires the tabs and pager, then reads the activity
 * and task ids from the intent and asks the view model to load. Each category list the view model
 * emits rebuilds both the tab titles and the pager from that same list, so tab i and page i always
 * name the same category. Tab taps and page swipes push their position to each other.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.category.tabviews.scrollbar.ColorScrollBar
import cn.velveren.app.category.tabviews.transition.TransitionStyleBuilder
import cn.velveren.app.databinding.MemberTaskChooseGoodsBinding
import cn.velveren.app.members.model.MemberTaskChooseGoodsCategory
import cn.velveren.app.members.viewmodel.MemberTaskChooseGoodsViewModel
import cn.velveren.app.product.adapter.ProductTabAdapter
import cn.velveren.app.ui.MainActivity

import com.tencent.srmsdk.utils.DisplayUtil

class MemberTaskChooseGoodsActivity : BaseActivity() {

    /**
     * Assigned in onCreate, so getCartView and getRootView fail if called before it.
     */
    lateinit var binding: MemberTaskChooseGoodsBinding
    val viewModel: MemberTaskChooseGoodsViewModel by lazy {
        ViewModelProvider(this).get(MemberTaskChooseGoodsViewModel::class.java)
    }

    /**
     * Stays empty when the intent lacks the extra; page fragments read these fields when they are
     * created.
     */
    var activityId = ""
    var taskId = ""

    companion object {
        const val PARAMS_ACTIVITY_ID = "activityId"
        const val PARAMS_TASK_ID = "taskId"

        /**
         * The only place the two extras are written; readIntentExtras reads them back under the
         * same keys.
         */
        fun start(context: Context, activityId: String, taskId: String) {
            val intent = Intent(context, MemberTaskChooseGoodsActivity::class.java)
            intent.putExtra(PARAMS_ACTIVITY_ID, activityId)
            intent.putExtra(PARAMS_TASK_ID, taskId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_member_task_choose_goods) as MemberTaskChooseGoodsBinding
        binding.viewModel = viewModel
        // Lets LiveData bound in the layout update views while this screen is active.
        binding.lifecycleOwner = this

        setupTabs()
        readIntentExtras()
    }

    /**
     * 配置viewpager2 和tabs
     */
    private fun setupTabs() {

        // The title's right icon opens the main screen; getCartView returns that same icon view.
        binding.title.config(R.drawable.ic_product_details_cart_slide) {
            MainActivity.startMain(this@MemberTaskChooseGoodsActivity)
        }

        binding.scrollIndicatorView.apply {
            onTransitionListener = TransitionStyleBuilder()
                .setColorGradient(Color.parseColor("#0165B8"), Color.parseColor("#4F5356"))
                .setScale(13f, 13f)
        }
        binding.scrollIndicatorView.setScrollBar(
            ColorScrollBar(
                this,
                Color.parseColor("#0165B8"), DisplayUtil.dpToPx(20), DisplayUtil.dpToPx(2)
            )
        )

        // Jumps without smooth scrolling; onPageSelected then sets the indicator to the same
        // position.
        binding.scrollIndicatorView.setOnItemSelectListener { _, position, _ ->
            binding.viewPager2.setCurrentItem(position, false)
        }

        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.scrollIndicatorView.currentItem = position
            }
        })


        viewModel.category().observe(this) {
            // Resets selection to the first tab before swapping adapters, so a shorter new list
            // cannot leave it past the end.
            binding.scrollIndicatorView.setCurrentItem(0, false)
            binding.scrollIndicatorView.adapter =
                ProductTabAdapter(it.map { category -> category.categoryName }, this)
            binding.viewPager2.adapter = ChooseGoodsPagerAdapter(it, this)
        }
    }

    private fun readIntentExtras() {
        activityId = intent.getStringExtra(PARAMS_ACTIVITY_ID) ?: ""
        // Ids are assigned before load is called.
        taskId = intent.getStringExtra(PARAMS_TASK_ID) ?: ""
        viewModel.load(activityId, taskId)
    }

    fun getCartView(): View {
        return binding.title.rightIv
    }

    fun getRootView(): ViewGroup {
        return binding.root as ViewGroup
    }

}

/**
 * One page per category, in list order.
 */
class ChooseGoodsPagerAdapter(
    private val list: List<MemberTaskChooseGoodsCategory>,
    private val activity: MemberTaskChooseGoodsActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        // The category id is passed as a string alongside the host's ids.
        return MemberTaskChooseGoodsFragment.newInstance(
            activity.activityId,
            activity.taskId,
            list[position].categoryId.toString(),
        )
    }
}
