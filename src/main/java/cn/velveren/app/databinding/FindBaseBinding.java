/*
 * Declares the find page binding's tab indicator, title text and view pager references, along with
 * two variables: a raw list of tab titles and a FindViewModel. Only the view model has an abstract
 * setter and a getter here; the subclass adds its own setter for mTabTitles.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.velveren.app.category.tabviews.ScrollIndicatorView;
import cn.velveren.app.find.viewmodel.FindViewModel;

import java.util.List;

public abstract class FindBaseBinding extends ViewDataBinding {

    // views
    public final ScrollIndicatorView tabIndicator;
    public final TextView titleBarText;
    public final ViewPager viewPager;
    // variables
    protected List mTabTitles;
    protected FindViewModel mFindViewModel;

    protected FindBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ScrollIndicatorView tabIndicator
            , TextView titleBarText
            , ViewPager viewPager
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabIndicator = tabIndicator;
        this.titleBarText = titleBarText;
        this.viewPager = viewPager;
    }

    public abstract void setFindViewModel(FindViewModel findViewModel);

    public FindViewModel getFindViewModel() {
        return mFindViewModel;
    }
}
