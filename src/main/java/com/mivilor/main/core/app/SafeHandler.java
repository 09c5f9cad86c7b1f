/*
 * Forwards messages to a weakly held UiInterface, so queued messages do not keep a closed screen
 * alive. Delivery is skipped once the UI is collected or finishing. A ResultVO whose rtn_ftype is
 * not "0" closes the UI instead of being delivered. Exceptions are reported to Crashlytics.
 */
package com.mivilor.main.core.app;

import android.os.Handler;
import android.os.Message;

import com.crashlytics.android.Crashlytics;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {

    private final WeakReference<UiInterface> uiInterface;

    public SafeHandler(UiInterface uiinterface) {
        uiInterface = new WeakReference<UiInterface>(uiinterface);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            UiInterface uii = uiInterface.get();
            if (uii == null || uii.isFinished()) {// 被回收就不回调
                Lg.e("UI 已被回收， 不对handleMessage进行回调");
            } else {// 没被回收且未被拦截就回调
                if (!interceptMessage(msg, uii))
                    uii.handleMessage(msg);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Lg.printException("发生错误！",e);
        }
    }

    /**
     * For example, a ResultVO with rtn_ftype "1" or null finishes the UI and returns true; "0" or
     * a non-ResultVO obj passes through.
     */
    private boolean interceptMessage(Message msg, UiInterface uii) {
        boolean toClose=false;
        if (msg.obj instanceof ResultVO) {
           ResultVO obj = (ResultVO)msg.obj;
           if(!"0".equals(obj.getRtn_ftype())) {
                uii.finish();
               Lg.d("关闭UI。存在的已知问题： 当界面上有弹出框没有dismiss时，这里可能会导致异常！");
                toClose = true;
            }
        }
        return toClose;
    }
}
