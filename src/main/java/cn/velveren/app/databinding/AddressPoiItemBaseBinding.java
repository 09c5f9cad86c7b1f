/*
 * Base for a point-of-interest row binding. It holds the title and subtitle text views, the marker
 * icon and the AddressPoiItem the row shows, and the subclass implements setPoiItem to fill
 * mPoiItem and schedule a rebind.
 */
package cn.velveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import cn.velveren.app.selectaddress.model.AddressPoiItem;

public abstract class AddressPoiItemBaseBinding extends ViewDataBinding {

    protected AddressPoiItem mPoiItem;

    public final TextView titleText;
    public final AppCompatImageView iconView;
    public final TextView subtitleText;

    protected AddressPoiItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, AppCompatImageView iconView, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
    }

    public abstract void setPoiItem(AddressPoiItem poiItem);
}
