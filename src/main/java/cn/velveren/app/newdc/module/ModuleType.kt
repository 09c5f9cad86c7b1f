/*
 * Maps each page module name to an enum constant that acts as its own ModuleFactory and builds a
 * RecyclerView view holder for that module. The caller turns a name into a constant with fromSign,
 * whose loop over values() compares each constant's name exactly; then it calls createViewHolder
 * with the RecyclerView parent and view type. Most constants create a decoration view in the
 * parent's context and wrap it in a matching holder. Some pass the parent straight to a holder
 * that builds its own view. The companion's spacing values are computed once and shared by every
 * constant.
 */
package cn.velveren.app.newdc.module

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.decoration.holder.BannerViewHolder
import cn.velveren.app.decoration.holder.CouponViewHolder
import cn.velveren.app.decoration.holder.DcProductModuleViewHolder
import cn.velveren.app.decoration.holder.DcRichTextViewHolder
import cn.velveren.app.decoration.holder.FunctionViewHolder
import cn.velveren.app.decoration.holder.HotAreaViewHolder
import cn.velveren.app.decoration.holder.ImageViewHolder
import cn.velveren.app.decoration.holder.RecommendNewViewHolder
import cn.velveren.app.decoration.holder.ShopViewHolder
import cn.velveren.app.decoration.holder.SpacingViewHolder
import cn.velveren.app.decoration.holder.StoreTopViewHolder
import cn.velveren.app.decoration.holder.TitleViewHolder
import cn.velveren.app.decoration.holder.TopBannerViewHolder
import cn.velveren.app.decoration.holder.TransparentViewHolder
import cn.velveren.app.decoration.view.DcCouponCard
import cn.velveren.app.decoration.view.DcCycleImageViewPager
import cn.velveren.app.decoration.view.DcFunctionView
import cn.velveren.app.decoration.view.DcHotAreaView
import cn.velveren.app.decoration.view.DcProductView
import cn.velveren.app.decoration.view.DcSearchView
import cn.velveren.app.decoration.view.DcShopView
import cn.velveren.app.decoration.view.DcStoreTopView
import cn.velveren.app.decoration.view.DcTitleView
import cn.velveren.app.decoration.view.DcTopBannerView
import cn.velveren.app.decoration.view.RecommendNewView
import cn.velveren.app.home.buycard.BuyMemberCardHolder
import cn.velveren.app.home.buycard.DecorationStoreTopHolder
import cn.velveren.app.home.buycard.ImageTextHolder
import cn.velveren.app.home.buycard.MemberCardHolder
import cn.velveren.app.home.buycard.NewsExpressViewHolder
import cn.velveren.app.home.buycard.SaveMoneyViewHolder
import cn.velveren.app.newdc.holder.StoreGoodsHolder
import cn.velveren.app.newdc.holder.VideoHolder

import com.tencent.srmsdk.utils.DisplayUtil

/**
 * The enum implements ModuleFactory without a body of its own, so each constant must override
 * createViewHolder or the code does not compile.
 */
enum class ModuleType : ModuleFactory {
    emptyModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // A bare View with the flag true; blankModule differs only in passing false. Because
            // fromSign falls back to this constant, any unrecognised module name ends up with this
            // holder.
            return SpacingViewHolder(View(parent.context), true)
        }
    },

    blankModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SpacingViewHolder(View(parent.context), false)
        }
    },

    searchModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return TransparentViewHolder(DcSearchView(parent.context).apply {
                // Adds horizontalPadding on the left and right and none on the top or bottom; most
                // view-based constants below repeat this block.
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }
    },

    sliderModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BannerViewHolder(DcCycleImageViewPager(parent.context).apply {
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }
    },

    functionModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FunctionViewHolder(DcFunctionView(parent.context).apply {
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }
    },

    hotZoneModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The hot area view sits inside a FrameLayout, so the padding applies to the frame and
            // the holder receives the frame, not the DcHotAreaView.
            return HotAreaViewHolder(FrameLayout(parent.context).apply {
                addView(DcHotAreaView(parent.context))
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }
    },

    titleModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return TitleViewHolder(DcTitleView(parent.context).apply {
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }
    },

    goodsModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Unlike the padded constants, the goods, image ad and recommend views get no padding
            // at creation here.
            return DcProductModuleViewHolder(DcProductView(parent.context))
        }
    },

    imageAdsModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ImageViewHolder(AsyncImageView(parent.context))
        }
    },

    recommendGoodsModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return RecommendNewViewHolder(RecommendNewView(parent.context))
        }
    },

    HOME_SHOP_VIEW{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ShopViewHolder(DcShopView(parent.context).apply {
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }

    },

    HOME_TOP_BANNER_VIEW{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return TopBannerViewHolder(DcTopBannerView(parent.context).apply {
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }
    },
    //折扣商品
    storeGoodsModule{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // This is one of only two constants that read viewType; it forwards the value
            // unchanged, and every other constant except imageTextNavigationModule ignores it.
            return StoreGoodsHolder(parent,viewType)
        }
    },
    //优惠券
    couponModule{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CouponViewHolder(DcCouponCard(parent.context).apply {
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }
    },
    //店铺top信息
    storeTopModule{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return StoreTopViewHolder(DcStoreTopView(parent.context).apply {
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            })
        }
    },

    newsExpressModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Holders built from the parent alone create their own views, so no padding from this
            // enum is applied to them.
            return NewsExpressViewHolder(parent)
        }
    },
    richTextModule {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return DcRichTextViewHolder(parent)
        }
    },
    //省钱计数器
    saveMoneyCounterModule{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SaveMoneyViewHolder(parent)
        }
    },
    /**
     * 会员码
     */
    HOME_TOP_MEMBER_CODE_VIEW{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MemberCardHolder(parent)
        }
    },

    //购卡模块
    buyCardModule{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BuyMemberCardHolder(parent)
        }
    },
    //store top
    storeTopModule2{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // This uses the same holder class as viewType 300 in imageTextNavigationModule, but
            // without the true argument.
            return DecorationStoreTopHolder(parent)
        }
    },
    //图文导航
    imageTextNavigationModule{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // view type 300 reuses the store top layout
            return if (viewType == 300) {
                DecorationStoreTopHolder(parent, true)
            } else {
                ImageTextHolder(parent, viewType)
            }
        }
    },
    videoModule{
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The semicolon after this last constant ends the constant list so the companion
            // object can follow.
            return VideoHolder(parent)
        }
    };

    /**
     * fromSign is exact and case-sensitive, so "SearchModule" or an empty string also yields
     * emptyModule. Unlike valueOf, it never throws, and values() copies the constant array on
     * every call.
     */
    companion object {
        /**
         * This is a mutable flag shared across all callers; nothing in this file reads or writes
         * it.
         */
        var enabled = false

        /**
         * This is the only spacing kept as a Float, converted after the pixel calculation; the
         * rest stay as returned by DisplayUtil.dpToPx.
         */
        val tinySpacing = DisplayUtil.dpToPx(6f).toFloat()
        val smallSpacing = DisplayUtil.dpToPx(7)
        val mediumSpacing = DisplayUtil.dpToPx(8)
        /**
         * This is the side padding applied by the padded constants above; it is evaluated once, so
         * every holder created afterwards gets the same pixel value.
         */
        val horizontalPadding = DisplayUtil.dpToPx(12)
        val largeSpacing = DisplayUtil.dpToPx(15)

        // unknown names fall back to emptyModule
        fun fromSign(value: String): ModuleType = values().firstOrNull { it.name == value }
                ?: emptyModule
    }
}
