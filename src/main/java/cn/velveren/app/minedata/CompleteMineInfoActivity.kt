/*
 * Shows a screen where the user picks values for a list of profile tags, unless both the Hippy
 * switch and the "memberTask" module are on, in which case it opens a Hippy container instead.
 * onCreate binds the view model to the layout, asks the view model to fetch tags and observes its
 * tags data. Each emission rebuilds the RecyclerView adapter with a header row, one
 * MineDataInfoItemView per tag and a commit footer. Tapping the footer observes the view model's
 * commit result; on true it posts CommitSuccessEvent and closes the screen.
 */
package cn.velveren.app.minedata

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.CompleteMineInfoBinding
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.event.CommitSuccessEvent
import cn.velveren.app.hippy.HippyConfig
import cn.velveren.app.hippy.HippyContainerActivity
import cn.velveren.app.members.model.CompleteInfoTag
import cn.velveren.app.minedata.viewmodel.CompleteMineDataViewModel
import cn.velveren.app.minedata.view.MineDataInfoItemView
import cn.velveren.app.config.AppConfig
import cn.velveren.app.utils.binding.DataLoader
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils
import org.greenrobot.eventbus.EventBus

/**
 * 完善我的信息
 */
class CompleteMineInfoActivity : BaseActivity(), DataLoader {

    /**
     * The three values only need to differ from each other. onCreateViewHolder sends any type
     * other than header or footer to the tag item branch.
     */
    companion object {
        const val TYPE_HEADER_TIPS = 11
        const val TYPE_BODY_ITEM = 22
        const val TYPE_FOOTER_COMMIT = 33

        /**
         * The native screen opens unless both checks pass. For example, with Hippy enabled but the
         * "memberTask" module disabled, this activity still starts.
         */
        fun start(context: Context) {
            if (!AppConfig.isHippyEnabled() || !HippyConfig.isModuleEnabled("memberTask")) {
                context.startActivity(Intent(context, CompleteMineInfoActivity::class.java))
            } else {
                HippyContainerActivity.launch(context, "memberTask")
            }
        }
    }

    private lateinit var binding: CompleteMineInfoBinding

    /**
     * The view model is created on first access, which is the binding assignment in onCreate,
     * after the activity is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(CompleteMineDataViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_complete_mine_info)
        binding.viewModel = viewModel
        binding.loadable = this
        // The fetch starts before the observer is registered. A LiveData observer still receives
        // the latest value once it becomes active, so a result set in between is not missed.
        viewModel.fetchTags()
        viewModel.tags.observe(this, Observer {
            renderTags(it.tagList)
        })
    }

    private fun renderTags(tagList: List<CompleteInfoTag>) {
        // Every tags emission replaces both the layout manager and the adapter, so the whole list
        // is rebuilt instead of updated in place.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return when (viewType) {
                    TYPE_HEADER_TIPS -> {
                        val itemView = View.inflate(this@CompleteMineInfoActivity, R.layout.complete_mine_info_header, null)
                        HeaderViewHolder(itemView)
                    }
                    TYPE_FOOTER_COMMIT -> {
                        val itemView = View.inflate(this@CompleteMineInfoActivity, R.layout.complete_mine_info_footer, null)
                        // Views inflated with a null parent carry no layout params, so the footer
                        // gets explicit full width and a 48dp height here.
                        itemView.layoutParams = RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                DisplayUtil.dpToPx(48)
                        )
                        itemView.click {
                            // Each tap calls commitResult() again and observes the returned data.
                            // Only a true value posts the event and finishes; false or null leaves
                            // the screen open.
                            viewModel.commitResult().observe(this@CompleteMineInfoActivity, Observer {
                                if (it == true) {
                                    EventBus.getDefault().post(CommitSuccessEvent(true))
                                    finish()
                                }
                            })
                        }
                        FooterViewHolder(itemView)
                    }
                    else -> {
                        val itemView = MineDataInfoItemView(this@CompleteMineInfoActivity)
                        ItemViewHolder(itemView)
                    }
                }
            }

            override fun getItemCount(): Int {
                // One header, then the tags, then one footer. For example, 3 tags give 5 rows,
                // with tags at positions 1 to 3. An empty list gives just the header and the
                // footer.
                return 1 + tagList.size + 1
            }

            // Position 0 is tested before itemCount - 1. Since there are always at least two rows,
            // the header and the footer never land on the same position.
            override fun getItemViewType(position: Int): Int {
                return when (position) {
                    // 顶部
                    0 -> {
                        TYPE_HEADER_TIPS
                    }
                    // 底部
                    itemCount - 1 -> {
                        TYPE_FOOTER_COMMIT
                    }
                    // 子项
                    else -> {
                        TYPE_BODY_ITEM
                    }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (getItemViewType(position) == TYPE_BODY_ITEM) {
                    // Subtracting 1 skips the header row. If the lookup yields null, the row stays
                    // unbound.
                    val completeInfoTag = ListUtils.getItem(tagList, position - 1) ?: return
                    val itemView = holder.itemView as MineDataInfoItemView
                    // An interactive value of "1" gives single choice. Any other value, null
                    // included, gives -1, a count the item view's limit checks can never match, so
                    // selection is unlimited.
                    itemView.bindData(
                            title = completeInfoTag.baseTagName,
                            subTitle = completeInfoTag.secondTagName ?: "",
                            tagList = completeInfoTag.tagValues,
                            // 1单选，-1多选
                            maxSelectCount = if (completeInfoTag.interactive == "1") 1 else -1,
                    )
                }
            }

        }

        // renderTags runs on every emission, and decorations would pile up. This check keeps
        // exactly one spacing decoration.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(ItemSpacingDecoration())
        }
    }

    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class ItemViewHolder(view: MineDataInfoItemView) : RecyclerView.ViewHolder(view)

    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            when {
                // The view at adapter position 0 gets no spacing; every other row gets a
                // 22dp bottom gap.
                parent.getChildAdapterPosition(view) == 0 -> Unit
                else -> {
                    outRect.bottom = DisplayUtil.dpToPx(22)
                }
            }
        }
    }

    /**
     * A reload fetches the full tag list again. The more flag plays no part, and any new tags
     * value reaches the observer registered in onCreate.
     */
    override fun loadData(more: Boolean) {
        viewModel.fetchTags()
    }

}
