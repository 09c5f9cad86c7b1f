package com.mivilor.main.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The user name field of the login screen. */
public class UserEditText extends EditText {
    public UserEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
