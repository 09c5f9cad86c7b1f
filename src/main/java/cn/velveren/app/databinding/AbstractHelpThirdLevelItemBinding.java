/*
 * Abstract binding for a third-level help row. It holds one name text view and a
 * HelpThirdLevelItem that a subclass's setItem stores in mItem; getItem returns it, or null until
 * then.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.help.model.HelpThirdLevelItem;

public abstract class AbstractHelpThirdLevelItemBinding extends ViewDataBinding {
    public final TextView nameText;
    protected HelpThirdLevelItem mItem;

    protected AbstractHelpThirdLevelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView helpThirdLevelNameTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = helpThirdLevelNameTv;
    }

    public abstract void setItem(HelpThirdLevelItem item);

    public HelpThirdLevelItem getItem() {
        return mItem;
    }
}
