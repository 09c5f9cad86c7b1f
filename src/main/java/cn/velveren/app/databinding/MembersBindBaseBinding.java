/*
 * Declares the member card form's abstract binding: twenty-four public view fields, each set once
 * from the constructor, plus a protected MembersViewModel that setMemberInfo is declared to set.
 * The constructor forwards the binding component, root view and local field count to
 * ViewDataBinding, then copies each view parameter into the field of the same name. This class
 * declares no getter for memberInfo, so other code reaches the model only through a subclass or
 * this package.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the member card-binding form: its views, and the members view model whose loading state it shows.
 */
public abstract class MembersBindBaseBinding extends ViewDataBinding {

    public final android.widget.TextView membersBind;
    public final android.widget.TextView membersBuy;
    public final androidx.constraintlayout.widget.ConstraintLayout membersCard;
    public final android.widget.TextView membersCodeError;
    public final androidx.constraintlayout.widget.ConstraintLayout membersDate;
    public final android.widget.TextView membersDateError;
    /**
     * The input fields differ in type: membersEdCardCode is a CardNumberEditText and membersEdSur
     * an EditText. membersEdDate is typed only as TextView despite the shared prefix, so code
     * treating it as editable needs a cast.
     */
    public final cn.velveren.app.members.widget.CardNumberEditText membersEdCardCode;
    public final android.widget.ImageView membersEdClear;
    public final android.widget.TextView membersEdDate;
    public final android.widget.ImageView membersEdNameClear;
    public final android.widget.EditText membersEdSur;
    public final android.widget.ImageView membersImageScan;
    public final cn.velveren.app.view.LoadingView loadingView;
    public final androidx.constraintlayout.widget.ConstraintLayout membersName;
    public final android.widget.TextView membersNameError;
    public final android.widget.TextView membersNextBind;
    public final android.widget.TextView membersProblem;
    public final android.widget.TextView membersService;
    public final cn.velveren.app.view.TitleBar membersTitle;
    public final android.widget.TextView membersTitleTip;
    public final android.widget.TextView membersTvCard;
    public final android.widget.TextView membersTvDate;
    public final android.widget.TextView membersTvName;
    public final android.widget.TextView membersTvSur;
    /**
     * Null until something assigns it. Only subclasses and same-package code can reach it.
     */
    protected cn.velveren.app.members.viewmodel.MembersViewModel memberInfo;

    /**
     * Views arrive by position, in the same order as the fields. Many neighbours share a type, for
     * instance membersCodeError and membersDateError as TextView, or membersCard, membersDate and
     * membersName as ConstraintLayout. A caller that swaps two still compiles and binds each field
     * to the other view.
     */
    protected MembersBindBaseBinding(Object bindingComponent, View view, int localFieldCount
        , android.widget.TextView membersBind
        , android.widget.TextView membersBuy
        , androidx.constraintlayout.widget.ConstraintLayout membersCard
        , android.widget.TextView membersCodeError
        , androidx.constraintlayout.widget.ConstraintLayout membersDate
        , android.widget.TextView membersDateError
        , cn.velveren.app.members.widget.CardNumberEditText membersEdCardCode
        , android.widget.ImageView membersEdClear
        , android.widget.TextView membersEdDate
        , android.widget.ImageView membersEdNameClear
        , android.widget.EditText membersEdSur
        , android.widget.ImageView membersImageScan
        , cn.velveren.app.view.LoadingView loadingView
        , androidx.constraintlayout.widget.ConstraintLayout membersName
        , android.widget.TextView membersNameError
        , android.widget.TextView membersNextBind
        , android.widget.TextView membersProblem
        , android.widget.TextView membersService
        , cn.velveren.app.view.TitleBar membersTitle
        , android.widget.TextView membersTitleTip
        , android.widget.TextView membersTvCard
        , android.widget.TextView membersTvDate
        , android.widget.TextView membersTvName
        , android.widget.TextView membersTvSur
    ) {
        super(bindingComponent, view, localFieldCount);
        this.membersBind = membersBind;
        this.membersBuy = membersBuy;
        this.membersCard = membersCard;
        this.membersCodeError = membersCodeError;
        this.membersDate = membersDate;
        this.membersDateError = membersDateError;
        this.membersEdCardCode = membersEdCardCode;
        this.membersEdClear = membersEdClear;
        this.membersEdDate = membersEdDate;
        this.membersEdNameClear = membersEdNameClear;
        this.membersEdSur = membersEdSur;
        this.membersImageScan = membersImageScan;
        this.loadingView = loadingView;
        this.membersName = membersName;
        this.membersNameError = membersNameError;
        this.membersNextBind = membersNextBind;
        this.membersProblem = membersProblem;
        this.membersService = membersService;
        this.membersTitle = membersTitle;
        this.membersTitleTip = membersTitleTip;
        this.membersTvCard = membersTvCard;
        this.membersTvDate = membersTvDate;
        this.membersTvName = membersTvName;
        this.membersTvSur = membersTvSur;
    }

    /**
     * This is the only method the class declares for changing memberInfo. Each implementation
     * decides whether a new model triggers a rebind.
     */
    public abstract void setMemberInfo(cn.velveren.app.members.viewmodel.MembersViewModel memberInfo);
}
