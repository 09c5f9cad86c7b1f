package com.mivilor.main.component.dialog;

import android.view.View;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;

/** Short toasts, view lookup and the soft keyboard (through UiUtil). */
public class UiHelper {
    public static void showShortToast(String msg) {
        UiUtil.showShortToast(msg);
    }

    public static void showShortToast(int resId) {
        UiUtil.showShortToast(AppContext.APP.getString(resId));
    }

    public static void showShortMessage(String msg) {
        UiUtil.showShortToast(msg);
    }

    public static View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    public static void hideSoftInput(View view) {
        UiUtil.hideInputMethod(view);
    }

    public static void hideKeyboard(View view) {
        UiUtil.hideInputMethod(view);
    }
}
