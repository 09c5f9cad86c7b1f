/*
 * Holds typed references to the views of a layout that shows a FindEntity: title and subtitle
 * texts, three bottom images, a divider and two container layouts. A subclass locates the views
 * and passes them to the protected constructor, which stores each argument in the final field of
 * the same name. The parameter order is not the field order, so call sites must follow the
 * parameter list. mData is protected for a subclass to fill, and no setter or getter for it is
 * declared.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.find.model.FindEntity;

public abstract class FindEntityBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout bottomLL;
    @NonNull
    public final ConstraintLayout contentRL;
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatImageView entityIvBottomFirst;
    @NonNull
    public final AppCompatImageView entityIvBottomSec;
    @NonNull
    public final AppCompatImageView entityIvBottomThird;
    @NonNull
    public final TextView entityTvSubTitle;
    @NonNull
    public final TextView entityTvTitle;

    /**
     * Starts null; no code in this class assigns it.
     */
    protected FindEntity mData;

    /**
     * The title comes first and the subtitle last, with the three bottom images, bottomLL, the
     * divider and contentRL in between.
     */
    protected FindEntityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView entityTvTitle
        , AppCompatImageView entityIvBottomFirst
        , AppCompatImageView entityIvBottomSec
        , AppCompatImageView entityIvBottomThird
        , ConstraintLayout bottomLL
        , View divider
        , ConstraintLayout contentRL
        , TextView entityTvSubTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.entityTvTitle = entityTvTitle;
        this.entityIvBottomFirst = entityIvBottomFirst;
        this.entityIvBottomSec = entityIvBottomSec;
        this.entityIvBottomThird = entityIvBottomThird;
        this.bottomLL = bottomLL;
        this.divider = divider;
        this.contentRL = contentRL;
        this.entityTvSubTitle = entityTvSubTitle;
    }

}
