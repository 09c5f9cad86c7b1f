/*
 * Drives a product banner in which the first videoUrls.size positions play videos and the
 * remaining positions show images, with imageUrls.size as the item count. setData loads both
 * lists, the belt overlay and a cover string, then rebinds every row. Image rows branch on the
 * runtime type of the inflated root view. Video rows configure a DecorationVideoPlayerView and an
 * optional mute toggle. useLocalUri is read while rows bind, so it should be set before binding.
 */
package cn.velveren.app.product.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.model.BeltInfo
import cn.velveren.app.newdc.model.VideoPlayModel
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.photoview.zoomable.ZoomGestureListener
import cn.velveren.app.view.photoview.zoomable.ZoomableDraweeView
import com.tencent.srmsdk.imagepicker.ImageUtils

class ProductImageAdapter(
    private val videoLayoutRes: Int = R.layout.product_details_topbanner_video_item,
    private val imageLayoutRes: Int = R.layout.product_details_topbanner_image_item,
    private val imageUrls: MutableList<String> = mutableListOf(),
    private val videoUrls: MutableList<String> = mutableListOf(),
    private var beltInfo : BeltInfo? = null,
    private var useLocalUri: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClickListener: ((Int) -> Unit)? = null
    private var currentTitle :String ?=null

    /**
     * Positions below videoUrls.size are video rows. With 2 videos and 5 image entries, positions
     * 0 and 1 are video rows and positions 2 to 4 are image rows.
     */
    private fun isVideoType(position: Int): Boolean {
        return position < videoUrls.size
    }
    override fun getItemViewType(position: Int): Int {
        return if (isVideoType(position)) ITEM_TYPE_VIDEO else ITEM_TYPE_IMAGE
    }

    /**
     * Images are read at the same position index, so each image URL must sit at the index of
     * imageUrls that matches its position after the videos.
     */
    private fun getItem(position: Int): Any {
        return imageUrls[position]
    }
    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        onItemClickListener = listener
    }

    fun getOnItemClickListener(): ((Int) -> Unit)? {
        return onItemClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_VIDEO) {
            BaseRecyclerAdapter.CommonViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(videoLayoutRes, parent, false)
            )
        } else {
            BaseRecyclerAdapter.CommonViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(imageLayoutRes, parent, false)
            )
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (getItemViewType(position)) {
            ITEM_TYPE_IMAGE -> {
                when (val view = holder.itemView) {
                    is ZoomableDraweeView -> {
                        // With useLocalUri set, the string is turned into a Uri through ImageUtils
                        // instead of being passed directly.
                        if(useLocalUri){
                            view.setImageURI(ImageUtils.getImageUri(view.context,item as String));
                        }else{
                            view.setImageURI(item as String)
                        }
                        view.setIsLongpressEnabled(false)
                        view.setTapListener(ZoomGestureListener(view))
                    }

                    is GoodsMainImageView -> {
                        view.loadMainImage(item as String)
                        // The belt overlay goes only on the first image after the videos, and only
                        // when beltInfo is set. Every other image position calls hideBeltImage.
                        if(position == videoUrls.size && beltInfo != null)
                            view.loadOverlayImage(beltInfo?.image ?: "")
                        else view.hideBeltImage()

                        // The lambda captures the bound position but looks up the listener at
                        // click time, so a listener set after binding is still used.
                        view.setOnClickListener { v: View? ->
                            getOnItemClickListener()?.invoke(position)
                        }

                    }
                }
            }

            ITEM_TYPE_VIDEO -> {
                val imageView: ImageView? =
                    holder.itemView.findViewById(ResourceIds.ViewIds.video_mute_iv)
                val showMuteIcon: Boolean = imageView == null
                val playerView: DecorationVideoPlayerView =
                    holder.itemView.findViewById(ResourceIds.ViewIds.video_player_view)
                // The cover source is the currentTitle chosen in setData, and the belt source is
                // an empty string when beltInfo is null.
                playerView.videoPlayModel =
                    VideoPlayModel(
                        "",
                        "",
                        videoSrc = videoUrls[position],
                        coverSrc = currentTitle ?: "",
                        beltSrc = beltInfo?.image ?: "",
                        false,
                        isLocal = getUseLocalUri()
                    )
                // The mute icon starts out selected, and toggleMute passes the selected state to
                // setMute, so selected means muted.
                imageView?.isSelected = true
                imageView?.setOnClickListener { v: View ->
                    toggleMute(h = holder, v = v)
                }
            }
        }
    }

    override fun getItemCount() = imageUrls.size
    fun getVideoUrls(): List<String> {
        return videoUrls
    }
    fun setData(list: List<String>, detailVideos: List<String>, belt: BeltInfo? = null, titleList : List<String> ?=null){
        imageUrls.clear()
        imageUrls.addAll(list)
        videoUrls.clear();
        videoUrls.addAll(detailVideos)

        // first entry of titleList, else the image that follows the videos in list
        currentTitle = if(titleList.isNullOrEmpty()){
            if(list.size > videoUrls.size){
                list[videoUrls.size]
            }else{
                ""
            }
        }else{
            titleList[0]
        }
        beltInfo = belt
        notifyDataSetChanged()
    }

    fun setUseLocalUri(value: Boolean) {
        this.useLocalUri = value
    }

    fun getUseLocalUri(): Boolean {
        return useLocalUri
    }

    companion object {
        /**
         * The two view-type values only need to differ from each other, because onCreateViewHolder
         * compares against ITEM_TYPE_VIDEO alone.
         */
        const val ITEM_TYPE_VIDEO = 8
        const val ITEM_TYPE_IMAGE = 16

        /**
         * Flips the icon's selected state and passes the new state to the row player's setMute, so
         * each tap alternates between muted and unmuted.
         */
        private fun toggleMute(h: RecyclerView.ViewHolder, v: View) {
            v.isSelected = !v.isSelected
            h.itemView.findViewById<DecorationVideoPlayerView>(ResourceIds.ViewIds.video_player_view).tXVodPlayer.setMute(v.isSelected)
        }
    }
}
