/*
 * Forwards checked changes to a weakly held UiInterface, so the listener does not keep the screen
 * alive. Once the UI is collected, the event is dropped, and exceptions from the handler are
 * reported to Crashlytics instead of propagating.
 */
package com.mivilor.main.core.app;

import android.widget.CompoundButton;

import com.crashlytics.android.Crashlytics;
import com.mivilor.main.core.log.Lg;

import java.lang.ref.WeakReference;

public class SafeOnCheckedChangeListener implements
        CompoundButton.OnCheckedChangeListener {

    private final WeakReference<UiInterface> uiInterface;

    public SafeOnCheckedChangeListener(UiInterface uiinterface) {
        uiInterface = new WeakReference<UiInterface>(uiinterface);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            UiInterface uii = uiInterface.get();
            if (uii != null)
                uii.onCheckedChanged(buttonView, isChecked);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Lg.printException("发生错误！",e);
        }
    }

}
