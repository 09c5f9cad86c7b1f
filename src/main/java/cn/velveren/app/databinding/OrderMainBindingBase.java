/*
 * Holds the order main screen's views as public final fields for callers to use directly. It
 * declares no binding variable or abstract setter, so a subclass only supplies the views through
 * the constructor.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.widget.ViewPagerEx;

import com.google.android.material.tabs.TabLayout;

public abstract class OrderMainBindingBase extends ViewDataBinding {
    public final ImageView backImageView;
    public final View lineView;
    public final ImageView searchImageView;
    public final TabLayout tabLayout;
    public final LinearLayout typeLayout;
    public final TextView netTypeText;
    public final TextView storeTypeText;
    public final ViewPagerEx viewPager;
    public final ViewPagerEx viewPagerStore;
    public final RelativeLayout titleLayout;

    /**
     * Fields are filled from parameters by position. OrderMainBinding passes the back icon first
     * and the title row last, so both sides must keep the same order.
     */
    protected OrderMainBindingBase(Object bindingComponent, View view, int localFieldCount, ImageView backImageView, View lineView,
                                   ImageView searchImageView, TabLayout tabLayout, LinearLayout typeLayout, TextView netTypeText,
                                   TextView storeTypeText, ViewPagerEx viewPager, ViewPagerEx viewPagerStore, RelativeLayout titleLayout) {
        // localFieldCount is the observable-field count. OrderMainBinding passes 0.
        super(bindingComponent, view, localFieldCount);
        this.backImageView = backImageView;
        this.lineView = lineView;
        this.searchImageView = searchImageView;
        this.tabLayout = tabLayout;
        this.typeLayout = typeLayout;
        this.netTypeText = netTypeText;
        this.storeTypeText = storeTypeText;
        this.viewPager = viewPager;
        this.viewPagerStore = viewPagerStore;
        this.titleLayout = titleLayout;
    }
}
