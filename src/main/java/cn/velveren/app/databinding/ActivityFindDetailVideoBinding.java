/*
 * Abstract data-binding base for the discover detail screen, keeping one loading view and two
 * variables. Subclasses implement the setters, and the getters return the protected fields as the
 * subclass left them.
 */
package cn.velveren.app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import cn.velveren.app.find.viewmodel.FindDetailVideoViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;

/** The discover detail screen (activity_find_detail_video): its loading view, the detail's view model and loader. */
public abstract class ActivityFindDetailVideoBinding extends ViewDataBinding {
    public final LoadingView loadingView;
    protected FindDetailVideoViewModel mDetailViewModel;
    /**
     * Like mDetailViewModel, this stays null until a subclass writes it; this base never assigns
     * either field.
     */
    protected DataLoader mLoadingState;

    protected ActivityFindDetailVideoBinding(Object bindingComponent, View root, int localFieldCount, LoadingView loadingView) {
        super(bindingComponent, root, localFieldCount);
        this.loadingView = loadingView;
    }

    public FindDetailVideoViewModel getDetailViewModel() {
        return mDetailViewModel;
    }

    /**
     * Abstract; the subclass decides how a new view model is stored and applied.
     */
    public abstract void setDetailViewModel(FindDetailVideoViewModel detailViewModel);

    public DataLoader getLoadingState() {
        return mLoadingState;
    }

    /**
     * Set independently of the view model, so either variable may be present without the other.
     */
    public abstract void setLoadingState(DataLoader loadingState);
}
