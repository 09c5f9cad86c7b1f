/*
 * Holds the views of a cart screen built around a RecyclerView, with a loading view, a title bar,
 * two text views, a guideline and a placeholder view. It also keeps slots for a view model, a
 * click handler, a paging listener and a goods adapter. A concrete binding passes every view into
 * the constructor once, and setCartModel is the only abstract setter it must supply.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.cart.adapter.CartSelfPickGoodsAdapter;
import cn.velveren.app.cart.viewmodel.CartSelfPickViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.utils.binding.LoadMoreListener;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public abstract class CartBindingBase extends ViewDataBinding {

  @NonNull
  public final View placeholderView;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  protected CartSelfPickViewModel mCartModel;

  protected DataLoader mClickHandler;

  protected LoadMoreListener mListPaging;

  protected CartSelfPickGoodsAdapter mCartGoodsAdapter;

  /**
   * Each view argument is stored exactly as passed, so the caller decides which inflated view
   * fills each slot; _localFieldCount goes straight to ViewDataBinding unchanged.
   */
  protected CartBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View placeholderView, TextView topTextView, TextView bottomTextView, Guideline guideline,
      LoadingView loadingView, RecyclerView recyclerView, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderView = placeholderView;
    this.topTextView = topTextView;
    this.bottomTextView = bottomTextView;
    this.guideline = guideline;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  /**
   * Null is accepted; what a null model does to the views is left to the implementing class.
   */
  public abstract void setCartModel(@Nullable CartSelfPickViewModel cartModel);

}
