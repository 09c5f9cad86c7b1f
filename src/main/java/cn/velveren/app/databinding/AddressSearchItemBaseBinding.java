/*
 * Base for an address search row binding. It keeps the name text view and the AddressSearchItem
 * slot mAddressItem, which the subclass fills through setSearchItem.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.velveren.app.selectaddress.model.AddressSearchItem;

public abstract class AddressSearchItemBaseBinding extends ViewDataBinding {

    protected AddressSearchItem mAddressItem;

    public final TextView nameText;

    protected AddressSearchItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
    }

    public abstract void setSearchItem(AddressSearchItem searchItem);
}
