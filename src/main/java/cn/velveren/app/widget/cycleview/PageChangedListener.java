/*
 * Callback that receives the real index of the newly selected carousel page.
 */
package cn.velveren.app.widget.cycleview;

public interface PageChangedListener {

    /**
     * 当 Page 发生改变的时候会触发此方法
     */
    void onPageChanged(int pagePosition);
}
