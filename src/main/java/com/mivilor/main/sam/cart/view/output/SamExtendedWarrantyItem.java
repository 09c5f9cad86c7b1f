/*
 * Groups the extended-warranty choices for an item: a display name, the selectable warranty items,
 * and the one currently selected, all held as SamCartItem objects.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 延保对象
 */
public class SamExtendedWarrantyItem implements Serializable {

    private static final long serialVersionUID = 24679694880979024L;

    /**
     * 延保名称(暂时为 "延保服务")
     */
    private String name = "延保服务";

    /**
     * 可在此延保供应商中选择的商品（此外默认添加一个】暂不选择的服务）
     */
    public List<SamCartItem> selectableItems = new ArrayList<SamCartItem>();

    /**
     * The list field is also public, so it can be read or replaced directly as well as through
     * these accessors.
     */
    public List<SamCartItem> getSelectableItems() {
        return selectableItems;
    }

    public void setSelectableItems(List<SamCartItem> selectableItems) {
        this.selectableItems = selectableItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 已选择的延保
     */
    private SamCartItem selectedItem;

    /**
     * Null until a warranty is chosen; being null is the only way this class marks that nothing is
     * selected.
     */
    public SamCartItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(SamCartItem selectedItem) {
        this.selectedItem = selectedItem;
    }

}
