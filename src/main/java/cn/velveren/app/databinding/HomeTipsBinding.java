/*
 * Keeps the close image view and the two text views of a tips layout as public final fields. They
 * are set once from the views a subclass passes in, in the order closeIv, functionTv, nameTv.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Tips
 */
public abstract class HomeTipsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView closeIv;
    @NonNull
    public final android.widget.TextView functionTv;
    @NonNull
    public final android.widget.TextView nameTv;

    protected HomeTipsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView closeIv
        , android.widget.TextView functionTv
        , android.widget.TextView nameTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIv = closeIv;
        this.functionTv = functionTv;
        this.nameTv = nameTv;
    }

}
