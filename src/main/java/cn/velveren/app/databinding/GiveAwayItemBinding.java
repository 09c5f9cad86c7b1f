/*
 * Keeps a reference to a giveaway row's count text view, plus the GiveAwayListItem that subclasses
 * render into it and into the name view.
 */
package cn.velveren.app.databinding;

public abstract class GiveAwayItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.TextView countView;
    // variables
    protected cn.velveren.app.model.GiveAwayListItem mGiveAwayItem;

    protected GiveAwayItemBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView countView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countView = countView;
    }
    /**
     * Implementations store the item and schedule a rebind of the row.
     */
    public abstract void setGiveAwayItem(cn.velveren.app.model.GiveAwayListItem GiveAwayItem);
}
