package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * One line of text (a phone number in the order's call dialog), bound from text.
 */
public abstract class SimpleTextBinding extends ViewDataBinding {
    // views
    public final TextView textView;
    // variables
    protected String mText;

    protected SimpleTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public abstract void setText(String text);

    public String getText() {
        return mText;
    }
}
