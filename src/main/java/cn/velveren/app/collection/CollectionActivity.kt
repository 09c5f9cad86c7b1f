/*
 * Displays the collected-goods list held by CollectionViewModel through a CollectionAdapter built
 * on the viewmodel's collectionList, and lets the user delete entries. The title-bar action
 * toggles edit mode, which shows the bottom control layout with select-all and delete. Deletions,
 * whether confirmed through a dialog or triggered per item, go through CollectionManager.delete
 * and update the adapter in its callback. When the list becomes empty, the empty state is shown
 * and the edit controls are hidden. The activity also acts as the binding's refresh and load-more
 * handler and forwards both to the viewmodel.
 */
package cn.velveren.app.collection

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.dialog.CommonDialog
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.collection.adapter.CollectionAdapter
import cn.velveren.app.collection.manager.CollectionManager
import cn.velveren.app.collection.viewmodel.CollectionViewModel
import cn.velveren.app.databinding.AbstractCollectionBinding
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.view.TitleBar
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.recyclerview.SamsRecyclerView
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 我的收藏页面
 */
class CollectionActivity : BaseActivity(), LoadMoreListener, DataLoader {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as Android requires when
     * starting an activity from such a context.
     */
    companion object Navigator {
        fun start(context: Context) {
            val intent = Intent(context, CollectionActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    // 编辑状态
    private var inEditMode: Boolean = false

    /**
     * lateinit: assigned in initRecyclerView, which onCreate must call before anything reads it.
     */
    private lateinit var mAdapter: CollectionAdapter
    /**
     * Created on first access and scoped to this activity by ViewModelProvider.
     */
    private val viewmodel: CollectionViewModel by lazy {
        ViewModelProvider(this).get(CollectionViewModel::class.java)
    }
    /**
     * Text view returned by the title-bar action. It stays null until initTitleBar runs, which is
     * why every use is a safe call.
     */
    private var manageButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 绑定Viewmodel 和 数据
        val binding: AbstractCollectionBinding = DataBindingUtil.setContentView(this, R.layout.activity_collection)
        binding.lifecycleOwner = this
        binding.collectionViewModel = viewmodel
        binding.refreshHandler = this
        binding.loadMoreHandler = this
        // Builds mAdapter, which the next binding assignment reads, so this call must come first.
        initRecyclerView()
        binding.collectionItemModel = mAdapter
        initTitleBar()
        initBottomBar()
        // Initial non-refresh load, started after initTitleBar so manageButton is already set when
        // the load callback hides it.
        loadData(false)
    }

    private fun initBottomBar() {
        val cbAll = findViewById<CheckBox>(R.id.cbSeleteAll)
        // Applies the checkbox's new state to every item and enables delete only while select-all
        // is checked.
        cbAll.click {
            mAdapter.selectAll(cbAll.isChecked)
            findViewById<TextView>(R.id.tvDelete).isEnabled = cbAll.isChecked
        }
        findViewById<TextView>(R.id.tvDelete).click {
            // Pressing delete with nothing selected only shows a tip and disables the button.
            if (mAdapter.getSelectedEntities().isEmpty()) {//没有选中，给出提示
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.cart_no_select_goods))
                findViewById<TextView>(R.id.tvDelete).isEnabled = false
                return@click
            }
            val dialogUtil = CommonDialog.Builder(this)
                .setTitle(CodeUtil.getStringFromResource(R.string.cart_dialog_delete_goods))
                .setMessage(CodeUtil.getStringFromResource(R.string.message_delete_confirm_from_list))
                .setConfirmText(CodeUtil.getStringFromResource(R.string.delete))
                .setConfirmTextColor(ContextCompat.getColor(this, R.color.color_007ac9))
                .setCancelText(CodeUtil.getStringFromResource(R.string.cancel))
                .setOnClickListener(object : CommonDialog.OnClickListener {
                    override fun onConfirm(dialog: Dialog) {
                        // Deletes the selected goodsIds as Longs. The callback then drops those
                        // items from the adapter and clears select-all. If the list is now empty,
                        // it shows the empty state and hides all edit controls.
                        CollectionManager.delete(this@CollectionActivity, mAdapter.getSelectedEntities().map { it.goodsId.toLong() }.toLongArray()) {
                            mAdapter.removeSelected()
                            findViewById<CheckBox>(R.id.cbSeleteAll).isChecked = false
                            if (mAdapter.isListEmpty()) {
                                viewmodel.showEmpty()
                                findViewById<FrameLayout>(R.id.flControlLayout).visibility = View.GONE
                                manageButton?.visibility = View.GONE
                                mAdapter.setCheckMode(false)
                            }
                        }
                    }

                    // Cancel takes no action.
                    override fun onCancel(dialog: Dialog) {

                    }
                })
            dialogUtil.create().show()
        }
    }

    private fun initRecyclerView() {
        (findViewById<PullToRefreshRecyclerView>(R.id.collection_recycler_view).getRefreshableView() as SamsRecyclerView).setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_f0f2f4))
        mAdapter = CollectionAdapter(this, viewmodel.collectionList)
        mAdapter.attachToRecyclerView(findViewById<PullToRefreshRecyclerView>(R.id.collection_recycler_view).getRefreshableView() as RecyclerView)
        // Mirrors the reported state onto select-all and enables delete whenever at least one
        // entry is selected.
        mAdapter.selectChangeListener = { isChecked ->
                findViewById<CheckBox>(R.id.cbSeleteAll).isChecked = isChecked
                findViewById<TextView>(R.id.tvDelete).isEnabled = !mAdapter.getSelectedEntities().isEmpty()
        }

        // In edit mode a tap toggles that row's selection. Otherwise the tap opens
        // ProductDetailsActivity with SPU_ID (goodsId as a Long) and STORE_ID, passing the tapped
        // view to startActivityWithTransition.
        mAdapter.clickListener = { position, data, view ->
            if (inEditMode) {//编辑状态下，直接勾选状态
                mAdapter.toggleSelect(position)
            } else {
                val bundle = Bundle()
                val spuId = data[position].entity.goodsId
                bundle.putLong("SPU_ID", spuId.toLong())
                bundle.putLong("STORE_ID", data[position].entity.storeId)
                startActivityWithTransition(this@CollectionActivity, view, ProductDetailsActivity::class.java, bundle)
            }
        }

        // Deletes a single item at once, with no confirmation dialog. The callback removes the
        // item by the position captured at click time and applies the same empty-list handling as
        // the bulk delete.
        mAdapter.itemClickListener = { position, item ->
            CollectionManager.delete(this, longArrayOf(item.goodsId.toLong())) {
                mAdapter.removeItem(position)
                if (mAdapter.isListEmpty()) {
                    viewmodel.showEmpty()
                    findViewById<FrameLayout>(R.id.flControlLayout).visibility = View.GONE
                    manageButton?.visibility = View.GONE
                    mAdapter.setCheckMode(false)
                }
            }
        }
    }

    private fun initTitleBar() {
        // Edit mode is toggled by the control layout's visibility, not by inEditMode, so the two
        // must always be changed together.
        manageButton = findViewById<TitleBar>(R.id.titleBar)
            .addTextAction(CodeUtil.getStringFromResource(R.string.manager)) {
                if (findViewById<FrameLayout>(R.id.flControlLayout).visibility == View.VISIBLE) {
                    it.text = CodeUtil.getStringFromResource(R.string.manager)
                    findViewById<FrameLayout>(R.id.flControlLayout).visibility = View.GONE
                    inEditMode = false
                    mAdapter.setCheckMode(inEditMode)
                    // Leaving edit mode sets the pull-to-refresh footer and header modes to 33 and
                    // 17; entering edit mode sets both to 1.
                    findViewById<PullToRefreshRecyclerView>(R.id.collection_recycler_view).setFooterMode(33)
                    findViewById<PullToRefreshRecyclerView>(R.id.collection_recycler_view).setHeaderMode(17)
                    findViewById<TextView>(R.id.tvDelete).isEnabled = !mAdapter.getSelectedEntities().isEmpty()
                } else {
                    it.text = CodeUtil.getStringFromResource(R.string.collection_finish)
                    findViewById<FrameLayout>(R.id.flControlLayout).visibility = View.VISIBLE
                    inEditMode = true
                    mAdapter.setCheckMode(inEditMode)
                    findViewById<PullToRefreshRecyclerView>(R.id.collection_recycler_view).setFooterMode(1)
                    findViewById<PullToRefreshRecyclerView>(R.id.collection_recycler_view).setHeaderMode(1)
                    // Entering edit mode starts with delete disabled until a selection is made.
                    findViewById<TextView>(R.id.tvDelete).isEnabled = false
                }
            }
    }

    /**
     * DataLoader entry point: passes isRefresh to viewmodel.refresh, together with a lambda that
     * hides the manage button.
     */
    override fun loadData(isRefresh: Boolean) {
        viewmodel.refresh(isRefresh) {
            manageButton?.visibility = View.GONE
        }
    }

    override fun onLoadMore() {
        // LoadMoreListener entry point; paging is left to the viewmodel.
        viewmodel.loadNextPage()
    }

}
