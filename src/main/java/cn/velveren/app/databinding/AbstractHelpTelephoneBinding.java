/*
 * Abstract binding for a help telephone row. It exposes only the line view, plus a HelpItem that a
 * subclass's setItem stores and getItem reads back.
 */
package cn.velveren.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.help.model.HelpItem;

public abstract class AbstractHelpTelephoneBinding extends ViewDataBinding {
    public final View lineView;
    protected HelpItem mItem;

    protected AbstractHelpTelephoneBinding(Object _bindingComponent, View _root, int _localFieldCount, View helpTelephoneViewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineView = helpTelephoneViewLine;
    }

    public abstract void setItem(HelpItem item);

    public HelpItem getItem() {
        return mItem;
    }

}
