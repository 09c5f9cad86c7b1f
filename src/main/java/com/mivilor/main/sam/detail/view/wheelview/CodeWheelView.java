/*
 * Holds only the listener interface for a county choice: onSelected receives the chosen code, and
 * onClear is the other callback.
 */
package com.mivilor.main.sam.detail.view.wheelview;

/** The county chooser's callbacks. */
public class CodeWheelView {

    public interface OnCodeWheelViewListener {
        void onSelected(TagCloudView.DictCode item);

        void onClear();
    }
}
