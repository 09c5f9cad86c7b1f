/*
 * Exposes a single text view plus the String that subclasses display in it.
 */
package cn.velveren.app.databinding;

public abstract class TextItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.TextView textView;
    // variables
    protected String mText;

    protected TextItemBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
