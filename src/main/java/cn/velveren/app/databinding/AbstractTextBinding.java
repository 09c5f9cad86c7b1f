/*
 * Abstract binding that holds a single name text view passed in by the subclass constructor and
 * declares no data variables.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTextBinding extends ViewDataBinding {
    public final TextView nameText;

    protected AbstractTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textNameTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = textNameTv;
    }

}
