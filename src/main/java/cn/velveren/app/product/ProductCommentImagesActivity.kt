/*
 * Shows a full-screen, swipeable gallery of images whose paths or URLs arrive in the launching
 * intent. initData reads the extras, sets up the close button and the "current/total" indicator,
 * then attaches an ImagePagerAdapter that builds one zoomable image view per page. A page-change
 * listener keeps the indicator in step with whichever page is selected. The same intent flag
 * decides, for every page, whether a string is a local file path or a remote address.
 */
package cn.velveren.app.product

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.statusbar.StatusBarUtil
import cn.velveren.app.view.photoview.zoomable.ZoomGestureListener
import cn.velveren.app.view.photoview.zoomable.ZoomableDraweeView
import cn.velveren.app.widget.ViewPagerEx
import com.tencent.srmsdk.ext.click
import java.io.File

class ProductCommentImagesActivity : BaseActivity() {
    private var imageUrls = listOf<String>()
    private var isLocalImages = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_details_comment_images_activity)
        StatusBarUtil.setStatusBarColorWithView(
            this,
            Color.TRANSPARENT,
            findViewById<Toolbar>(ViewIds.COMMENT_IMAGES_TOOLBAR)
        )
        initData()
    }

    private fun initData() {
        // A missing list becomes empty, so the adapter has zero pages and the indicator shows a
        // total of 0.
        imageUrls = intent.getStringArrayListExtra(IMAGES_ARRAYLIST_PARAM) ?: arrayListOf()
        isLocalImages = intent.getBooleanExtra(HTTP_OR_LOCAL_IMGS, false)
        var initIndex = intent.getIntExtra(SHOW_IMG_INDEX, 0)
        // An index past the last image falls back to the first image.
        if (initIndex >= imageUrls.size) {
            initIndex = 0
        }
        findViewById<AppCompatImageView>(ViewIds.COMMENT_IMAGES_CLOSE).click { finish() }
        // The indicator is 1-based while pager positions are 0-based: a start index of 2 in a list
        // of 5 shows "3" and "/5".
        updateIndicator(initIndex + 1)
        val viewPagerAdapter =
            ImagePagerAdapter(
                this,
                imageUrls,
                isLocalImages,
            )
        findViewById<ViewPagerEx>(ViewIds.COMMENT_IMAGES_PAGER).apply {
            adapter = viewPagerAdapter
            currentItem = initIndex
            isEnabled = false
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) = Unit

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

                override fun onPageSelected(position: Int) {
                    updateIndicator(position + 1)
                }
            })
        }
    }

    /**
     * The total defaults to the current list size, so callers pass only the 1-based position.
     */
    private fun updateIndicator(current: Int, total: Int = imageUrls.size) {
        findViewById<TextView>(ViewIds.COMMENT_IMAGES_INDEX).text = current.toString()
        findViewById<TextView>(ViewIds.COMMENT_IMAGES_TOTAL).text = "/$total"
    }

    private class ImagePagerAdapter(
        private val context: Context,
        private val images: List<String>,
        private val isLocal: Boolean,
    ) : PagerAdapter() {

        override fun getCount(): Int = images.size

        /**
         * instantiateItem returns the page view itself as its key, so a page matches its key only
         * when they are the same view object.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        /**
         * Creates a new zoomable view for each page the pager asks for and adds it to the
         * container before returning it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val zoomableViewItem = ZoomableDraweeView(context)
            if (isLocal) {
                // Local entries are file-system paths, wrapped into a file Uri; remote entries are
                // passed to the view as strings.
                zoomableViewItem.setImageUri(Uri.fromFile(File(images[position])), null)
            } else {
                zoomableViewItem.setImageURI(images[position])
            }
            zoomableViewItem.setIsLongpressEnabled(false)
            zoomableViewItem.setTapListener(ZoomGestureListener(zoomableViewItem))
            container.addView(zoomableViewItem)
            return zoomableViewItem
        }

        /**
         * Removes the same view that instantiateItem added, since that view doubles as the page
         * key.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * Intent extra keys the launcher must use: the start index, the list of image strings, and
     * whether those strings are local paths.
     */
    companion object {
        const val SHOW_IMG_INDEX = "SHOW_IMG_INDEX"
        const val IMAGES_ARRAYLIST_PARAM = "IMAGES_ARRAYLIST_PARAM"
        const val HTTP_OR_LOCAL_IMGS = "HTTP_OR_LOCAL_IMGS"

    }

}
