/*
 * Declares the two icons and the text view of a members power row, plus the item a subclass stores
 * for it.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.members.model.MembersPowerItem;

public abstract class MembersPowerBinding extends ViewDataBinding {
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final TextView powerText;
    /**
     * Set by the subclass's setter; starts null.
     */
    protected MembersPowerItem membersPowerItem;

    protected MembersPowerBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, TextView textView) {
        super(obj, view, i);
        this.leftIcon = imageView;
        this.rightIcon = imageView2;
        this.powerText = textView;
    }
}
