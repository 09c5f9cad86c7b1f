/*
 * Holds the views of an address row as public final fields, so callers reach them without looking
 * them up. A subclass maps the views and passes them to the protected constructor, which stores
 * each one once.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AddressBinding extends ViewDataBinding {
    public final TextView addressText;
    public final ConstraintLayout addressContainer;
    public final TextView deleteText;
    public final ImageView editIcon;
    public final TextView userNameText;
    public final TextView userPhoneText;

    /**
     * Each view is stored in the field at the same position, so a subclass must pass the views in
     * exactly this order.
     */
    protected AddressBinding(Object obj, View view, int i, TextView textView, ConstraintLayout constraintLayout, TextView textView2, ImageView imageView, TextView textView3, TextView textView4) {
        super(obj, view, i);
        this.addressText = textView;
        this.addressContainer = constraintLayout;
        this.deleteText = textView2;
        this.editIcon = imageView;
        this.userNameText = textView3;
        this.userPhoneText = textView4;
    }
}
