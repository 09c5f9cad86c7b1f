/*
 * Holds public references to the no-login layout's image, root container and two text views. They
 * are assigned in constructor order from the subclass's bindings array. No variables are declared,
 * and the subclass passes 0 observable fields.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CartNoLoginBindingBase extends ViewDataBinding {
    public final AppCompatImageView noLoginImage;
    /**
     * Receives slot 0 of the subclass's bindings array.
     */
    public final ConstraintLayout rootLayout;
    public final TextView emptyText;
    public final TextView loginText;

    protected CartNoLoginBindingBase(Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView noLoginImage, ConstraintLayout rootLayout, TextView emptyText, TextView loginText) {
        super(bindingComponent, root, localFieldCount);
        this.noLoginImage = noLoginImage;
        this.rootLayout = rootLayout;
        this.emptyText = emptyText;
        this.loginText = loginText;
    }
}
