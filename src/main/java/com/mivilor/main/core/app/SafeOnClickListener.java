/*
 * Forwards clicks to a weakly held UiInterface, dropping them once it is collected and reporting
 * handler exceptions to Crashlytics instead of letting them propagate.
 */
package com.mivilor.main.core.app;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.mivilor.main.core.log.Lg;

import java.lang.ref.WeakReference;

public class SafeOnClickListener implements View.OnClickListener {

    private final WeakReference<UiInterface> uiInterface;

    public SafeOnClickListener(UiInterface uiinterface) {
        uiInterface = new WeakReference<UiInterface>(uiinterface);
    }

    @Override
    public void onClick(View v) {
        try {
            UiInterface uii = uiInterface.get();
            if (uii != null)
                uii.onClick(v);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Lg.printException("发生错误！",e);
        }
    }
}
