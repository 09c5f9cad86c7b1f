/*
 * Callbacks from a CustomCountDown for each tick and on finishing, with its view.
 */
package cn.velveren.app.ui.weidget;

import android.view.View;

public interface OnCountDownListener {
    
    public void onFinish(CustomCountDown countDown, View infoView);
    public void onTick(CustomCountDown countDown, View infoView, long millisUntilFinished);
    
}
