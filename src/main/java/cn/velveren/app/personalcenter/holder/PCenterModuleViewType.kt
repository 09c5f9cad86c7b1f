/*
 * Each constant ties a personal-center module to a RecyclerView view type number and a span value,
 * and builds the ViewHolder for that module itself. The view type numbers run from 0 to 13 in
 * declaration order, so each one equals the constant's ordinal. The span values are not unique:
 * both head wrappers use 0, and the three service-menu modules share 4. Through ViewHolderFactory,
 * a caller can pick the constant for a view type and let it create the holder.
 */
package cn.velveren.app.personalcenter.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.decoration.ViewHolderFactory
import cn.velveren.app.members.widget.MemberCardView
import cn.velveren.app.personalcenter.view.PCenterCrownTitleView
import cn.velveren.app.personalcenter.view.PCenterMemberAdvertisingView
import cn.velveren.app.personalcenter.view.PCenterMemberCalculatePresentView
import cn.velveren.app.personalcenter.view.PCenterMemberCalculateSingleView
import cn.velveren.app.personalcenter.view.PCenterMemberHeadView
import cn.velveren.app.personalcenter.view.PCenterMemberRecommendTitleView
import cn.velveren.app.personalcenter.view.PCenterMemberRelativesSingleView
import cn.velveren.app.personalcenter.view.PCenterMineOrderMenusView
import cn.velveren.app.personalcenter.view.PCenterMineServiceMenusView
import cn.velveren.app.personalcenter.view.PCenterUnLoginMineServiceView
import cn.velveren.app.personalcenter.view.PCenterUnbindHeadView
import cn.velveren.app.personalcenter.view.PCenterUnbindMineServiceView

@Suppress("unused", "UNCHECKED_CAST", "RemoveRedundantQualifierName")
enum class PCenterModuleViewType(val viewType: Int, val spanSize: Int) : ViewHolderFactory {
    /*** 会员用户，会员头像 与 绑定卡列表 封装在一起    span: 0******/
    MEMBER_HEAD_VIEW_WRAPPER(0, 0) {
        // The viewType argument is ignored because the constant already fixes which view is built.
        // The custom view is created from parent.context only and is not added to parent here.
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MemberHeadViewHolder(PCenterMemberHeadView(parent.context))
        }
    },

    /*** 会员用户，促算卡 span: 1/1*****/
    MEMBER_CALCULATE_PRESENT_CARD(1, 1) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CalculatePresentViewHolder(PCenterMemberCalculatePresentView(parent.context))
        }
    },

    /*** 会员用户：提算卡、代金券    span: 1******/
    MEMBER_CALCULATE_SINGLE(2, 1) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CalculateSingleViewHolder(PCenterMemberCalculateSingleView(parent.context))
        }
    },

    /*** 会员用户：帮购卡、会员卡   span: 1******/
    MEMBER_PRESENT_SINGLE(3, 1) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Holders differ by module: this one and those below wrap their views in Padding,
            // Spacer, Gap, FullWidth, Empty, Padded or MemberCard holders, never one shared type.
            return PaddingViewHolder(PCenterMemberRelativesSingleView(parent.context))
        }
    },

    /*** 新用户活动广告  span: 2*****/
    MEMBER_NEW_USER_AD_BANNER(4, 2) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MemberAdvertisingViewHolder(PCenterMemberAdvertisingView(parent.context))
        }
    },

    /*** 会员用户，我的订单 span: 3******/
    MEMBER_MINE_ORDER(5, 3) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SpacerViewHolder(PCenterMineOrderMenusView(parent.context))
        }
    },

    /*** 会员用户，我的服务     span: 4******/
    MEMBER_MINE_SERVICE(6, 4) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return GapViewHolder(PCenterMineServiceMenusView(parent.context))
        }
    },

    /*** 会员用户，为你推荐标题     span: 5*****/
    MEMBER_RECOMMEND_MODULE_TITLE(7, 5) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FullWidthViewHolder(PCenterMemberRecommendTitleView(parent.context))
        }
    },

    /*** 游客用户，头部背景+绑定卡列表   span: 0*****/
    UNBIND_HEAD_VIEW_WRAPPER(8, 0) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The unbound head and both unbound and not-logged-in service modules all reuse
            // EmptyViewHolder, each around a different view.
            return EmptyViewHolder(PCenterUnbindHeadView(parent.context))
        }
    },

    /*** 游客用户，我的服务     span: 4*****/
    UNBIND_MINE_SERVICE(9, 4) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return EmptyViewHolder(PCenterUnbindMineServiceView(parent.context))
        }
    },

    /*** 未登录我的服务     span: 4*****/
    UN_LOGIN_MINE_SERVICE(10, 4) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return EmptyViewHolder(PCenterUnLoginMineServiceView(parent.context))
        }
    },

    /*** 会籍皇冠标题     span: 6*****/
    CROWN_VIEW(11, 6) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PaddedViewHolder(PCenterCrownTitleView(parent.context))
        }
    },

    /*** 会籍卡卡片详情     span: 7*****/
    MEMBERSHIP_CARD_DETAILS(12, 7) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // MemberCardView comes from the members widget package rather than the personal-center
            // view package.
            return MemberCardViewHolder(MemberCardView(parent.context))
        }
    },

    //推荐商品商品
    MEMBER_GOODS_ITEM(13, 8) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // This is the only constant that inflates an XML layout instead of constructing a view
            // class. It inflates with attachToRoot false, so it gets parent's layout params while
            // RecyclerView still does the attaching.
            return GoodsItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.category_goods_grid_item, parent, false)
            )
        }
    };
}
