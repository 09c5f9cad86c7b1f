/*
 * Holds public references to a title layout's Guideline, LoadingView and title TextView, plus a
 * MembersViewModel field for a subclass to fill.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.view.LoadingView;

public abstract class MembersTitleBaseBinding extends ViewDataBinding {

    public final Guideline line1Guideline;
    public final LoadingView loadingView;
    public final TextView titleText;
    /**
     * No setter is declared at this level. MembersTitleBinding adds a public setMemberInfo, and
     * setVariable with id 26 also reaches it.
     */
    protected MembersViewModel memberInfo;

    protected MembersTitleBaseBinding(Object bindingComponent, View root, int localFieldCount, Guideline line1Guideline, LoadingView loadingView, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.line1Guideline = line1Guideline;
        this.loadingView = loadingView;
        this.titleText = titleText;
    }
}
