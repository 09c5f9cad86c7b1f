/*
 * Holds the views of the membership payment result page as final fields and leaves the members
 * view model to a subclass. A concrete binding finds each view in the inflated layout and passes
 * them to the protected constructor in its fixed order. It also implements setViewModel to keep
 * the model in the protected viewModel field. Nothing here reads or writes a view; only the
 * references are kept.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the membership payment result page: its views, and the members view model whose loading state it shows.
 */
public abstract class MembersPayResultBaseBinding extends ViewDataBinding {

    /**
     * The constructor assigns each view field once, from the argument of the same name. Many
     * arguments share a type, such as the TextViews, so a subclass that swaps two of them still
     * compiles but binds the wrong views.
     */
    public final android.widget.TextView membersAgainPay;
    public final android.widget.ImageView membersBack;
    public final android.widget.TextView membersContactService;
    public final cn.velveren.app.view.LoadingView loadingView;
    public final android.widget.ImageView membersPayResultTag;
    public final android.widget.TextView membersReturnSam;
    public final android.widget.TextView membersShowDetails;
    public final androidx.constraintlayout.widget.ConstraintLayout membersSuccessBt;
    /**
     * A Guideline only anchors other views inside a ConstraintLayout and draws nothing, so it has
     * no text or image to set.
     */
    public final androidx.constraintlayout.widget.Guideline membersTitle;
    public final android.view.View membersTitleBack;
    public final android.view.View membersTitleLine;
    public final android.widget.TextView membersTvAmount;
    public final android.widget.TextView membersTvCurrency;
    public final android.widget.TextView membersTvExcellenceGreetings;
    public final android.widget.TextView membersTvGreetings;
    public final android.widget.TextView membersTvPayDoingDec;
    public final android.widget.TextView membersTvPayResultDes;
    public final android.widget.TextView membersTvPayType;
    public final android.widget.TextView membersTvTitle;
    /**
     * Null until a subclass stores a model. There is no getter here, so only subclasses and
     * classes in this package can read it.
     */
    protected cn.velveren.app.members.viewmodel.MembersViewModel viewModel;

    protected MembersPayResultBaseBinding(Object bindingComponent, View view, int localFieldCount
        , android.widget.TextView membersAgainPay
        , android.widget.ImageView membersBack
        , android.widget.TextView membersContactService
        , cn.velveren.app.view.LoadingView loadingView
        , android.widget.ImageView membersPayResultTag
        , android.widget.TextView membersReturnSam
        , android.widget.TextView membersShowDetails
        , androidx.constraintlayout.widget.ConstraintLayout membersSuccessBt
        , androidx.constraintlayout.widget.Guideline membersTitle
        , android.view.View membersTitleBack
        , android.view.View membersTitleLine
        , android.widget.TextView membersTvAmount
        , android.widget.TextView membersTvCurrency
        , android.widget.TextView membersTvExcellenceGreetings
        , android.widget.TextView membersTvGreetings
        , android.widget.TextView membersTvPayDoingDec
        , android.widget.TextView membersTvPayResultDes
        , android.widget.TextView membersTvPayType
        , android.widget.TextView membersTvTitle
    ) {
        // localFieldCount passes unchanged to ViewDataBinding, which uses it to size its table of
        // observed fields.
        super(bindingComponent, view, localFieldCount);
        this.membersAgainPay = membersAgainPay;
        this.membersBack = membersBack;
        this.membersContactService = membersContactService;
        this.loadingView = loadingView;
        this.membersPayResultTag = membersPayResultTag;
        this.membersReturnSam = membersReturnSam;
        this.membersShowDetails = membersShowDetails;
        this.membersSuccessBt = membersSuccessBt;
        this.membersTitle = membersTitle;
        this.membersTitleBack = membersTitleBack;
        this.membersTitleLine = membersTitleLine;
        this.membersTvAmount = membersTvAmount;
        this.membersTvCurrency = membersTvCurrency;
        this.membersTvExcellenceGreetings = membersTvExcellenceGreetings;
        this.membersTvGreetings = membersTvGreetings;
        this.membersTvPayDoingDec = membersTvPayDoingDec;
        this.membersTvPayResultDes = membersTvPayResultDes;
        this.membersTvPayType = membersTvPayType;
        this.membersTvTitle = membersTvTitle;
    }

    /**
     * Abstract, so each concrete binding decides how the model is kept in viewModel and when the
     * views refresh from it.
     */
    public abstract void setViewModel(cn.velveren.app.members.viewmodel.MembersViewModel viewModel);
}
