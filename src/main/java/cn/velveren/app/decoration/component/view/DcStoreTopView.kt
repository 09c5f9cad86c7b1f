/*
 * A store header block shown as a RecyclerView item. It has an auto-playing image carousel, a
 * shadow strip tucked under the carousel's lower edge, and a row of equal-width entry items below.
 * All three children are built in code once, during init. The carousel is sized to the screen
 * width minus 24dp at a 351:154 ratio. setSliderData turns sliders into advertisement items with
 * normalized image URLs and resolved links for the carousel, and setOriginalData rebuilds the
 * entry row. setComponentInfo depends on init having created the carousel, and the component it
 * stores is updated and reported on each entry click.
 */
package cn.velveren.app.decoration.component.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.DcStoreTopItemBinding
import cn.velveren.app.dataReport.Component
import cn.velveren.app.home.model.AdvertisementItem
import cn.velveren.app.home.model.OriginalItem
import cn.velveren.app.home.model.SliderItem
import cn.velveren.app.manager.ScreenManager
import cn.velveren.app.utils.LinkHandler
import cn.velveren.app.widget.onClick
import com.tencent.srmsdk.utils.DisplayUtil

class DcStoreTopView @JvmOverloads constructor(context: Context, val mWidth: Int = 0, val mHeight: Int = 0, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr)  {

    private lateinit var cycleViewPager: DcCycleImageViewPager
    private lateinit var linearLayout: LinearLayout

    /**
     * This one list is reused on every setSliderData call: it is cleared, refilled, and handed to
     * the carousel again.
     */
    private var advertisementItems = arrayListOf<AdvertisementItem>()
    /**
     * Stays a blank Component until setComponentInfo replaces it. Entry clicks write element_id
     * into whichever object is stored here.
     */
    private var component: Component = Component()

    fun setComponentInfo(info: Component) {
        // This changes the caller's object: element_name is set before the object is stored here
        // and passed to the carousel.
        info.element_name = "title"
        this.component = info
        cycleViewPager.setComponentInfo(info)
    }

    init {
        initViews()
    }

    fun initViews() {
        // RecyclerView layout params let this view be used directly as a list item: full width,
        // with height set by its content.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val cycleWidth = ScreenManager.screenWidth() - DisplayUtil.dpToPx(24)
        // Worked example: a 1080px screen at density 3 gives 1080 − 72 = 1008px of width, and 1008
        // / 351 × 154 ≈ 442.3, which becomes 442px after toInt.
        val cycleHeight = cycleWidth / 351f * 154f

        val ivBottom = View(context).apply {
            id = R.id.dc_banner_shadow
            layoutParams = RelativeLayout.LayoutParams(ScreenManager.screenWidth() - DisplayUtil.dpToPx(24), DisplayUtil.dpToPx(19)).apply {
                // The top margin is the carousel height minus 12dp, so the 19dp strip starts 12dp
                // above the carousel's bottom edge and overlaps it. In the example, 442 − 36 =
                // 406px. It is added before the carousel, so the carousel draws over the
                // overlapping part.
                topMargin = -DisplayUtil.dpToPx(12) + cycleHeight.toInt()
            }
        }
        addView(ivBottom)

        cycleViewPager = DcCycleImageViewPager(context).apply {
            layoutParams = RelativeLayout.LayoutParams(ScreenManager.screenWidth() - DisplayUtil.dpToPx(24), cycleHeight.toInt())
            setAutoPlay(true)
        }
        addView(cycleViewPager)

        linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(resources.getColor(R.color.transparent))
        }
        addView(linearLayout, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            // Placing the row below the shadow strip leaves it about 7dp (19dp − 12dp) below the
            // carousel's bottom edge.
            addRule(RelativeLayout.BELOW, ivBottom.id)
        })
    }

    /**
     * An empty value stays empty. Anything starting with "http", including "https", is kept as is.
     * Anything else, such as a value starting with "//", gets "https:" added in front.
     */
    private fun normalizeUrl(url: String): String = if (url.isNotEmpty()) if (url.startsWith("http")) url else "https:$url" else ""

    fun setSliderData(sliders: List<SliderItem>) {
        // An empty list only hides the carousel. advertisementItems and the carousel's last data
        // are left untouched.
        if (sliders.isNullOrEmpty()) {
            cycleViewPager.visibility = View.GONE
        } else {
            cycleViewPager.visibility = View.VISIBLE
            advertisementItems.clear()
            // A null src becomes an empty URL, a link that resolves to null becomes "", and the
            // two middle fields are always empty.
            sliders.map { slider -> AdvertisementItem(slider.key, normalizeUrl(slider.src ?: ""), "", "", LinkHandler.resolveLink(slider.link) ?: "") }
                    .forEach { advertisementItems.add(it) }
            cycleViewPager.setDataList(advertisementItems)
        }
    }

    fun setOriginalData(original: List<OriginalItem>) {
        if (original.isNotEmpty()) {
            linearLayout.visibility = View.VISIBLE
            // Clearing first means each call replaces the entry row instead of adding to it.
            linearLayout.removeAllViews()
            original.forEachIndexed { index, v ->
                DcStoreTopItemBinding.inflate(LayoutInflater.from(context), linearLayout, false)
                        .run {
                            root.setBackgroundColor(Color.TRANSPARENT)
                            titleTv.text = v.title
                            dcStoreTopIv.load(v.src ?: "")
                            root.onClick {
                                // This is string concatenation, not addition: position 3 and index
                                // 0 give "M-STORE-30". It writes into the shared component when
                                // the click happens, just before navigating.
                                component.element_id = "M-STORE-" + component.component_position + index
                                LinkHandler.navigate(context, v.link, component)
                            }
                            titleTv.setTextColor(v.fontColor?.rgb?.let {
                                // Alpha arrives as a fraction and is rounded to 0–255, so 0.5
                                // gives 128. A missing alpha means fully opaque, a missing channel
                                // means 0, and a missing rgb falls back to the black color
                                // resource.
                                Color.argb(it.a?.let { a -> (a * 255f + 0.5f).toInt() } ?: 0xFF,
                                        it.r ?: 0, it.g ?: 0, it.b ?: 0)
                            } ?: ContextCompat.getColor(context, R.color.black))
                            // Zero width with weight 1 gives each entry an equal share of the row,
                            // so four entries take a quarter each.
                            linearLayout.addView(root,
                                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f))
                        }
            }
        } else {
            // Hiding the row leaves its old children in place; the next non-empty call removes
            // them.
            linearLayout.visibility = View.GONE
        }
    }
}
