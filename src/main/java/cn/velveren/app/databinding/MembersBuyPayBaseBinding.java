/*
 * Holds public references to the views of a purchase-and-payment form and the MembersViewModel it
 * displays. The views include goods, id and recommended input groups with their delete icons, an
 * agreement group with a select box, and four Guidelines. The concrete subclass supplies the views
 * through the constructor and implements setMemberInfo and the rebind. The fields are final and
 * only assigned here, so the view set is fixed for the binding's lifetime.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.viewmodel.MembersViewModel;
import cn.velveren.app.members.widget.CardNumberEditText;
import cn.velveren.app.view.LoadingView;
import cn.velveren.app.view.TitleBar;
import cn.velveren.app.widget.CardNumberLetterEditText;

public abstract class MembersBuyPayBaseBinding extends ViewDataBinding {

    public final ConstraintLayout agreementGroup;
    public final ConstraintLayout idTypeGroup;
    public final TextView addressLabel;
    public final TextView agreementText;
    public final TextView buyPayButton;
    public final ImageView deleteGoodsIcon;
    public final ImageView deleteIdIcon;
    public final ImageView deleteRecommendedIcon;
    public final TextView addressHint;
    public final EditText goodsEditText;
    public final CardNumberLetterEditText idEditText;
    public final CardNumberEditText recommendedEditText;
    public final TextView goodsLabel;
    public final ConstraintLayout goodsGroup;
    public final TextView idLabel;
    public final ImageView idTypeIcon;
    public final Guideline line1Guideline;
    public final Guideline line2Guideline;
    public final Guideline line3Guideline;
    /**
     * The guideline numbering (1, 2, 3, 9) follows the layout ids these views are mapped from, not
     * a count of guidelines.
     */
    public final Guideline line9Guideline;
    public final LoadingView loadingView;
    public final TextView recommendedLabel;
    public final ImageView selectBoxIcon;
    public final TitleBar titleBar;
    public final TextView typeLabel;
    public final TextView typeDescText;
    public final ConstraintLayout recommendedGroup;
    /**
     * Set through the subclass's setMemberInfo and read in its executeBindings. It is null until
     * the first call.
     */
    protected MembersViewModel memberInfo;

    /**
     * The order of these 27 view parameters is a contract with the subclass, which passes casts
     * from fixed array slots. Several adjacent parameters share a type (TextView, ImageView,
     * Guideline), so reordering them would still compile but attach fields to the wrong views.
     */
    protected MembersBuyPayBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout agreementGroup, ConstraintLayout idTypeGroup,
                                       TextView addressLabel, TextView agreementText, TextView buyPayButton, ImageView deleteGoodsIcon, ImageView deleteIdIcon,
                                       ImageView deleteRecommendedIcon, TextView addressHint, EditText goodsEditText, CardNumberLetterEditText idEditText,
                                       CardNumberEditText recommendedEditText, TextView goodsLabel, ConstraintLayout goodsGroup, TextView idLabel,
                                       ImageView idTypeIcon, Guideline line1Guideline, Guideline line2Guideline, Guideline line3Guideline,
                                       Guideline line9Guideline, LoadingView loadingView, TextView recommendedLabel, ImageView selectBoxIcon,
                                       TitleBar titleBar, TextView typeLabel, TextView typeDescText, ConstraintLayout recommendedGroup) {
        super(bindingComponent, root, localFieldCount);
        this.agreementGroup = agreementGroup;
        this.idTypeGroup = idTypeGroup;
        this.addressLabel = addressLabel;
        this.agreementText = agreementText;
        this.buyPayButton = buyPayButton;
        this.deleteGoodsIcon = deleteGoodsIcon;
        this.deleteIdIcon = deleteIdIcon;
        this.deleteRecommendedIcon = deleteRecommendedIcon;
        this.addressHint = addressHint;
        this.goodsEditText = goodsEditText;
        this.idEditText = idEditText;
        this.recommendedEditText = recommendedEditText;
        this.goodsLabel = goodsLabel;
        this.goodsGroup = goodsGroup;
        this.idLabel = idLabel;
        this.idTypeIcon = idTypeIcon;
        this.line1Guideline = line1Guideline;
        this.line2Guideline = line2Guideline;
        this.line3Guideline = line3Guideline;
        this.line9Guideline = line9Guideline;
        this.loadingView = loadingView;
        this.recommendedLabel = recommendedLabel;
        this.selectBoxIcon = selectBoxIcon;
        this.titleBar = titleBar;
        this.typeLabel = typeLabel;
        this.typeDescText = typeDescText;
        this.recommendedGroup = recommendedGroup;
    }

    /**
     * Implementations must store the model, mark it dirty and request a rebind for the change to
     * reach the views.
     */
    public abstract void setMemberInfo(MembersViewModel memberInfo);
}
