/*
 * Callback a loading header uses to report that its content height changed.
 */
package cn.velveren.app.widget.pulltorefresh;

public interface SizeChangeListener {
    void onSizeChanged(boolean isMeasure);
}
