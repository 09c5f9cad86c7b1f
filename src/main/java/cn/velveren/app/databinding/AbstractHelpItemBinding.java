/*
 * Abstract binding for one help row. It exposes the more icon and name text views passed in by a
 * subclass, plus a HelpItem in a protected field that the subclass's setItem fills and getItem
 * returns.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.help.model.HelpItem;

public abstract class AbstractHelpItemBinding extends ViewDataBinding {
    public final AppCompatImageView moreIcon;
    public final TextView nameText;
    protected HelpItem mItem;

    /**
     * The helpCommonMoreIv and helpCommonNameTv arguments are stored as moreIcon and nameText.
     */
    protected AbstractHelpItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView helpCommonMoreIv, TextView helpCommonNameTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreIcon = helpCommonMoreIv;
        this.nameText = helpCommonNameTv;
    }

    public abstract void setItem(HelpItem item);

    public HelpItem getItem() {
        return mItem;
    }

}
