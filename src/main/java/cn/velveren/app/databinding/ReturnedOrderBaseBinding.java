/*
 * Base binding for an order return detail page. It holds final references to thirty-eight views
 * and two variable slots, an OrderReturnedDetailViewModel and a DataLoader. It does no binding
 * work itself: the constructor only copies its arguments into the fields in declaration order, and
 * the abstract setters leave storing each variable to a concrete subclass.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.order.returned.viewmodel.OrderReturnedDetailViewModel;
import cn.velveren.app.utils.binding.DataLoader;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.PhotoPickView;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.GoodsTitleView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class ReturnedOrderBaseBinding extends ViewDataBinding {

    /**
     * Protected so that a subclass setter and its binding code can reach it; it is null until
     * assigned.
     */
    protected OrderReturnedDetailViewModel mReturnedOrderViewModel;
    /**
     * A second variable slot, typed DataLoader. It is independent of mReturnedOrderViewModel and
     * has its own setter.
     */
    protected DataLoader mLoadingViewModel;

    /**
     * goodsGroup and orderReturnedGoodsPhotoGroup are ConstraintLayout Group helpers, and a
     * Group's visibility applies to every view it references, so one call shows or hides the whole
     * set.
     */
    public final Group goodsGroup;
    public final Group orderReturnedGoodsPhotoGroup;
    /**
     * QMUIRoundButton comes from the QMUI widget library and is stored as its own type, so its
     * round-button methods can be reached without a cast.
     */
    public final QMUIRoundButton orderReturnedReasonSubmit;
    public final TextView orderReturnedReasonText;
    public final TextView orderReturnedRefundAmount;
    public final TextView orderReturnedRefundPrice;
    public final View orderReturnedRefundReasonContentLine;
    public final View orderReturnedRefundReasonLine;
    /**
     * The three EditText fields (remark, contact phone and user name) are plain references;
     * nothing in this class reads their input.
     */
    public final EditText orderReturnedRemarkEdit;
    public final TextView orderReturnedRemarkText;
    /**
     * Guidelines draw nothing and only give other views an anchor line. orderReturnedRevisit
     * further down is the same Guideline class, written with its full package name.
     */
    public final Guideline orderReturnedRemarkTopGuideline;
    public final Guideline orderReturnedRemarkBottomGuideline;
    public final EditText orderReturnedReturnerContactPhone;
    public final LoadingView orderReturnedReturnerLoadingView;
    public final NestedScrollView orderReturnedReturnerScrollView;
    public final EditText orderReturnedReturnerUserName;
    public final TextView orderReturnedReturnerUserPhone;
    /**
     * Exactly two picture ImageViews are kept, alongside their LinearLayout container and a
     * TextView named for the count.
     */
    public final ImageView orderReturnedReturnerUserPicture1;
    public final ImageView orderReturnedReturnerUserPicture2;
    public final LinearLayout orderReturnedReturnerUserPictureLayout;
    public final TextView orderReturnedReturnerUserPictureNum;
    public final ConstraintLayout orderReturnedReturnerUserTopDetailLayout;
    /**
     * AsyncImageView and GoodsTitleView are app view classes; storing them under their own types
     * lets callers use their methods without casting.
     */
    public final AsyncImageView orderReturnedReturnerUserTopImage;
    public final ConstraintLayout orderReturnedReturnerUserTopLayout;
    public final GoodsTitleView orderReturnedReturnerUserTopManageTitle;
    public final TextView orderReturnedReturnerUserTopName;
    public final TextView orderReturnedReturnerUserTopPrice;
    public final TextView orderReturnedReturnerUserTopSubmitNum;
    /**
     * The subtraction and sum ImageViews sit next to each other in the argument list, so swapping
     * them compiles unnoticed.
     */
    public final ImageView orderReturnedReturnerUserTopSubtraction;
    public final ImageView orderReturnedReturnerUserTopSum;
    public final androidx.constraintlayout.widget.Guideline orderReturnedRevisit;
    public final View orderReturnedRevisitLineTop;
    public final View orderReturnedRevisitRemarkLine;
    public final TitleBar orderReturnedTitlebar;
    public final TextView orderReturnedTopText;
    public final PhotoPickView orderReturnerPickView;
    public final TextView orderReturnedTopMoney;
    public final TextView orderReturnedTopPrice3;

    /**
     * The thirty-eight view arguments are positional, and many share a type: twelve TextViews,
     * four ImageViews, four plain Views, three EditTexts and three Guidelines. A subclass that
     * passes two same-typed views in the wrong order compiles yet wires the wrong fields.
     */
    protected ReturnedOrderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Group goodsGroup, Group orderReturnedGoodsPhotoGroup,
        QMUIRoundButton orderReturnedReasonSubmit, TextView orderReturnedReasonText,
        TextView orderReturnedRefundAmount, TextView orderReturnedRefundPrice,
        View orderReturnedRefundReasonContentLine, View orderReturnedRefundReasonLine,
        EditText orderReturnedRemarkEdit, TextView orderReturnedRemarkText,
        Guideline orderReturnedRemarkTopGuideline, Guideline orderReturnedRemarkBottomGuideline,
        EditText orderReturnedReturnerContactPhone, LoadingView orderReturnedReturnerLoadingView,
        NestedScrollView orderReturnedReturnerScrollView, EditText orderReturnedReturnerUserName,
        TextView orderReturnedReturnerUserPhone, ImageView orderReturnedReturnerUserPicture1,
        ImageView orderReturnedReturnerUserPicture2,
        LinearLayout orderReturnedReturnerUserPictureLayout,
        TextView orderReturnedReturnerUserPictureNum,
        ConstraintLayout orderReturnedReturnerUserTopDetailLayout,
        AsyncImageView orderReturnedReturnerUserTopImage,
        ConstraintLayout orderReturnedReturnerUserTopLayout,
        GoodsTitleView orderReturnedReturnerUserTopManageTitle,
        TextView orderReturnedReturnerUserTopName, TextView orderReturnedReturnerUserTopPrice,
        TextView orderReturnedReturnerUserTopSubmitNum,
        ImageView orderReturnedReturnerUserTopSubtraction,
        ImageView orderReturnedReturnerUserTopSum,
        androidx.constraintlayout.widget.Guideline orderReturnedRevisit,
        View orderReturnedRevisitLineTop, View orderReturnedRevisitRemarkLine,
        TitleBar orderReturnedTitlebar, TextView orderReturnedTopText,
        PhotoPickView orderReturnerPickView, TextView orderReturnedTopMoney,
        TextView orderReturnedTopPrice3) {
        // The local field count goes to ViewDataBinding, which sizes its observer slots from it;
        // the views themselves are only stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.goodsGroup = goodsGroup;
        this.orderReturnedGoodsPhotoGroup = orderReturnedGoodsPhotoGroup;
        this.orderReturnedReasonSubmit = orderReturnedReasonSubmit;
        this.orderReturnedReasonText = orderReturnedReasonText;
        this.orderReturnedRefundAmount = orderReturnedRefundAmount;
        this.orderReturnedRefundPrice = orderReturnedRefundPrice;
        this.orderReturnedRefundReasonContentLine = orderReturnedRefundReasonContentLine;
        this.orderReturnedRefundReasonLine = orderReturnedRefundReasonLine;
        this.orderReturnedRemarkEdit = orderReturnedRemarkEdit;
        this.orderReturnedRemarkText = orderReturnedRemarkText;
        this.orderReturnedRemarkTopGuideline = orderReturnedRemarkTopGuideline;
        this.orderReturnedRemarkBottomGuideline = orderReturnedRemarkBottomGuideline;
        this.orderReturnedReturnerContactPhone = orderReturnedReturnerContactPhone;
        this.orderReturnedReturnerLoadingView = orderReturnedReturnerLoadingView;
        this.orderReturnedReturnerScrollView = orderReturnedReturnerScrollView;
        this.orderReturnedReturnerUserName = orderReturnedReturnerUserName;
        this.orderReturnedReturnerUserPhone = orderReturnedReturnerUserPhone;
        this.orderReturnedReturnerUserPicture1 = orderReturnedReturnerUserPicture1;
        this.orderReturnedReturnerUserPicture2 = orderReturnedReturnerUserPicture2;
        this.orderReturnedReturnerUserPictureLayout = orderReturnedReturnerUserPictureLayout;
        this.orderReturnedReturnerUserPictureNum = orderReturnedReturnerUserPictureNum;
        this.orderReturnedReturnerUserTopDetailLayout = orderReturnedReturnerUserTopDetailLayout;
        this.orderReturnedReturnerUserTopImage = orderReturnedReturnerUserTopImage;
        this.orderReturnedReturnerUserTopLayout = orderReturnedReturnerUserTopLayout;
        this.orderReturnedReturnerUserTopManageTitle = orderReturnedReturnerUserTopManageTitle;
        this.orderReturnedReturnerUserTopName = orderReturnedReturnerUserTopName;
        this.orderReturnedReturnerUserTopPrice = orderReturnedReturnerUserTopPrice;
        this.orderReturnedReturnerUserTopSubmitNum = orderReturnedReturnerUserTopSubmitNum;
        this.orderReturnedReturnerUserTopSubtraction = orderReturnedReturnerUserTopSubtraction;
        this.orderReturnedReturnerUserTopSum = orderReturnedReturnerUserTopSum;
        this.orderReturnedRevisit = orderReturnedRevisit;
        this.orderReturnedRevisitLineTop = orderReturnedRevisitLineTop;
        this.orderReturnedRevisitRemarkLine = orderReturnedRevisitRemarkLine;
        this.orderReturnedTitlebar = orderReturnedTitlebar;
        this.orderReturnedTopText = orderReturnedTopText;
        this.orderReturnerPickView = orderReturnerPickView;
        this.orderReturnedTopMoney = orderReturnedTopMoney;
        this.orderReturnedTopPrice3 = orderReturnedTopPrice3;
    }

    /**
     * Declared abstract. In the concrete bindings in this package, setters of this shape store the
     * value, set a dirty bit, call notifyPropertyChanged and request a rebind.
     */
    public abstract void setReturnedOrderViewModel(OrderReturnedDetailViewModel returnedOrderViewModel);

    /**
     * Separate from the view-model setter, and nothing here ties the two together, so each
     * variable is set on its own.
     */
    public abstract void setLoadingViewModel(DataLoader loadingViewModel);
}
