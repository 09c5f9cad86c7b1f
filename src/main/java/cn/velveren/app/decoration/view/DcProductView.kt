/*
 * Shows a goods feed as a RecyclerView whose layout, padding and item spacing depend on the
 * module's show mode. setPageModuleItem must run first, because it stores the module that
 * onPageSelected reads and picks the layout manager that bindGoods inspects. bindGoods hands goods
 * to a DecorationAdapter, and onPageSelected asks DcProductViewModel for more goods and appends
 * each result. setState, the PageStateView callback, shows a loading dialog while the state is
 * Loading and dismisses it otherwise. The adapter is created during construction, and this view is
 * registered as the adapter's listener.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.dialog.showDialog
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.adapter.DecorationAdapter
import cn.velveren.app.decoration.dialog.LoadingDialogFragment
import cn.velveren.app.decoration.util.LifecycleOwnerProvider
import cn.velveren.app.decoration.util.PageSelectListener
import cn.velveren.app.decoration.viewmodule.DcProductViewModel
import cn.velveren.app.decoration.viewmodule.PageStateView
import cn.velveren.app.home.decoration.EdgeSpacingDecoration
import cn.velveren.app.home.decoration.InsetDecoration
import cn.velveren.app.home.decoration.OffsetDecoration
import cn.velveren.app.home.decoration.SpacingDecoration
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.newdc.util.VideoPlayerManager
import cn.velveren.app.newdc.util.VideoScrollListener
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.binding.PageState
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * @Description 装修页面 商品信息流
 */
class DcProductView : RecyclerView, PageSelectListener, PageStateView {
    private var adapter: DecorationAdapter? = null
    /**
     * Set only by setPageModuleItem; reading it in onPageSelected before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPageModuleItem: PageModuleItem
    /**
     * Starts empty, so the first bind with any non-empty mode counts as a mode change and clears
     * decorations and padding.
     */
    private var showMode = ""
    private val presenter = DcProductViewModel(this)
    private val loadingDialog = LoadingDialogFragment()
    /**
     * Built once per view and reused, so switching back to a scroll mode adds the same instance
     * again.
     */
    private val scrollOneDecoration: EdgeSpacingDecoration
    private val scrollTwoDecoration: EdgeSpacingDecoration

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // initView runs before the scroll decorations are assigned, which works because it does
        // not use them.
        initView()

        // 上下左右间距
        scrollOneDecoration = EdgeSpacingDecoration(
            DisplayUtil.dpToPx(12),
            0,
            0,
            0
        )
        scrollTwoDecoration = EdgeSpacingDecoration(
            DisplayUtil.dpToPx(10),
            0,
            0,
            0
        )
    }

    fun setComponentInfo(dcComponentInfo: Component) {
        adapter?.let {
            it.setComponent(dcComponentInfo)
        }
    }

    fun setPageModuleItem(pageModuleItem: PageModuleItem) {
        this.mPageModuleItem = pageModuleItem
        // A missing bizStyle or showMode gives an empty mode, which takes the horizontal list
        // branch with no decoration added.
        val currentModule = pageModuleItem.bizStyle
        val mode = currentModule?.showMode ?: ""
        // A recycled view bound to another mode drops the earlier mode's spacing and padding, so
        // the new mode's are set below.
        if (mode != showMode) {
            while (itemDecorationCount > 0) removeItemDecorationAt(0)
            setPadding(DisplayUtil.dpToPx(12), 0, DisplayUtil.dpToPx(12), 0)
        }
        showMode = mode
        // The three normal modes use a grid of 1, 2 or 3 columns, and every other mode uses a
        // horizontal list. A new layout manager is set on each call.
        when (showMode) {
            "normal-one", "normal-two", "normal-three-load-more" -> {
                var spanCount = 1
                // 在这里设置不同的间隔
                when (showMode) {
                    "normal-two" -> {
                        val hDecorationSpacing = DisplayUtil.dpToPx(8.5f).toInt()
                        val vDecorationSpacing = DisplayUtil.dpToPx(3.5f).toInt()
                        // The 8.5dp side padding replaces the 12dp set in initView. normal-one
                        // keeps the 12dp.
                        this.setPadding(hDecorationSpacing, 0, hDecorationSpacing, 0)
                        // Added only while the view has no decoration, so a rebind in the same
                        // mode adds no second one.
                        if (itemDecorationCount == 0) {
                            val layoutDecoration = InsetDecoration(
                                vDecorationSpacing, vDecorationSpacing,
                                DisplayUtil.dpToPx(5),
                                DisplayUtil.dpToPx(5)
                            )
                            this.addItemDecoration(layoutDecoration)
                        }
                        spanCount = 2
                    }
                    "normal-three-load-more" -> {
                        val hDecorationSpacing = DisplayUtil.dpToPx(8.5f).toInt()
                        val vDecorationSpacing = DisplayUtil.dpToPx(3.5f).toInt()
                        this.setPadding(hDecorationSpacing, 0, hDecorationSpacing, 0)
                        if (itemDecorationCount == 0) {
                            val layoutDecoration = OffsetDecoration(
                                vDecorationSpacing, vDecorationSpacing,
                                DisplayUtil.dpToPx(5),
                                DisplayUtil.dpToPx(5)
                            )
                            this.addItemDecoration(layoutDecoration)
                        }
                        spanCount = 3
                    }
                    "normal-one" -> {
                        // Only the spacing decoration is added here; the side padding is left as
                        // it is.
                        if (itemDecorationCount == 0) {
                            this.addItemDecoration(
                                SpacingDecoration(
                                    0, 0,
                                    DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(5)
                                )
                            )
                        }
                    }
                }
                layoutManager = GridLayoutManager(context, spanCount)
            }
            else -> {
                when (showMode) {
                    "scroll-one" -> {
                        // The decoration is added only to an undecorated view, so a rebind in the
                        // same scroll mode keeps the earlier decoration.
                        when (itemDecorationCount == 0) {
                            true -> addItemDecoration(scrollOneDecoration)
                            false -> Unit
                        }
                    }
                    "scroll-two" -> {
                        when (itemDecorationCount == 0) {
                            true -> addItemDecoration(scrollTwoDecoration)
                            false -> Unit
                        }
                    }
                }
                layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL,
                    false
                )
            }
        }
        // The adapter receives the style, which may be null, after the layout manager is in place.
        adapter?.applyStyle(currentModule)
    }

    private fun initView() {
        setBackgroundColor(Color.TRANSPARENT)
        setPadding(DisplayUtil.dpToPx(12), 0, DisplayUtil.dpToPx(12), 0)
        clipToPadding = true
        isNestedScrollingEnabled = false
        adapter = DecorationAdapter()
        adapter?.listener = this
        setAdapter(adapter)
        clearOnScrollListeners()
        removeRecyclerListener(VideoPlayerManager.instance)
        addRecyclerListener(VideoPlayerManager.instance)
        addOnScrollListener(VideoScrollListener())
    }

    fun bindGoods(products: List<GoodsItem>, lastPage: Boolean) {
        // In two-column mode, the item aspect comes from whichever of the first two products is
        // taller. A missing height counts as 0 in the comparison but as 156 when used, and a
        // missing width counts as 165. For example, heights 200 and 180 with width 150 on the
        // first product give a scale of 0.75, and two missing heights give 165/156. With fewer
        // than two products, the adapter's scale stays unchanged.
        if (showMode == "normal-two" && products.size > 1) {
            val height = if ((products[0].height ?: 0) >= (products[1].height ?: 0)) {
                (products[0].height ?: 156).toFloat()
            } else {
                (products[1].height ?: 156).toFloat()
            }
            val width = if ((products[0].height ?: 0) >= (products[1].height ?: 0)) {
                (products[0].width ?: 165).toFloat()
            } else {
                (products[1].width ?: 165).toFloat()
            }
            val scale = width / height
            adapter?.setScale(scale)
        }
        (layoutManager as? GridLayoutManager)?.let { gridLayoutManager ->
            if (gridLayoutManager.spanCount == 3) {
                // A new lookup replaces the old one on every bind. Items whose view type is 10086
                // span the full row of three, and all others take one column.
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val type = adapter?.getItemViewType(position)
                        return if (adapter != null && type != null && type == 10086) {
                            3 // 占据三列的宽度
                        } else {
                            1
                        }
                    }
                }
            }
        }
        adapter?.setGoods(products, lastPage)
    }

    override fun onPageSelected(position: Int) {
        // Needs an AppCompatActivity context. In MainActivity, the first fragment implementing
        // LifecycleOwnerProvider supplies the store list and lifecycle, and first() throws
        // NoSuchElementException if none does. Other activities are cast directly and must
        // implement the interface themselves.
        if (context !is AppCompatActivity) {
            return
        }
        val activity = context as AppCompatActivity
        val owner = if (activity is MainActivity) {
            val fragments = activity.supportFragmentManager.fragments
            fragments.filterIsInstance<LifecycleOwnerProvider>().first()
        } else {
            activity as LifecycleOwnerProvider
        }
        // Null content and module ids are sent as empty strings. Each result appends its goods
        // list, which may be null, to the adapter instead of replacing the current goods.
        presenter.getPageModuleData(
            2,
            this@DcProductView.mPageModuleItem.pageContentId ?: "",
            this@DcProductView.mPageModuleItem.crowdList,
            pageModuleId = this@DcProductView.mPageModuleItem.pageModuleId ?: "",
            storeInfoList = owner.providerStoreInfo()
        ).observe(owner.providerLifecycleOwner()) {
            adapter?.appendGoods(it.renderContent?.goodsList)
        }
    }

    override fun setState(pageState: PageState) {
        if (pageState is PageState.Loading) {
            // The dialog is tagged with its class name, and the context must be an
            // AppCompatActivity or the cast throws.
            loadingDialog.showDialog(
                (context as AppCompatActivity).supportFragmentManager,
                LoadingDialogFragment::class.java.simpleName
            )
        } else {
            // Any state other than Loading dismisses the dialog, and dismissAllowingStateLoss also
            // works after the activity has saved its state.
            loadingDialog.dismissAllowingStateLoss()
        }
    }
}
