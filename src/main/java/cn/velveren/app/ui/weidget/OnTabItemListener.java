/*
 * Receives a tab's view and index when CustomTabView selects it.
 */
package cn.velveren.app.ui.weidget;

import android.view.View;

public interface OnTabItemListener {
    public void onItemClick(View itemView, int itemIndex);
}
