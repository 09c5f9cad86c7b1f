/*
 * Base type for the warranty extension row binding: it holds the hint text view and the current
 * item, and leaves setWarrantyItem to the subclass.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.model.WarrantyExtensionItem;

public abstract class WarrantyExtensionBinding
        extends ViewDataBinding {

    public final TextView warrantyContentHint;

    protected WarrantyExtensionItem mWarrantyItem;

    public abstract void setWarrantyItem(WarrantyExtensionItem warrantyExtensionItem);

    protected WarrantyExtensionBinding(Object bindingComponent, View view, int localFieldCount, TextView textView) {
        super(bindingComponent, view, localFieldCount);
        this.warrantyContentHint = textView;
    }
}
