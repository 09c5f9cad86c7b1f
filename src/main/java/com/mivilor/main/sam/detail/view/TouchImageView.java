package com.mivilor.main.sam.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The zoomable picture of the larger-image and comment-picture pages (shown fitted). */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
