/*
 * Toggles a checked flag on each click, mirrors it into the view's selected state and tells a
 * listener.
 */
package com.mivilor.main.sam.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** An image that switches between checked and unchecked on each tap (the show-password eye). */
public class ImageSwitcher extends ImageView {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ImageSwitcher switcher, boolean isChecked);
    }

    /**
     * Starts false, so the first click checks it.
     */
    private boolean checked;
    private OnCheckedChangeListener listener;

    public ImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // The selected state drives a selector drawable's image.
        setSelected(checked);
        if (listener != null) {
            // Fires on every call, even when the value is unchanged, and for calls from code as
            // well as clicks.
            listener.onCheckedChanged(this, checked);
        }
    }
}
