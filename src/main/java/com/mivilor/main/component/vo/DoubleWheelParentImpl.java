package com.mivilor.main.component.vo;

import java.util.List;

/** An item of the left wheel of a two-wheel chooser, with the items that the right wheel shows for it. */
public interface DoubleWheelParentImpl extends DoubleWheelItemImpl {
    List<? extends DoubleWheelItemImpl> getChildList();
}
