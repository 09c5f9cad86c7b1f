package com.tencent.mtt.hippy;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Hippy page's root view (the Hippy SDK is not served, and its JavaScript renderer is not rebuilt):
 * a plain view that names the module it holds and draws nothing of the page.
 */
public class HippyRootView extends FrameLayout {
    private final String moduleName;

    public HippyRootView(Context context, String moduleName) {
        super(context);
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
