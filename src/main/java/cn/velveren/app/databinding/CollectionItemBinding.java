/*
 * Holds direct references to the ten views of a list item layout, together with a nullable
 * CollectionEntityPair variable. A subclass supplies the views to the constructor. The constructor
 * hands the binding component, root and observable-field count to ViewDataBinding, then keeps each
 * view in a final field, so callers reach the views without lookups.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.collection.model.CollectionEntityPair;

/**
 * 我的关注 - item
 */
public abstract class CollectionItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView collectionTitle;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemLayout;
    @NonNull
    public final android.widget.TextView productivityRankTv;
    @NonNull
    public final cn.velveren.app.view.GoodsMainImageView thumb;
    @NonNull
    public final android.widget.TextView tvInstruction;
    @NonNull
    public final android.widget.TextView tvPromotion;
    @NonNull
    public final android.widget.TextView tvQuota;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView unCollection;
    @NonNull
    public final android.widget.CheckBox unFavoriteCheckBox;
    @NonNull
    public final com.tencent.srm.tagview.TagView warehouseTagView;
    // variables
    @Nullable
    protected CollectionEntityPair mEntity;

    /**
     * The order of the trailing arguments is the only link between each view and its field.
     * Several arguments share the TextView type, so a swapped pair still compiles but points two
     * fields at the wrong views.
     */
    protected CollectionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView collectionTitle
        , androidx.constraintlayout.widget.ConstraintLayout itemLayout
        , android.widget.TextView productivityRankTv
        , cn.velveren.app.view.GoodsMainImageView thumb
        , android.widget.TextView tvInstruction
        , android.widget.TextView tvPromotion
        , android.widget.TextView tvQuota
        , androidx.appcompat.widget.AppCompatImageView unCollection
        , android.widget.CheckBox unFavoriteCheckBox
        , com.tencent.srm.tagview.TagView warehouseTagView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collectionTitle = collectionTitle;
        this.itemLayout = itemLayout;
        this.productivityRankTv = productivityRankTv;
        this.thumb = thumb;
        this.tvInstruction = tvInstruction;
        this.tvPromotion = tvPromotion;
        this.tvQuota = tvQuota;
        this.unCollection = unCollection;
        this.unFavoriteCheckBox = unFavoriteCheckBox;
        this.warehouseTagView = warehouseTagView;
    }

}
