/*
 * Shows a product's comments in a pull-to-refresh list, optionally topped by a collapsible area of
 * tag chips and, for the all-comments level, a hot/time sort header. initViews reads the query
 * fields from the arguments. onResume clears footer state and calls loadData, which asks
 * ProductCommentViewModel for page 1 and replaces the list; onLoadMore asks for the next page and
 * appends. Tag and sort clicks change selectedTagIds or pageIndex and then reload from page 1, so
 * every request carries the current filter. After each result, updateCommentsHeader moves items
 * out of viewModel.comments into the list and may add a footer that reveals the rest.
 */
package cn.velveren.app.product.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.BaseRecyclerAdapter.CommonViewHolder
import cn.velveren.app.comment.drawable.ShapeDrawables
import cn.velveren.app.databinding.ProductRecyclerBinding
import cn.velveren.app.product.ProductCommentActivity
import cn.velveren.app.product.adapter.CommentAdapter
import cn.velveren.app.product.comment.CommentViewModelFactory
import cn.velveren.app.product.comment.ProductCommentViewModel
import cn.velveren.app.product.model.CommentTag
import cn.velveren.app.product.views.ProductExpandLayout
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.recyclerview.SamsRecyclerView
import cn.velveren.app.widget.setSingleClickListener
import com.google.android.flexbox.FlexboxLayoutManager
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * Handed to the binding through setHandler as both load-more listener and data loader, so paging
 * and reloads from the layout come back into onLoadMore and loadData.
 */
class CommentListFragment : BaseFragment(), LoadMoreListener, DataLoader {

    companion object {
        /**
         * Lets the flexbox hold any number of chip rows; the visible height is limited instead by
         * collapsing expandLayout to collapsedHeight.
         */
        private val MAX_FLEXBOX_LINES = Int.MAX_VALUE
    }

    /**
     * Stays null until initViews builds the tag list.
     */
    var flexLayoutManager: FlexboxLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private var expandLayout: ProductExpandLayout? = null
    /**
     * Non-null means a footer is already attached for the current load cycle, which stops
     * updateCommentsHeader from adding a second one; resetTags clears it.
     */
    private var moreTipView: View? = null
    private var hasImage = false
    private var isGoodComment = false
    private var isAgainComment = false

    /**
     * Built on first use with this fragment as store owner, so the binding, paging and
     * updateCommentsHeader all share one instance.
     */
    private val viewModel: ProductCommentViewModel by lazy {
        ViewModelProvider(this, CommentViewModelFactory())
            .get(ProductCommentViewModel::class.java)
    }

    private var commentAdapter =
        CommentAdapter(R.layout.product_details_comment_list_item)
    /**
     * Pixel height the tag area collapses to when its content is taller; 98dp.
     */
    private val collapsedHeight = DisplayUtil.dpToPx(98)

    /**
     * Layout id -1 because item views are built in code as checkbox chips. selectedTagIds is
     * declared further down, but it is only read inside these lambdas, which run after
     * construction.
     */
    private var tagAdapter = BaseRecyclerAdapter<CommentTag>(-1, arrayListOf()) {
        onItemClickListener = { v, position ->
            v as AppCompatCheckBox
            if (v.isChecked) {
                // A CompoundButton flips its checked state before its click listener runs, so
                // isChecked here is the new state: checked adds the tag id, unchecked removes it,
                // then the list reloads from page 1.
                selectedTagIds.add(getItem(position).tagId.toLong())
            } else {
                selectedTagIds.remove(getItem(position).tagId.toLong())
            }

            loadData(true)
        }
        // Each holder gets a fresh 36dp chip; its click listener forwards the holder's current
        // adapter position, so a recycled chip reports the item it now shows.
        setOnCreateViewHolderListener { _, _ ->
            val tagCheckBox = AppCompatCheckBox(requireContext())
            tagCheckBox.isClickable = true
            tagCheckBox.isChecked = false
            tagCheckBox.height = DisplayUtil.dpToPx(36)
            tagCheckBox.gravity = Gravity.CENTER
            tagCheckBox.setTextColor(Color.parseColor("#222427"))
            tagCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            tagCheckBox.setSingleLine()
            // With the button drawable removed, only the text and the background show the checked
            // state.
            tagCheckBox.setButtonDrawable(null)
            val params =
                FlexboxLayoutManager.LayoutParams(WRAP_CONTENT, DisplayUtil.dpToPx(36))
            params.setMargins(
                0,
                0,
                DisplayUtil.dpToPx(12),
                DisplayUtil.dpToPx(12)
            )
            tagCheckBox.layoutParams = params
            tagCheckBox.setPadding(
                DisplayUtil.dpToPx(12),
                DisplayUtil.dpToPx(9),
                DisplayUtil.dpToPx(12),
                DisplayUtil.dpToPx(9)
            )
            // The fill colour is the same in both states, so checking shows only through the
            // stroke and the text colour set on bind.
            tagCheckBox.background = ShapeDrawables.buildCheckedSelector(
                uncheckedFillColor = Color.parseColor("#F0F2F4"),
                checkedFillColor = Color.parseColor("#F0F2F4"),
                uncheckedStrokeColor = Color.WHITE
            )
            CommonViewHolder(tagCheckBox).also {
                tagCheckBox.setOnClickListener { view ->
                    onItemClickListener?.invoke(view, it.adapterPosition)
                }
            }
        }
        setOnBindViewHolderListener { holder: CommonViewHolder, position: Int ->
            (holder.itemView as AppCompatCheckBox).apply {
                // Attached before isChecked is set below, so setting the state also recolours the
                // text, blue when checked and dark grey when not, even on a recycled chip.
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        setTextColor(Color.parseColor("#0165B8"))
                    } else {
                        setTextColor(Color.parseColor("#222427"))
                    }
                }
            }

            // Chip text is "name(count)", e.g. "Fresh(12)". selected and the check state follow
            // the selected tag ids.
            val tag = getItem(position)
            (holder.itemView as AppCompatCheckBox).text = "${tag.tagName}(${tag.count})"
            // The state is derived from the id set, not kept on the chip, so a rebound chip whose
            // tag id is in the set comes back checked.
            tag.isSelected = selectedTagIds.contains(tag.tagId.toLong())
            (holder.itemView as AppCompatCheckBox).isChecked = tag.isSelected == true
        }

    }

    private var tagList: MutableList<CommentTag> = mutableListOf()
    /**
     * Sent as an empty string when null.
     */
    private var spuId: String? = ""
    /**
     * Stays -1 until read from arguments; compared with the TOTAL level to decide whether the
     * tags, the sort header and the footer apply.
     */
    private var commentLevel: Int = -1
    /**
     * Sent as the desc parameter, not as a page number; the sort header sets 2 for hot and 1 for
     * time, and it starts at 1.
     */
    private var pageIndex: Int = 1
    /**
     * The real page counter: loadData sets it to 1 and onLoadMore pre-increments it, so the first
     * more-request asks for page 2.
     */
    private var currentPage: Int = 1
    /**
     * Insertion order is kept, so the joined id string lists tags in the order they were checked;
     * adding an id twice has no effect.
     */
    private var selectedTagIds: MutableSet<Long> = LinkedHashSet()
    /**
     * Sent as separateAutoComments and required for the footer; true only for the TOTAL level, and
     * turned off when the footer is opened until resetTags restores it.
     */
    private var tagsVisible: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment returns the root itself.
        val binding = DataBindingUtil.inflate<ProductRecyclerBinding>(
            inflater,
            R.layout.product_details_comment_fragment,
            container,
            false
        )
        binding.apply {
            setProductModel(viewModel)
            // Lets LiveData used in the layout update under this fragment's lifecycle.
            lifecycleOwner = this@CommentListFragment
            setHandler(this@CommentListFragment)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so requireView finds the containers initViews fills.
        initViews()
    }

    /**
     * Joins the ids with commas and no trailing comma: a set holding 3 then 7 gives "3,7".
     */
    private fun getSelectedTagIdsString(): String {
        val buffer = StringBuffer()
        for ((i, tagId) in selectedTagIds.withIndex()) {
            buffer.append(tagId)
            if (i != selectedTagIds.size - 1) {
                buffer.append(",")
            }
        }

        return buffer.toString()
    }

    /**
     * Every call restarts this fragment's page counter at 1, so onLoadMore continues from here.
     * The host must be a
     * ProductCommentActivity, because it is cast to serve as lifecycle owner.
     */
    override fun loadData(isFirstLoad: Boolean) {
        currentPage = 1
        // withLoading follows isFirstLoad, so only first loads ask for the loading indicator.
        viewModel.loadComments(
            currentPage,
            commentLevel = commentLevel,
            hasImage = hasImage,
            goodComment = isGoodComment,
            isAgainComment = isAgainComment,
            desc = pageIndex,
            spuId = spuId ?: "",
            tagIdList = getSelectedTagIdsString(),
            separateAutoComments = tagsVisible,
            withLoading = isFirstLoad
        ).observe((context as ProductCommentActivity), Observer {
            // A null result replaces the list with an empty one; the footer step then runs on the
            // fresh list.
            commentAdapter.setComments(it ?: ArrayList())
            updateCommentsHeader()
        })
    }

    override fun onLoadMore() {
        // Skips requests once the fragment is detached, since the callback casts context to the
        // activity.
        if (!isAdded) {
            return
        }
        // Same query as loadData but for the next page and without the loading indicator.
        viewModel.loadComments(
            ++currentPage,
            commentLevel = commentLevel,
            hasImage = hasImage,
            goodComment = isGoodComment,
            isAgainComment = isAgainComment,
            desc = pageIndex,
            spuId = spuId ?: "",
            tagIdList = getSelectedTagIdsString(),
            separateAutoComments = tagsVisible,
            withLoading = false
        ).observe(context as ProductCommentActivity, Observer {
            commentAdapter.addComments(it)
            // Runs after every page, so a footer can still appear if viewModel.comments first has
            // items on a later page.
            updateCommentsHeader()
        })
    }

    override fun onResume() {
        super.onResume()
        // Must come before loadData: it removes any old footer and restores tagsVisible, so the
        // first page can build the footer again.
        resetTags()
        loadData(true)
    }

    private fun initViews() {

        requireView().findViewById<PullToRefreshRecyclerView>(R.id.prv_refresh_rcv).apply {
            setAdapter(commentAdapter)
        }

        // Null when the fragment has no activity; tapping it toggles expandLayout, whose listener
        // swaps the arrow image.
        val arrowImv = activity?.let {
            AppCompatImageView(it).apply {
                setBackgroundResource(R.drawable.product_details_arrow_down_ic)
                layoutParams = LinearLayout.LayoutParams(DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(13))
                (layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER
                (layoutParams as LinearLayout.LayoutParams).setMargins(0, DisplayUtil.dpToPx(12), 0, 0)
                setPadding(12, 12, 12, 12)
                click {
                    expandLayout?.toggleExpand()
                }
            }
        }

        recyclerView = activity?.let {
            RecyclerView(it).apply {

                isNestedScrollingEnabled = false
                //最外层禁止滑动
                flexLayoutManager = FlexboxLayoutManager(requireActivity())
                flexLayoutManager?.maxLine = MAX_FLEXBOX_LINES
                layoutManager = flexLayoutManager
                adapter = tagAdapter
                layoutParams =
                    FlexboxLayoutManager.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                setPadding(
                    DisplayUtil.dpToPx(16),
                    DisplayUtil.dpToPx(12),
                    DisplayUtil.dpToPx(4),
                    0
                )
            }
        }

        // Wraps the chip list so it can collapse and expand with a 250 ms animation.
        expandLayout = ProductExpandLayout(requireActivity()).apply {
            orientation = LinearLayout.VERTICAL
            addView(recyclerView)
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            (layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
            setAnimationDuration(250)
            setOnToggleExpandListener { expanded ->
                updateArrowIcon(arrowImv, expanded)
            }
        }

        val footDivider = View(requireActivity()).apply {
            setBackgroundColor(Color.parseColor("#F0F2F4"))
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, DisplayUtil.dpToPx(12))
            (layoutParams as LinearLayout.LayoutParams).setMargins(
                0,
                DisplayUtil.dpToPx(12),
                0,
                0
            )
        }
        // Chips, arrow and a 12dp grey divider stacked; the whole block is hidden when no tags are
        // passed.
        val rootLayout = LinearLayout(requireActivity()).apply {
            orientation = LinearLayout.VERTICAL

            addView(expandLayout)
            addView(arrowImv)
            addView(footDivider)
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            (layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        }

        // Posted so the check runs after the layout pass, when expandLayout has a measured height.
        expandLayout?.post {
            checkCollapse()
        }
        requireView().findViewById<FrameLayout>(R.id.fl_tag_container).addView(rootLayout)

        // Without arguments the query fields keep their defaults, so requests go out with an empty
        // spuId and level -1.
        arguments?.apply {

            // A non-empty tag list shows the tag block and fills the chip adapter; null or empty
            // hides it.
            val result = getParcelableArrayList<CommentTag>("COMMENT_TAG_LIST")
            if (!result.isNullOrEmpty()) {
                rootLayout.visibility = View.VISIBLE
                tagList.clear()
                tagList.addAll(result)
                tagAdapter.replaceItems(tagList)
            } else {
                rootLayout.visibility = View.GONE
            }

            spuId = getString("SPU_ID", "")
            commentLevel = getInt("COMMENT_LEVEL", -1)
            hasImage = getBoolean("has_image", false)
            isGoodComment = getBoolean("is_good_comment", false)
            isAgainComment = getBoolean("is_again_comment", false)

            // Only the TOTAL level shows the tag container and gets the sort header; other levels
            // hide the container and turn off tagsVisible, which also rules out the footer.
            if (commentLevel == ProductCommentActivity.CommentLevel.TOTAL.value) {
                if (result.isNullOrEmpty()) {
                    requireView().findViewById<FrameLayout>(R.id.fl_tag_container)?.gone()
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_tag_container)?.visible()
                }
                (requireView().findViewById<PullToRefreshRecyclerView>(R.id.prv_refresh_rcv)
                    .getRefreshableView() as SamsRecyclerView)
                    .addHeaderView(createSortSwitch())
                tagsVisible = true
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_tag_container)?.gone()
                tagsVisible = false
            }
        }
    }

    private fun updateArrowIcon(arrowImv: AppCompatImageView?, expanded: Boolean) {
        if (expanded) {
            arrowImv?.setBackgroundResource(R.drawable.product_details_arrow_up_ic)
        } else {
            arrowImv?.setBackgroundResource(R.drawable.product_details_arrow_down_ic)
        }
    }

    private fun checkCollapse() {
        // Going by the chip sizes above, one row measures 12 + 36 + 12 = 60dp and stays open,
        // while two rows reach 108dp, exceed 98dp and collapse.
        val measuredHeight = expandLayout?.getMeasuredHeight()!!
        if (measuredHeight > collapsedHeight) {
            activity?.runOnUiThread {
                animateCollapse()
            }
        }
    }

    private fun animateCollapse() {
        expandLayout?.setExpandState(false, collapsedHeight)
    }

    /**
     * Tapping a tab greys the other one, darkens itself and reloads from page 1 with that tab's
     * desc value.
     */
    private fun createSortSwitch(): View {
        val headerView = View.inflate(context, R.layout.product_details_comment_list_sort_switch, null)
        headerView.findViewById<TextView>(R.id.tv_hot).setSingleClickListener {
            headerView.findViewById<TextView>(R.id.tv_time).setTextColor(Color.parseColor("#AEB3B7"))
            headerView.findViewById<TextView>(R.id.tv_hot).setTextColor(Color.parseColor("#222427"))
            loadPage(2)
        }
        headerView.findViewById<TextView>(R.id.tv_time).setSingleClickListener {
            headerView.findViewById<TextView>(R.id.tv_hot).setTextColor(Color.parseColor("#AEB3B7"))
            headerView.findViewById<TextView>(R.id.tv_time).setTextColor(Color.parseColor("#222427"))
            loadPage(1)
        }
        return headerView
    }

    /**
     * The parameter shadows the field, hence this.pageIndex.
     */
    private fun loadPage(pageIndex: Int) {
        this.pageIndex = pageIndex
        loadData(true)
    }

    /**
     * Acts only when viewModel.comments has items, tags are visible and no footer exists. With one
     * item, that item moves into the list and no footer is built. With two or three, the first
     * moves and the rest wait behind the footer; with four or more, all of them wait. For example,
     * 3 items leave 1 shown and 2 waiting.
     */
    private fun updateCommentsHeader() {
        if (viewModel.comments.isNotEmpty() && tagsVisible && moreTipView == null) {
            if (viewModel.comments.size == 1) {
                commentAdapter.addComment(viewModel.comments[0])
                viewModel.comments.clear()
                return
            }
            if (viewModel.comments.size in 2..3) {
                commentAdapter.addComment(viewModel.comments[0])
                viewModel.comments.removeAt(0)
            }
            moreTipView = View.inflate(context, R.layout.product_details_comment_list_open_default, null)
            // Opening turns tagsVisible off so no new footer is built, places a copy of the first
            // waiting comment marked isShowDefaultTips, appends every waiting comment and removes
            // the footer.
            moreTipView?.findViewById<LinearLayout>(R.id.ll_espcially_more)?.click {
                tagsVisible = false
                val defaultComment = viewModel.comments[0].copy().apply {
                    isShowDefaultTips = true
                }
                // If the list ends with an auto comment, the marked copy is inserted at size minus
                // 2, floored at 0: index 3 for 5 items, index 0 for 1 item. Otherwise it goes to
                // the head of the waiting items, so it is appended first.
                if (commentAdapter.getComments().size > 0 && commentAdapter.getComments()[commentAdapter.getComments().size - 1].isAutoComment == true) {
                    commentAdapter.addComment(defaultComment, (commentAdapter.getComments().size - 2).coerceAtLeast(0))
                } else {
                    viewModel.comments.add(0, defaultComment)
                }
                commentAdapter.addComments(viewModel.comments)
                (requireView().findViewById<PullToRefreshRecyclerView>(R.id.prv_refresh_rcv)
                    .getRefreshableView() as SamsRecyclerView).removeFooterView(moreTipView)
            }
            (requireView().findViewById<PullToRefreshRecyclerView>(R.id.prv_refresh_rcv)
                .getRefreshableView() as SamsRecyclerView).addFooterView(moreTipView)
        }
    }

    private fun resetTags() {
        // Puts back the level-based value that opening the footer turned off.
        tagsVisible = commentLevel == ProductCommentActivity.CommentLevel.TOTAL.value
        (requireView().findViewById<PullToRefreshRecyclerView>(R.id.prv_refresh_rcv)
            .getRefreshableView() as SamsRecyclerView).removeFooterView(moreTipView)
        // Clearing it lets updateCommentsHeader build a new footer on the next result.
        moreTipView = null
    }
}
