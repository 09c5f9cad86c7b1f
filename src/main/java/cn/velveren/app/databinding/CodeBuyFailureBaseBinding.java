/*
 * Holds public references to the views of a purchase-failure layout and the MembersViewModel it
 * displays. The concrete subclass implements setMemberInfo and the rebind logic.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;

public abstract class CodeBuyFailureBaseBinding extends ViewDataBinding {

    public final TextView buyAgainText;
    public final TextView buyPayAmountText;
    public final ImageView failureIcon;
    public final TitleBar titleBar;
    public final View titleLineView;
    public final TextView failureHintText;
    public final LoadingView loadingView;
    /**
     * Written by the subclass's setMemberInfo and read back in its executeBindings. It stays null
     * until a view model is set.
     */
    protected MembersViewModel memberInfo;

    /**
     * The subclass casts the view arguments from its mapped array before passing them in, so this
     * constructor only stores them. localFieldCount goes to ViewDataBinding unchanged.
     */
    protected CodeBuyFailureBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView buyAgainText, TextView buyPayAmountText, ImageView failureIcon, TitleBar titleBar, View titleLineView, TextView failureHintText, LoadingView loadingView) {
        super(bindingComponent, root, localFieldCount);
        this.buyAgainText = buyAgainText;
        this.buyPayAmountText = buyPayAmountText;
        this.failureIcon = failureIcon;
        this.titleBar = titleBar;
        this.titleLineView = titleLineView;
        this.failureHintText = failureHintText;
        this.loadingView = loadingView;
    }

    public abstract void setMemberInfo(MembersViewModel memberInfo);
}
