/*
 * Binds each order item to an editable review row, and writes the user's score, anonymity, text
 * and media edits straight back into that row's OrderGoodsCommentData. onBindItem runs the
 * per-part bind methods; each one detaches the listener left by the previous item before it loads
 * this item's values, then attaches a listener that captures this item. Tag and image lists use
 * child adapters cached by position in two SparseArrays, so a recycled holder switches to the
 * adapter for its new position. Image actions go to the ImageActionCallback with the row position,
 * and removeImage and refreshImages update a position's image adapter from its data.
 */
package cn.velveren.app.comment.adapter

import android.graphics.Color
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.BaseRecyclerAdapter.CommonViewHolder
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.comment.model.CommentType
import cn.velveren.app.comment.model.OrderGoodsCommentData
import cn.velveren.app.comment.model.ProductCommentTag
import cn.velveren.app.comment.views.MRatingBar
import cn.velveren.app.product.views.ProductExpandLayout
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils
import android.text.TextUtils
import android.text.Editable

class OrderGoodsCommentAdapter : BaseRecyclerAdapter<OrderGoodsCommentData>(R.layout.comment_publish_list_item, mutableListOf()) {

    /**
     * Each entry is created on the first bind of its position and reused on later binds of that
     * position.
     */
    private val tagAdapters = SparseArray<BaseRecyclerAdapter<ProductCommentTag>>()
    /**
     * removeImage and refreshImages reach a row's image list through this array.
     */
    private val imageAdapters = SparseArray<PublishImageAdapter>()
    /**
     * Receives add-image, add-video and preview requests from image rows; while it is null those
     * taps do nothing.
     */
    private var callback: ImageActionCallback? = null

    override fun onBindItem(holder: CommonViewHolder, position: Int) {
        // 获取当前数据对
        val data = getItem(position)
        // 商品图片
        holder.itemView.findViewById<AsyncImageView>(R.id.comment_publish_item_goods_picture)?.setUrl(data.goodsPictureUrl
                ?: "")
        // 商品名
        holder.itemView.findViewById<TextView>(R.id.comment_publish_item_goods_name)?.text = data.goodsName ?: ""
        // 标签
        bindTags(holder, position)
        // 展开商品
        bindExpandLayout(holder, position)
        // 图片
        bindImages(holder, position)
        // 匿名
        bindAnonymity(holder, position)
        // 评价内容
        bindContentWatcher(holder, position)
        // 评分
        bindRating(holder, position)
    }

    /**
     * The listener is detached before setSelectedCount, so any change report from applying the
     * stored count cannot reach the item previously bound to this holder; a null commentScore
     * shows as 0. The new listener stores the reported value, named percent, as this item's
     * commentScore.
     */
    private fun bindRating(holder: CommonViewHolder, position: Int) {
        // 数据对象
        val itemObj = getItem(position)
        // 移除点击事件
        holder.itemView.findViewById<MRatingBar>(R.id.comment_publish_item_rating)?.setOnRatingChangeListener(null)
        // 设置选中数量
        holder.itemView.findViewById<MRatingBar>(R.id.comment_publish_item_rating)?.setSelectedCount(itemObj.commentScore
                ?: 0)
        // 点击事件
        val listener = MRatingBar.OnRatingChangeListener { percent: Int ->
            itemObj.commentScore = percent
        }
        // 设置点击事件
        holder.itemView.findViewById<MRatingBar>(R.id.comment_publish_item_rating)?.setOnRatingChangeListener(listener)
        // 缓存点击事件
        holder.itemView.findViewById<MRatingBar>(R.id.comment_publish_item_rating)?.tag = listener
    }

    /**
     * A null isAnonymity shows as unchecked. The click listener reads the state after the click
     * and casts the view to AppCompatCheckBox, so the comment_publish_item_anonymity view must be
     * one or a click throws ClassCastException.
     */
    private fun bindAnonymity(holder: CommonViewHolder, position: Int) {
        // 数据对象
        val itemObj = getItem(position)
        // 移除点击事件
        holder.itemView.findViewById<CheckBox>(R.id.comment_publish_item_anonymity)?.setOnClickListener(null)
        // 先设置状态
        holder.itemView.findViewById<CheckBox>(R.id.comment_publish_item_anonymity)?.isChecked = itemObj.isAnonymity ?: false
        // 点击事件
        val listener = View.OnClickListener { v ->
            itemObj.isAnonymity = (v as AppCompatCheckBox).isChecked
        }
        // 设置点击事件
        holder.itemView.findViewById<CheckBox>(R.id.comment_publish_item_anonymity)?.setOnClickListener(listener)
        // 缓存点击事件
        holder.itemView.findViewById<CheckBox>(R.id.comment_publish_item_anonymity)?.tag = listener
    }

    /**
     * The old watcher is removed before the text is set and the new one is added after it.
     * This way neither the previous item nor this one gets its commentContent changed by the reset.
     * The field and counter start from the stored commentContent on bind.
     */
    private fun bindContentWatcher(holder: CommonViewHolder, position: Int) {
        // 数据对象
        val data = getItem(position)
        // 先移除之前的监听器
        if (holder.itemView.findViewById<EditText>(R.id.comment_publish_item_content)?.tag is TextWatcher) {
            // Only a TextWatcher stored in the tag by an earlier bind is removed; a holder bound
            // for the first time has no such tag.
            holder.itemView.findViewById<EditText>(R.id.comment_publish_item_content)?.removeTextChangedListener(holder.itemView.findViewById<EditText>(R.id.comment_publish_item_content)?.tag as TextWatcher)
        }
        // 填入已保存的内容
        holder.itemView.findViewById<EditText>(R.id.comment_publish_item_content)?.setText(data.commentContent ?: "")
        // The counter shows the stored length over 500: commentContent "hello" reads 5/500, and
        // null reads 0/500.
        holder.itemView.findViewById<TextView>(R.id.comment_publish_item_content_count)?.text = "${(data.commentContent ?: "").length}/500"
        // 创建新的监听器
        val watcher = CommentTextWatcher(data, holder)
        // 添加监听器
        holder.itemView.findViewById<EditText>(R.id.comment_publish_item_content)?.addTextChangedListener(watcher)
        // 缓存监听器
        holder.itemView.findViewById<EditText>(R.id.comment_publish_item_content)?.tag = watcher
    }

    /**
     * The height check is posted so that it runs after the layout has been measured. A layout
     * taller than 62dp gets setExpandState(false) with 62dp as its height and shows the arrow
     * icon; for example an 80dp layout takes that path, while a 50dp one keeps its height and
     * hides the icon. Every bind repeats the check.
     */
    private fun bindExpandLayout(holder: CommonViewHolder, position: Int) {
        // 先监听高度取开展开按钮还是默认显示两行
        holder.itemView.findViewById<ProductExpandLayout>(R.id.comment_publish_item_expand_layout)?.post {
            val layout = holder.itemView.findViewById<ProductExpandLayout>(R.id.comment_publish_item_expand_layout)
            if (layout.measuredHeight > DisplayUtil.dpToPx(62)) {
                // 超过2行，添加展开按钮显示事件
                holder.itemView.findViewById<ProductExpandLayout>(R.id.comment_publish_item_expand_layout)?.setExpandState(false, DisplayUtil.dpToPx(62))
                // 显示展开图标
                holder.itemView.findViewById<ImageView>(R.id.comment_publish_item_expand_icon_iv)?.visibility = View.VISIBLE
            } else {
                // 没超过2行，不显示展开图标
                holder.itemView.findViewById<ImageView>(R.id.comment_publish_item_expand_icon_iv)?.visibility = View.GONE
            }
        }
        // 监听展开收起事件
        holder.itemView.findViewById<ProductExpandLayout>(R.id.comment_publish_item_expand_layout)?.setOnToggleExpandListener {
            // 更改图标
            if (it) {
                // A true toggle state shows the up arrow, and false shows the down arrow.
                holder.itemView.findViewById<ImageView>(R.id.comment_publish_item_expand_icon_iv)?.setImageResource(R.drawable.product_details_arrow_up_ic)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.comment_publish_item_expand_icon_iv)?.setImageResource(R.drawable.product_details_arrow_down_ic)
            }
        }
        // 点击事件
        holder.itemView.findViewById<FrameLayout>(R.id.comment_publish_item_expand_icon)?.click {
            // 展开
            holder.itemView.findViewById<ProductExpandLayout>(R.id.comment_publish_item_expand_layout)?.toggleExpand()
        }
    }

    /**
     * A null or empty tag list hides the whole tag section; otherwise the position's cached
     * PublishTagAdapter is attached and refilled, so tags left by a previous item in a recycled
     * holder are replaced.
     */
    private fun bindTags(holder: CommonViewHolder, position: Int) {
        // 数据对象
        val data = getItem(position)
        // 判断是否有标签，没有不显示
        if (data.commentTagList.isNullOrEmpty()) {
            // 没有数据隐藏
            holder.itemView.findViewById<LinearLayout>(R.id.comment_publish_list_item_tag_root)?.visibility = View.GONE
        } else {
            // 显示并填充数据
            holder.itemView.findViewById<LinearLayout>(R.id.comment_publish_list_item_tag_root)?.visibility = View.VISIBLE
            // 尝试获取缓存
            val adapter = tagAdapters[position] ?: PublishTagAdapter().also { tagAdapters.put(position, it) }
            // 替换adapter
            holder.itemView.findViewById<RecyclerView>(R.id.comment_publish_list_item_tag_rv)?.adapter = adapter
            // 填充标签
            adapter.replaceItems(data.commentTagList)
        }
    }

    /**
     * The preview and delete listeners are reassigned on every bind and capture this bind's
     * position, which they pass on to the callback or to removeImage.
     */
    private fun bindImages(holder: CommonViewHolder, position: Int) {
        // 数据对象
        val data = getItem(position)
        // 尝试获取缓存adapter
        val adapter = imageAdapters[position] ?: PublishImageAdapter().also { imageAdapters.put(position, it) }
        // 替换adapter
        holder.itemView.findViewById<RecyclerView>(R.id.comment_publish_item_images_rv)?.adapter = adapter
        // 填充图片数据
        adapter.setData(data.commentImageUrls)
        // 添加图片预览事件
        adapter.previewListener = { type, index ->
            when (type) {
                // ADD_IMAGE and ADD_VIDEO ask the callback to add media to the row; IMAGE and
                // VIDEO both ask for a preview at the tapped index; any other type is ignored.
                CommentType.ADD_IMAGE.value -> {
                    callback?.addImage(position)
                }
                CommentType.ADD_VIDEO.value -> {
                    callback?.addVideo(position)
                }
                CommentType.IMAGE.value -> {
                    callback?.preview(position, index)
                }
                CommentType.VIDEO.value -> {
                    callback?.preview(position, index)
                }
            }
        }
        adapter.deleteListener = { imageIndex, _ ->
            removeImage(position, imageIndex)
        }
        // 判断是否已经添加分割线
        if (holder.itemView.findViewById<RecyclerView>(R.id.comment_publish_item_images_rv)?.itemDecorationCount == 0) {
            holder.itemView.findViewById<RecyclerView>(R.id.comment_publish_item_images_rv)?.addItemDecoration(GridDividerDecoration(DisplayUtil.dpToPx(8), color = Color.WHITE))
        }
    }

    /**
     * Removes the same index from commentImageCosUrls and commentImageUrls, which keeps the two
     * lists aligned, then refreshes the position's image adapter from commentImageUrls.
     */
    private fun removeImage(position: Int, imageIndex: Int) {
        // Rejects a position outside items or at or above imageAdapters.size(), and an index that
        // is negative or not below both list sizes, where a null list counts as size 0; with 3 cos
        // URLs and 2 image URLs, index 2 is rejected.
        if (position < 0 || position >= items.size || position >= imageAdapters.size() || imageIndex < 0
                || imageIndex >= (((((ListUtils.getItem(items, position)?.commentImageCosUrls?.size) ?: 0)) ?: 0))
                || imageIndex >= (((((ListUtils.getItem(items, position)?.commentImageUrls?.size) ?: 0)) ?: 0))) {
            return
        }
        ListUtils.getItem(items, position)?.commentImageCosUrls?.removeAt(imageIndex)
        ListUtils.getItem(items, position)?.commentImageUrls?.removeAt(imageIndex)
        imageAdapters[position].setData(ListUtils.getItem(items, position)?.commentImageUrls)
    }

    /**
     * Pushes the item's current commentImageUrls into the position's cached image adapter without
     * rebinding the row; a position below 0 or at or above imageAdapters.size() is ignored.
     */
    fun refreshImages(position: Int) {
        if (position >= 0 && position < imageAdapters.size()) {
            imageAdapters[position].setData(getItem(position).commentImageUrls)
        }
    }

    /**
     * Passing null stops add and preview requests from reaching any receiver.
     */
    fun setCallback(callback: ImageActionCallback?) {
        this.callback = callback
    }

    /**
     * The watcher is fixed to one data object and holder when it is created, so text typed into
     * the field goes to the item that was bound when the watcher was added. Only afterTextChanged
     * does work: it stores the full text as commentContent and rewrites the counter, and empty
     * text gives 0/500.
     */
    private class CommentTextWatcher(private val data: OrderGoodsCommentData, private val holder: CommonViewHolder) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            // 设置值
            data.commentContent = editable.toString()
            // 更新内容数量
            if (TextUtils.isEmpty(editable)) {
                holder.itemView.findViewById<TextView>(R.id.comment_publish_item_content_count)?.text = "0/500"
            } else {
                holder.itemView.findViewById<TextView>(R.id.comment_publish_item_content_count)?.text = "${editable.toString().length}/500"
            }
        }
    }

}
