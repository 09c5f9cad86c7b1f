/*
 * Abstract binding for the home screen layout. It keeps fifteen public final view references
 * supplied by a subclass constructor and three protected data fields. It declares no setters or
 * getters: a subclass writes mHeaderModel, mLoadingState and mRefreshHandler from its own setters
 * and reads them when binding.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.decoration.view.DcAnchorSettingView;
import cn.velveren.app.decoration.view.DcSearchView;
import cn.velveren.app.home.advertising.AdvertisingViewModel;
import cn.velveren.app.home.advertising.HomeLocation;
import cn.velveren.app.home.views.DecorationPullToRefreshLayout;
import cn.velveren.app.home.views.HomeHeaderView;
import cn.velveren.app.home.views.HomeWindowPopView;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

import com.google.android.material.tabs.TabLayout;

public abstract class AbstractHomeBinding extends ViewDataBinding {
    public final DcAnchorSettingView anchorSettingView;
    public final HomeWindowPopView guideView;
    public final ImageView headerLogo;
    public final HomeHeaderView headerView;
    public final LoadingView loadingView;
    public final LinearLayout locationTipsView;
    public final TextView locationTipsName;
    public final AsyncImageView atmosphereImage;
    public final AsyncImageView storeHeadImage;
    public final DecorationPullToRefreshLayout refreshLayout;
    public final ConstraintLayout rootLayout;
    public final DcSearchView searchView;
    public final View stateTempView;
    public final TabLayout tabLayout;
    public final ConstraintLayout topLayout;
    protected HomeLocation mHeaderModel;
    /**
     * Holds an AdvertisingViewModel; in HomeBinding this one value feeds both the loading-state
     * and refresh-state bindings.
     */
    protected AdvertisingViewModel mLoadingState;
    protected DataLoader mRefreshHandler;

    /**
     * Arguments are positional and several share a type. The two AsyncImageView arguments go
     * atmosphere image first, then store head image; the two ConstraintLayout arguments go root,
     * then top layout. Swapping either pair still compiles but binds the wrong view. The
     * parameters homeHeaderLogo, locationTips, storeAtmosphereImage and stateTemp land in
     * headerLogo, locationTipsView, atmosphereImage and stateTempView.
     */
    protected AbstractHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, DcAnchorSettingView anchorSettingView, HomeWindowPopView guideView, ImageView homeHeaderLogo, HomeHeaderView homeHeaderView, LoadingView homeLoadingView, LinearLayout locationTips, TextView locationTipsName, AsyncImageView storeAtmosphereImage, AsyncImageView storeHeadImage, DecorationPullToRefreshLayout refreshLayout, ConstraintLayout rootLayout, DcSearchView searchView, View stateTemp, TabLayout tabLayout, ConstraintLayout topLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anchorSettingView = anchorSettingView;
        this.guideView = guideView;
        this.headerLogo = homeHeaderLogo;
        this.headerView = homeHeaderView;
        this.loadingView = homeLoadingView;
        this.locationTipsView = locationTips;
        this.locationTipsName = locationTipsName;
        this.atmosphereImage = storeAtmosphereImage;
        this.storeHeadImage = storeHeadImage;
        this.refreshLayout = refreshLayout;
        this.rootLayout = rootLayout;
        this.searchView = searchView;
        this.stateTempView = stateTemp;
        this.tabLayout = tabLayout;
        this.topLayout = topLayout;
    }
}
