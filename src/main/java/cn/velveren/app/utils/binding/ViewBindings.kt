/*
 * Binds layout attributes to custom and standard views through Data Binding adapters held as
 * static methods on one object, so generated binding code calls them whenever a bound value
 * changes. Each adapter turns model values such as coupon titles, settlement goods, delivery
 * entities, price lists, tags and URLs into calls on its target view. Most adapters do nothing
 * when their value is null, which leaves the view as it was. The adapters share no state; each
 * call builds what it needs, such as the price spans, the tab text animator or the tag list.
 */
package cn.velveren.app.utils.binding

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.category.tabviews.Indicator
import cn.velveren.app.category.tabviews.ScrollIndicatorView
import cn.velveren.app.category.tabviews.indicator.TabIndicatorView
import cn.velveren.app.category.tabviews.text.TabTextAnimator
import cn.velveren.app.coupon.model.SpuTagModel
import cn.velveren.app.model.PriceInfo
import cn.velveren.app.product.adapter.TabAdapter
import cn.velveren.app.product.delivery.TagIconResolver
import cn.velveren.app.product.getEffectivePrice
import cn.velveren.app.settle.model.SettlementEntity
import cn.velveren.app.settle.model.SettlementGoodsInfo
import cn.velveren.app.settle.widget.SettleDeliveryTab
import cn.velveren.app.settle.widget.SettleGoodsView
import cn.velveren.app.utils.getTagHeight
import cn.velveren.app.widget.CouponTitleView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 业务相关的DataBinding绑定适配器
 */
object ViewBindings {

    /**
     * 优惠券标题的类型和文本
     */
    @BindingAdapter(value = ["android:sctType", "android:sctTxt", "android:sctInvalid"], requireAll = false)
    @JvmStatic
    fun bindCouponTitle(view: CouponTitleView, type: String?, text: String?, invalid: Boolean?) {
        // Because requireAll is false, this runs when any subset of the three attributes is set,
        // and each null argument is skipped. The type string must parse as an integer, since toInt
        // throws on non-numeric text.
        type?.toInt()?.let { view.setType(it) }
        text?.let { view.setTxt(it) }
        invalid?.let { view.setActive(it) }
    }

    /**
     * 商品信息单独加载
     * */
    @BindingAdapter(value = ["android:goods", "android:goodsFloorId"])
    @JvmStatic
    fun bindSettleGoods(
        goodsView: SettleGoodsView,
        goods: SettlementGoodsInfo?,
        floorId: Int
    ) {
        // A null goods keeps whatever goods the view already had, but floorId is written on every
        // call.
        goods?.let { goodsView.goods = it }
        goodsView.floorId=floorId
    }

    @BindingAdapter(value = ["android:deliveryTabEntity"])
    @JvmStatic
    fun bindDeliveryTab(tabView: SettleDeliveryTab, entity: SettlementEntity?) {
        entity?.let {
            // Only visibility depends on standardPickupStatus: 2 shows the tab, and any other
            // value or a null pickup object hides it. Both branches still fill the left text with
            // the delivery name, or an empty string when time or deliveryName is null, and the
            // right text with the same string resource.
            if (it.settleStandardPickupVO?.standardPickupStatus == 2) {
                tabView.visibility = View.VISIBLE
                tabView.setLeftTabText(it.time?.deliveryName ?: "")
                tabView.setRightTabText(tabView.context.resources.getString(R.string.settle_delivery_motion))
            } else {
                tabView.visibility = View.GONE
                tabView.setLeftTabText(it.time?.deliveryName ?: "")
                tabView.setRightTabText(tabView.context.resources.getString(R.string.settle_delivery_motion))
            }
        }
    }

    @BindingAdapter(value = ["android:imgUrl"])
    @JvmStatic
    fun bindImageUrl(imageView: AsyncImageView, url: String?) {
        // A null URL leaves the previously set image in place.
        url?.let {
            imageView.setUrl(it)
        }
    }

    @BindingAdapter(value = ["android:indicatorTabTexts"])
    @JvmStatic
    fun bindScrollIndicator(tabLayout: ScrollIndicatorView, texts: List<String>?) {
        // A null list returns before any animator, scroll bar or adapter is configured.
        if (texts == null) return
        // Tab text animates between the two colors below as the selection moves, and equal scale
        // bounds keep the text scale constant during the transition.
        val mTextAnimator = TabTextAnimator()
            .setColorRange(Color.parseColor("#0165B8"), Color.parseColor("#4F5356"))
            .setScaleRange(15f, 15f)
        tabLayout.onTransitionListener = mTextAnimator
        // The context is cast to FragmentActivity here and again for TabAdapter, so the view must
        // live in such an activity or a ClassCastException is thrown. The scroll bar is built from
        // 24dp and 2dp values converted to pixels.
        tabLayout.scrollBar = TabIndicatorView(
            tabLayout.context as FragmentActivity,
            Color.parseColor("#0165B8"),
            DisplayUtil.dpToPx(24),
            DisplayUtil.dpToPx(2)
        )
        tabLayout.setCurrentItem(1, true)
        tabLayout.adapter = (object : Indicator.IndicatorAdapter {
            override fun getCount(): Int {
                return texts.size
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var textView = convertView
                // Only newly created views get styled and filled; a reused view is returned as is
                if (textView == null) {
                    textView = TextView(tabLayout.context)
                    textView.setTextColor(Color.parseColor("#4F5356"))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    textView.gravity = Gravity.CENTER
                    textView.setSingleLine()
                    textView.ellipsize = TextUtils.TruncateAt.END
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    textView.setPadding(DisplayUtil.dpToPx(10), 0, DisplayUtil.dpToPx(10), 0)
                    textView.layoutParams = params
                    textView.text = texts.toList()[position]
                }
                return textView
            }

        })

        // TabAdapter gets its own mutable copy of the texts, so later changes to the bound list do
        // not reach it.
        val mAdapter = TabAdapter(
            texts.toMutableList(),
            tabLayout.context as FragmentActivity
        )
        tabLayout.adapter = mAdapter
    }

    @BindingAdapter(value = ["android:onCanBuy"])
    @JvmStatic
    fun bindTextColor(tv: TextView, canBuy: Boolean?) {
        // A null value leaves the current text color untouched.
        if (canBuy != null) {
            if (canBuy) tv.setTextColor(CodeUtil.getColorFromResource(R.color.color_222427))
            else tv.setTextColor(CodeUtil.getColorFromResource(R.color.color_acb1b6))
        }
    }

    @BindingAdapter(value = ["android:markerChecked"], requireAll = true)
    @JvmStatic
    fun bindMarkerImage(iv: AppCompatImageView, checked: Boolean?) {
        // With a single attribute, requireAll only demands that the attribute be present; a null
        // value still arrives here and is ignored.
        if (checked != null) {
            if (checked)
                iv.setImageResource(R.drawable.address_current_list_marker_ic)
            else
                iv.setImageResource(R.drawable.ic_normal_address)
        }
    }

    @BindingAdapter(value = ["android:tagId"], requireAll = true)
    @JvmStatic
    fun bindTagIcon(iv: AppCompatImageView, tagId: Int?) {
        if (tagId != null) {
            // Only ids 0 to 3 are handled: 0 hides the icon, and 1 to 3 show it with one of three
            // drawables. Any other id, such as 4, changes neither visibility nor image, so the
            // view keeps its earlier state.
            when (tagId) {
                0 -> {
                    iv.visibility = View.GONE
                }
                1 -> {
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.drawable.ic_product_details_tag_jsd)
                }
                2 -> {
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.drawable.cart_goods_global)
                }
                3 -> {
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.drawable.ic_product_details_tag_zt)
                }
            }
        }
    }

    @BindingAdapter(value = ["android:tagList"])
    @JvmStatic
    fun bindTags(tagView:TagView, tags:List<SpuTagModel>?) {
        // Only tags with tagPlace 0 and a non-blank title are shown, in input order. For example,
        // tagPlace/title pairs (0,"A"), (1,"B"), (0," ") yield just "A". A null list, or one where
        // every tag is filtered out, hides the view, so old tags do not stay visible.
        val showTags = ArrayList<String>()
        if (tags != null && tags.isNotEmpty()) {
            tags.forEach {
                if (it.tagPlace == 0) {
                    if (!it.title.isNullOrBlank()) {
                        showTags.add(it.title!!)
                    }
                }
            }
        }
        if (showTags.isNotEmpty()) {
            tagView.visibility = View.VISIBLE
            tagView.setTags(showTags.toTypedArray())
        } else {
            tagView.visibility = View.GONE
        }
    }

    @BindingAdapter(value = ["android:priceList", "android:memberState"])
    @JvmStatic
    fun bindPrice(textView: TextView, priceList:List<PriceInfo>?,memberState:Int) {
        // A null or empty list leaves the text unchanged. With two or more entries, a member
        // (state 1) sees getEffectivePrice over the whole list, and everyone else sees entry 1.
        // With one entry, everyone sees entry 0.
        if (!priceList.isNullOrEmpty()) {
            // For example, with entries [p0, p1] and memberState 0, p1 is formatted, and if p1 has
            // no price then 0 is shown. With memberState 1, the whole list goes to
            // getEffectivePrice instead.
            if (priceList.size >= 2) {
                if (memberState == 1) {
                    // Member prices pass the argument triple 13, 18, 14 and non-member prices 11,
                    // 14, 14. Each zero fallback repeats a single value for all three arguments.
                    PriceFormatSpan().with(textView)
                        .price(
                            getEffectivePrice(priceList).priceFormat(),
                            CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                            13, 18, 14
                        )
                        .show {}
                } else {
                    if (priceList[1].price != null) {
                        PriceFormatSpan().with(textView)
                            .price(
                                priceList[1].price!!.priceFormat(),
                                CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                                11, 14, 14
                            )
                            .show {}
                    } else {
                        PriceFormatSpan().with(textView)
                            .price(
                                0L.priceFormat(),
                                CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                                11, 11, 11
                            )
                            .show {}
                    }
                }
            } else {
                if (memberState == 1) {
                    // A member whose single entry has a null price sees 0 formatted with the
                    // uniform 13 arguments.
                    if (priceList[0].price != null) {
                        PriceFormatSpan().with(textView)
                            .price(
                                priceList[0].price!!.priceFormat(),
                                CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                                13, 18, 14
                            )
                            .show {}
                    } else {
                        PriceFormatSpan().with(textView)
                            .price(
                                0L.priceFormat(),
                                CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                                13, 13, 13
                            )
                            .show {}
                    }
                } else {
                    // A non-member with a single entry sees that entry, 0 when it has no price.
                    PriceFormatSpan().with(textView)
                        .price(
                            (priceList[0].price ?: 0L).priceFormat(),
                            CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                            11, 14, 14
                        )
                        .show {}
                }
            }
        }
    }

    @BindingAdapter(value = ["android:tagName", "android:operationType", "android:superType", "android:operationId"])
    @JvmStatic
    fun bindTextWithIcon(textView: TextView, tagName:String?, operationType: Int?, superType:Boolean?, operationId:Long?) {
        // Null inputs fall back to operationId 0, operationType -1 and superType false before the
        // drawable lookup.
        val drawableId = TagIconResolver.getTagDrawableId(operationId ?: 0, operationType ?: -1, superType ?: false)
        // Only a positive drawable id draws an icon. Its width comes from getTagHeight(drawableId) in
        // dp, its height is 15dp, and a 2dp gap separates it from the text.
        if (drawableId > 0) {
            KtImgTxtSpan().with(textView).show {
                image(
                    drawableId,
                    rightPadding = DisplayUtil.dpToPx(2),
                    width = DisplayUtil.dpToPx(getTagHeight(drawableId)),
                    height = DisplayUtil.dpToPx(15)
                )
                text(tagName ?: "")
            }
        } else {
            // Without an icon, the plain tag name is set directly, so a null name clears the text.
            // The icon path substitutes an empty string instead.
            textView.text = tagName
        }
    }
}
