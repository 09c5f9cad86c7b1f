/*
 * Shows a full-screen, swipeable gallery of voucher images. The image URLs and the starting
 * position arrive as intent extras, which the companion start function supplies. onCreate reads
 * the extras, sets the total-count label and attaches the adapter to the pager, then fills it and
 * jumps to the requested page without animation. The pager's page-change callback keeps the
 * current-page label updated as a 1-based number.
 */
package cn.velveren.app.order.returned

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.statusbar.ImmersiveStatusBarHelper
import cn.velveren.app.view.photoview.zoomable.ZoomGestureListener
import cn.velveren.app.view.photoview.zoomable.ZoomableDraweeView

import com.tencent.srmsdk.ext.otherwise
import com.tencent.srmsdk.ext.yes
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.setStatusBarColor

import java.io.Serializable

class OrderReturnedVoucherActivity : BaseActivity() {
    lateinit var imagelistUrl: ArrayList<String>
    /**
     * Created empty and filled only once the pager is attached. ImageBinder is passed in as the
     * setup function that installs the bind listener.
     */
    private val adapter = BaseRecyclerAdapter<String>(R.layout.product_details_comment_image_list_item, ArrayList(), ImageBinder)
    /**
     * Zero-based page to open first; it stays 0 when the extra is absent.
     */
    var showIndex:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_returned_voucher_activity)
        setStatusBarColor(this, CodeUtil.getColorFromResource(R.color.all_black))
        ImmersiveStatusBarHelper.setImmersiveMode(this, false)

        val intent = intent
        intent?.let {
            // The !! throws if the list extra is missing, so every caller must supply it.
            imagelistUrl = it.getStringArrayListExtra("voucher_ImageUrl_List")!!
            showIndex = it.getIntExtra("voucher_image_index", 0)
            findViewById<TextView>(R.id.tv_voucher_image_total).text = imagelistUrl.size.toString()

            findViewById<ViewPager2>(R.id.vp_voucher_image).apply {
                // An empty list keeps one page offscreen, otherwise the pager's child count
                offscreenPageLimit = imagelistUrl.isEmpty().yes { 1 }.otherwise { childCount }
                adapter = this@OrderReturnedVoucherActivity.adapter
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Converts the zero-based position to the number shown, e.g. position 0
                        // displays "1".
                        this@OrderReturnedVoucherActivity.findViewById<TextView>(R.id.tv_voucher_image_current).text = (position + 1).toString()
                    }
                })
            }
            // Items must be set before setCurrentItem runs, because ViewPager2 ignores that call
            // while the adapter has no items.
            adapter.replaceItems(imagelistUrl)
            // ViewPager2 clamps an out-of-range index, so 9 in a 3-image list opens the last page.
            findViewById<ViewPager2>(R.id.vp_voucher_image).setCurrentItem(showIndex, false)
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(v: View) = finish()


    /**
     * A single object shared by every activity instance, so it reaches only the adapter it is
     * given.
     */
    private object ImageBinder : (BaseRecyclerAdapter<String>) -> Unit {
        override fun invoke(adapter: BaseRecyclerAdapter<String>) {
            adapter.setOnBindViewHolderListener { holder, position ->
                val imageView = holder.containerView?.findViewById<ZoomableDraweeView>(R.id.iv_product_detail_comment_image)
                // The !! fails if the item layout lacks this view id.
                imageView!!.apply {

                    setImageURI(adapter.getItem(position))
                    setIsLongpressEnabled(false)
                    setTapListener(ZoomGestureListener(this@apply))
                }
            }
        }
    }



    companion object {
        /**
         * These keys duplicate the literals used in onCreate and start, so a change must be made
         * in all three places.
         */
        const val PARAMS_INDEX = "voucher_image_index"
        const val PARAMS_RIGHT_NO = "voucher_ImageUrl_List"

        fun start(context: Context, imagelistUrl: ArrayList<String>, showIndex: Int) {
            val intent = Intent(context, OrderReturnedVoucherActivity::class.java)
            // Written as a Serializable and read back in onCreate as a string array list.
            intent.putExtra("voucher_ImageUrl_List", imagelistUrl as Serializable)
            intent.putExtra("voucher_image_index", showIndex)
            context.startActivity(intent)
        }
    }
}
