/*
 * Abstract binding for a second-level help row. It holds one name text view and a
 * HelpSecondLevelItem, which a subclass's setItem stores in mItem for getItem to return.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.help.model.HelpSecondLevelItem;

public abstract class AbstractHelpSecondLevelItemBinding extends ViewDataBinding {
    public final TextView nameText;
    protected HelpSecondLevelItem mItem;

    protected AbstractHelpSecondLevelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView helpSecondLevelNameTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = helpSecondLevelNameTv;
    }

    public abstract void setItem(HelpSecondLevelItem item);

    /**
     * Returns null until a subclass's setItem has stored an item.
     */
    public HelpSecondLevelItem getItem() {
        return mItem;
    }

}
