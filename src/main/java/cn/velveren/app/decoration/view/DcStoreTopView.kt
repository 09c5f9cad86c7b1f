/*
 * Store page header: a RelativeLayout sized as a RecyclerView item. It stacks an auto-playing
 * DcCycleImageViewPager banner, a thin shadow view under the banner's lower edge, and a horizontal
 * row of entries below. setSliderData turns SliderItem entries into AdvertisementItem banners with
 * normalised image URLs, and setOriginalData inflates one equal-width entry per OriginalItem.
 * setComponentInfo has to run before entries are tapped, because each tap writes an element id
 * into the stored Component and opens the item's link with that component's URL parameters.
 */
package cn.velveren.app.decoration.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.home.model.AdvertisementItem
import cn.velveren.app.home.model.OriginalItem
import cn.velveren.app.home.model.SliderItem
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.utils.openLink
import cn.velveren.app.utils.resolveLinkUrl
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.DisplayUtil

class DcStoreTopView @JvmOverloads constructor(
    context: Context,
    private val width:Int = 0,
    private val height:Int = 0,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * These are read-only views of the width and height passed to the constructor.
     */
    val mWidth: Int
        get() = width
    val mHeight: Int
        get() = height

    /**
     * 轮播图
     */
    private lateinit var bannerPager: DcCycleImageViewPager

    /**
     * //运营tab布局
     */
    private lateinit var linearLayout: LinearLayout

    /**
     * 头部信息
     */
    fun setComponentInfo(component: Component) {
        // This Component object is both kept here and handed to bannerPager, so the element_id
        // written on entry taps lands on that shared object too.
        component.element_name = "title"
        mComponentData = component
        bannerPager.setComponentInfo(component)
    }
    /**
     * Property initializers and init run in text order. This field is set before init and
     * bannerList after it, so initViews must not use bannerList.
     */
    private var mComponentData: Component = Component()

    init {

        initViews()

    }

    fun initViews() {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Banner height keeps a 351:154 ratio to the width left after 24dp of margins. For a
        // 1080px screen at density 3: (1080 - 72) / 351 × 154 ≈ 442px.
        val itemViewHeight = (PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(24)) / 351F * 154F
        // 创建 shadowView
        val shadowView = View(context).apply {
            id = R.id.dc_banner_shadow
            val params = RelativeLayout.LayoutParams(
                PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(24),
                DisplayUtil.dpToPx(19)
            ).apply {
                // The shadow starts 12dp above the banner's bottom, e.g. 442 - 36 = 406px. With
                // its 19dp height it overlaps the banner's last 12dp and shows 7dp below it, and
                // because it is added first it draws beneath the banner.
                topMargin = -(DisplayUtil.dpToPx(12)) + itemViewHeight.toInt()
            }
            layoutParams = params
        }
        addView(shadowView)


        // 轮播图

        bannerPager = DcCycleImageViewPager(context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(24),
                itemViewHeight.toInt()
            )
            setAutoPlay(true)
        }
        addView(bannerPager)
        // 基本属性
        linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(resources.getColor(R.color.transparent))
        }

        // 设置 linearLayout 在 shadowView 下方
        val linearParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // The entry row is placed under the shadow rather than the banner, so it starts 7dp
            // below the banner's bottom edge.
            addRule(RelativeLayout.BELOW, shadowView.id)
        }
        addView(linearLayout, linearParams)
    }

    private fun normalizeUrl(url: String): String {
        return if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                "https:$url"
            } else {
                url
            }
        } else {
            ""
        }
    }

    /**
     * 轮播
     */
    private val bannerList = mutableListOf<AdvertisementItem>()
    fun setSliderData(sliderItemList:List<SliderItem>){
        // An empty list only hides the banner; bannerList and the pager's earlier data stay as
        // they were.
        if(sliderItemList.isEmpty()){
            bannerPager.visibility = GONE
        }else{
            bannerPager.visibility = VISIBLE
            bannerList.clear()
            for (item in sliderItemList) {
                // A missing src or an unresolved link becomes "", and the two middle fields are
                // always empty.
                bannerList.add(AdvertisementItem(item.key,normalizeUrl(item.src?:""),"","", item.link.resolveLinkUrl()?:""
                ))
            }
            bannerPager.setDataList(bannerList)
        }
    }


    /**
     * 运营位
     */

    fun setOriginalData(originalItemList:List<OriginalItem>){
        if(originalItemList.isNotEmpty()){
            linearLayout.visibility = VISIBLE
            linearLayout.removeAllViews()
            originalItemList.forEachIndexed { index, item ->
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.dc_store_top_item, linearLayout, false)
                // An ARGB value of 0 is fully transparent.
                itemView.setBackgroundColor(0)
                itemView.findViewById<TextView>(R.id.dc_store_top_tv).text = item.title
                itemView.findViewById<AsyncImageView>(R.id.dc_store_top_iv).setGifSupportUrl(item.src ?: "")
                itemView.setSingleClickListener {
                    // The id is built at tap time by string concatenation, so position 3 and index
                    // 0 give "M-STORE-30".
                    mComponentData.element_id = "M-STORE-" + mComponentData.component_position + index
                    openLink(context, item.link,mComponentData.buildUrlParams())

                }
                // Alpha arrives as a 0 to 1 fraction and is rounded to 0 to 255, so 0.5 gives 128.
                // A missing alpha means opaque, missing channels mean 0, and a missing rgb falls
                // back to black.
                itemView.findViewById<TextView>(R.id.dc_store_top_tv).setTextColor( item.fontColor?.rgb?.let {
                    Color.argb(
                        ((it.a ?: 1f) * 255 + 0.5f).toInt(),
                        it.r ?: 0,
                        it.g ?: 0,
                        it.b ?: 0
                    )
                } ?: ContextCompat.getColor(context, R.color.black))

                // A width of 0 with weight 1 splits the row equally among the entries.
                val params = LinearLayout.LayoutParams(
                    0,
                    LayoutParams.WRAP_CONTENT,
                    1f
                )
                linearLayout.addView(itemView, params)
            }
        }else{
            // An empty list hides the row but keeps its old children.
            linearLayout.visibility = GONE
        }
    }
}
