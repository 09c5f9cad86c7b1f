/*
 * Shows picked image paths in a grid of at most six cells and adds an extra add cell while fewer
 * than six images are held. The images list is shared with the caller: FeedbackActivity passes it
 * in, adds to it through addImage and reads it back when submitting. Each image cell's delete
 * button removes its own entry, and the add cell calls whatever listener setOnAddClickListener
 * stored.
 */
package cn.velveren.app.setting.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView

class FeedbackImageAdapter(private val context: Context, val images: MutableList<String>) : RecyclerView.Adapter<FeedbackImageAdapter.ImageViewHolder>() {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val maxCount = 6

    /**
     * Anyone can read it, but it is set only through setOnAddClickListener, and while it is null
     * the add cell does nothing.
     */
    var onAddClick: (() -> Unit)? = null
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = inflater.inflate(R.layout.list_item_report_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Positions below images.size are image cells, and the one past the end is the add cell.
        if (position < images.size) {
            // Clears a click listener left over from when this holder showed the add cell.
            holder.imageView.setOnClickListener(null)
            holder.imageView.setImagePath(images[position])
            holder.deleteButton.visibility = View.VISIBLE
            // Captures the bound position, and deleteImage rebinds the later cells so their
            // captured positions stay current.
            holder.deleteButton.setOnClickListener { deleteImage(position) }
        } else {
            // trailing "add" cell
            holder.imageView.setOnClickListener { onAddClick?.invoke() }
            holder.deleteButton.visibility = View.GONE
            holder.imageView.setImagePath("")
        }
    }

    override fun getItemCount(): Int {
        // For example, 2 images give 3 cells including the add cell, and 6 images give 6 cells
        // with no add cell.
        return if (images.size < maxCount) images.size + 1 else maxCount
    }

    private fun deleteImage(position: Int) {
        images.removeAt(position)
        notifyItemRemoved(position)
        // With 4 images, deleting index 1 leaves 3 and rebinds positions 1 and 2, while deleting
        // the last image needs no rebinding.
        if (position != images.size) {
            notifyItemRangeChanged(position, images.size - position)
        }
    }

    fun addImage(path: String) {
        images.add(path)
        // Rebinds every cell, because reaching six images also removes the add cell.
        notifyDataSetChanged()
    }

    fun setOnAddClickListener(listener: () -> Unit) {
        onAddClick = listener
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: AsyncImageView = itemView.findViewById(ViewIds.item_report_image)
        val deleteButton: ImageView = itemView.findViewById(ViewIds.item_report_delete)
    }
}
