package com.mivilor.main.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.framework.R;

/** The page shown where the delivery place can't be served or found: a title, a message and a button. */
public class LocationEmptyView extends LinearLayout {
    public LocationEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.location_empty_view, this, true);
    }

    public TextView getTitleView() {
        return (TextView) findViewById(R.id.location_empty_title);
    }

    public TextView getMsgView() {
        return (TextView) findViewById(R.id.location_empty_msg);
    }

    public Button getBtn() {
        return (Button) findViewById(R.id.home_empty_btn);
    }
}
