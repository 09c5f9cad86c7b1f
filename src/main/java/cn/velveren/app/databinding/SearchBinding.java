/*
 * Holds final references to the views of the search page, along with the bound SearchViewModel.
 * The views include the back view, search field, cancel and clear text views, the history and
 * found label views, three guidelines, the recycler and the loading view. SearchBindingImpl looks
 * these views up and passes them to the protected constructor. Its setViewModel stores the model
 * and schedules the pass that binds the loading view.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.search.viewmodel.SearchViewModel;
import cn.velveren.app.view.CustomLabelView;
import cn.velveren.app.view.LoadingView;

public abstract class SearchBinding extends ViewDataBinding {
    public final View back;
    public final TextView cancel;
    public final TextView clear;
    public final EditText etSearch;
    public final CustomLabelView found;
    public final CustomLabelView history;
    public final Guideline line1;
    public final Guideline line2;
    public final Guideline line3;
    public final LoadingView loadingView;
    public final RecyclerView recycler;
    public final ImageView searchIcon;
    public final TextView showMore;
    public final TextView tvFound;
    public final TextView tvHistory;
    /**
     * Protected, so only subclasses and classes in this package read it. SearchBindingImpl writes
     * it in setViewModel and reads it in executeBindings.
     */
    protected SearchViewModel mViewModel;

    /**
     * Parameters are copied into the same-named fields. SearchBindingImpl passes casted slots in
     * exactly this order, so the three Guideline parameters, or the TextView ones, must not be
     * reordered on one side only; a swap would compile and silently wire the wrong view.
     */
    protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View back, TextView cancel, TextView clear, EditText etSearch, CustomLabelView found,
            CustomLabelView history, Guideline line1, Guideline line2, Guideline line3,
            LoadingView loadingView, RecyclerView recycler, ImageView searchIcon, TextView showMore,
            TextView tvFound, TextView tvHistory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.cancel = cancel;
        this.clear = clear;
        this.etSearch = etSearch;
        this.found = found;
        this.history = history;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.loadingView = loadingView;
        this.recycler = recycler;
        this.searchIcon = searchIcon;
        this.showMore = showMore;
        this.tvFound = tvFound;
        this.tvHistory = tvHistory;
    }

    public abstract void setViewModel(SearchViewModel viewModel);
}
