/*
 * Callback that receives a tapped carousel page view and its real index.
 */
package cn.velveren.app.widget.cycleview;

import android.view.View;

public interface PageItemClickListener {

    void onItemClick(View itemView, int position);
}
