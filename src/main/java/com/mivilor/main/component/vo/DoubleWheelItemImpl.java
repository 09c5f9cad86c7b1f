package com.mivilor.main.component.vo;

import java.io.Serializable;

/** An item of a chooser wheel: the text it shows. */
public interface DoubleWheelItemImpl extends Serializable {
    String getItemStr();
}
