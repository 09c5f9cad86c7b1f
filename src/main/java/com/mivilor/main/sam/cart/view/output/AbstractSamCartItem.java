/*
 * Holds the per-item state shared by cart item types: an identifier, a checked flag, warning flag
 * and code, a type number, and whether the item may be modified or removed. Subclasses add product
 * detail on top, and the class is Serializable so whole carts can be passed around as one object
 * graph.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

public abstract class AbstractSamCartItem implements Serializable {

    /**
     * A fixed serial version keeps previously serialized items readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -3692739974879392902L;

    private String identifier;

    private boolean checked;

    private boolean warning;

    private int cartItemType;

    private String warningCode;

    /**
     * Modifiable and removable start as true, so an item is editable and deletable unless
     * something explicitly turns that off.
     */
    private boolean modifiable = true;

    private boolean removable = true;

    public AbstractSamCartItem() {
        super();
    }

    /**
     * Only identifier and checked are set here. Warning stays false, warningCode stays null and
     * cartItemType stays 0.
     */
    public AbstractSamCartItem(String identifier, boolean checked) {
        this.identifier = identifier;
        this.checked = checked;
    }

    public int getCartItemType() {
        return cartItemType;
    }

    public void setCartItemType(int cartItemType) {
        this.cartItemType = cartItemType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    public String getWarningCode() {
        return warningCode;
    }

    public void setWarningCode(String warningCode) {
        this.warningCode = warningCode;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }
}
