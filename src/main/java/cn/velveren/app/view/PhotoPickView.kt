/*
 * Shows a three-column grid of photos, each either an http URL or a local path, followed by an add
 * slot while edit mode is on and the count is under the limit. The constructor reads the limit
 * from styled attributes, builds the adapter over the list held at that moment, and makes the add
 * slot open a photo-choose dialog that calls selectPortrait. Picked paths come back through
 * addImage, which the adapter either keeps or hands to the host activity. Host activities of some
 * types are told about each add and delete by path or index.
 */
package cn.velveren.app.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.aftersale.AfterSaleDocumentaryActivity
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.order.returned.OrderReturnedApplyActivity
import cn.velveren.app.order.returned.OrderReturnedAuditDetailActivity
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.imagepicker.PhotoChooseDialog
import com.tencent.srmsdk.imagepicker.selectPortrait
import com.tencent.srmsdk.utils.DisplayUtil

class PhotoPickView : RecyclerView {
    private var adapter: PhotoAdapter? = null
    private var imageData: MutableList<String> = ArrayList()
    /**
     * Defaults to 4 and is replaced by the styled attribute in the constructor, then by
     * setMaxCount.
     */
    private var maxCount = 4
    private var imageClickCallback: ((Int) -> Unit)? = null
    private var editMode = true
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PhotoPickView)
        try {
            // Index 0 is the first attribute of the styleable; when it is absent the fallback 4 is
            // kept.
            maxCount = typedArray.getInt(0, 4)
        } catch (e: Exception) {
            // keep the default max count
        } finally {
            typedArray.recycle()
        }
        layoutManager = GridLayoutManager(context, 3)
        adapter = PhotoAdapter(context, imageData)
        adapter?.setOnClickListener {
            val dialog = PhotoChooseDialog(context)
            dialog.setOnSelectorListener {
                // The view's context must be an Activity for this cast to hold; the dialog's
                // choice is passed on, and the dialog closes after each selection.
                selectPortrait(context as Activity, false, DisplayUtil.dpToPx(800), DisplayUtil.dpToPx(800), 1, 1, it)
                dialog.dismiss()
            }
            dialog.show()
        }
        setAdapter(adapter)
    }

    fun setImageClick(callback: (Int) -> Unit) {
        imageClickCallback = callback
    }

    fun addImage(path: String?) {
        // A null path is stored as an empty string, which binds like the add placeholder.
        adapter?.addPath(path ?: "")
    }

    fun getMaxCount(): Int {
        return maxCount
    }

    fun setMaxCount(count: Int) {
        maxCount = count
        // The item count depends on the limit, so the whole grid is refreshed.
        getAdapter()?.notifyDataSetChanged()
    }

    fun setNewData(data: MutableList<String>) {
        // Filling the existing list in place keeps the adapter, which holds that same list, in
        // step.
        imageData.clear()
        imageData.addAll(data)
        getAdapter()?.notifyDataSetChanged()
    }

    fun getMImageData(): MutableList<String> {
        // Returns the live list, so callers' changes show up in the grid after a refresh.
        return imageData
    }

    fun setMImageData(list: MutableList<String>) {
        imageData = list
    }

    fun getImageList(): List<String> {
        return imageData
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        getAdapter()?.notifyDataSetChanged()
    }

    inner class PhotoAdapter(val context: Context, val data: MutableList<String>)
            : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var clickListener: (() -> Unit)? = null
            private set
        private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        fun setOnClickListener(listener: (() -> Unit)?) {
            clickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val view = inflater.inflate(R.layout.list_item_report_image, parent, false)
            return PhotoViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            onBindViewHolder(holder as PhotoViewHolder, position)
        }

        override fun getItemCount(): Int {
            // With a limit of 4 in edit mode, 2 photos give 3 cells (one add slot), and 4 photos
            // give 4 cells with no slot; outside edit mode, 2 photos give 2.
            return if(data.size < maxCount){
                if(editMode){
                    data.size + 1
                }else{
                    data.size
                }
            }else{
                maxCount
            }
        }

        fun addPath(path: String) {
            // This host receives the path without it joining the list, so the grid does not grow;
            // every other context adds the path and refreshes first.
            if (context is OrderReturnedAuditDetailActivity) {
                context.receCurrentAddr(path)
            } else {
                data.add(path)
                notifyDataSetChanged()
                if (context is OrderReturnedApplyActivity) {
                    context.receCurrentAddr(path)
                } else if (context is AfterSaleDocumentaryActivity) {
                    context.receCurrentAddr(path)
                }
            }


        }

        fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            // Positions below the list size are photos; the single position past them is the add
            // slot.
            if (position < data.size) {
                // A recycled holder may carry the add-slot listener, so it is cleared before the
                // photo is bound.
                holder.itemView.findViewById<AsyncImageView>(ResourceIds.Id.vReportAddImage).setOnClickListener(null)
                // Remote images are requested at a 107 dp square.
                val d = DisplayUtil.dpToPx(107)
                // The prefix check also matches https URLs; everything else is loaded as a file
                // path.
                if (data[position].startsWith("http"))
                    holder.itemView.findViewById<AsyncImageView>(ResourceIds.Id.vReportAddImage).setResizedImageUrl(data[position], d, d)
                else
                    holder.itemView.findViewById<AsyncImageView>(ResourceIds.Id.vReportAddImage).setImagePath(data[position])

                if(editMode){

                    holder.itemView.findViewById<ImageView>(ResourceIds.Id.vReportImageDelete).setVisibility(View.VISIBLE)
                    // The listener captures the bound position, so cells after a deleted one must
                    // be rebound to get their shifted index.
                    holder.itemView.findViewById<ImageView>(ResourceIds.Id.vReportImageDelete).setOnClickListener { onDeleteClick(position, it) }
                }else{
                    holder.itemView.findViewById<ImageView>(ResourceIds.Id.vReportImageDelete).setVisibility(View.GONE)
                }
                imageClickCallback?.let { callback ->
                    holder.itemView.findViewById<AsyncImageView>(ResourceIds.Id.vReportAddImage).click {
                        // The position is read when tapped, not when bound, so it stays current
                        // after removals.
                        callback(getChildAdapterPosition(holder.itemView))
                    }
                }
            } else {
                holder.itemView.findViewById<AsyncImageView>(ResourceIds.Id.vReportAddImage).setOnClickListener { onAddClick(it) }
                holder.itemView.findViewById<ImageView>(ResourceIds.Id.vReportImageDelete).setVisibility(View.GONE)
                // An empty path loads no photo, so the add placeholder shows.
                holder.itemView.findViewById<AsyncImageView>(ResourceIds.Id.vReportAddImage).setImagePath("")
            }
        }

        private fun onDeleteClick(position: Int, view: View) {
            when (context) {
                is AfterSaleDocumentaryActivity -> {
                    // The host is told the index before the list changes, so both agree on which
                    // entry goes.
                    context.removeCurrentAddr(position)
                }
                is OrderReturnedApplyActivity -> {
                    context.removeCurrentAddr(position)
                }
            }
            // The count is taken before removal so the add-slot reappearance can be detected.
            val count = itemCount
            data.removeAt(position)
            notifyItemRemoved(position)
            // A full grid keeps its count, since the add slot comes back, so the last place is
            // notified as inserted. Removing one of 4 images at a limit of 4 inserts the slot at 3.
            if (itemCount == count) {
                notifyItemInserted(itemCount - 1)
            }
            if (position != data.size) { // 如果移除的是最后一个，忽略
                // Rebinds every cell after the removed one; removing index 1 of 3 photos rebinds
                // one cell, at index 1, now holding the old third photo.
                notifyItemRangeChanged(position, data.size - position)
            }
        }

        private fun onAddClick(view: View) {
            // Without a listener, tapping the add slot does nothing.
            if (clickListener != null) {
                clickListener!!()
            }
        }

        inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

}
