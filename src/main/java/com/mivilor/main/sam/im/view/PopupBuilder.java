/*
 * Builds a popup menu from a string array and places it next to an anchor view, with an arrow
 * pointing at the anchor. Callers chain setPopup and setOnDismissListener, then call show(view).
 * show calls create, which inflates a new content view, adds one clickable TextView per string,
 * and configures the single PopupWindow made in the constructor. show then measures that content
 * view, picks screen x/y so the popup fits, and positions the arrow. The contentView, llContent
 * and arrow fields are filled by create and read by show and showArrow, so create must run first.
 */
package com.mivilor.main.sam.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivilor.main.sam.myclub.R;

public class PopupBuilder {
    private Context context;
    private PopupWindow window;
    private LinearLayout llContent;
    private ScrollView scroller;
    private ImageView arrow;
    private WindowManager windowManager;
    private OnDismissListener onDismissListener;
    private String[] text;
    /**
     * Replaced on every create call; show measures whichever view the last create produced.
     */
    private View contentView;
    private onItemClickListener onitemClickListener;

    public PopupBuilder(Context context) {
        this.context = context;
        window = new PopupWindow(context);

        // ACTION_OUTSIDE touches dismiss the popup and are consumed. Every other event returns
        // false and goes on to the popup's views as normal.
        window.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    return true;
                }

                return false;
            }
        });

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 添加弹出菜单内容
     */
    public PopupBuilder setPopup(String[] text, onItemClickListener listener) {
        // Only stores the array and listener; no views are built until create runs.
        this.text = text;
        this.onitemClickListener = listener;

        return this;
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    /**
     * 设置事件监听
     */
    public PopupBuilder setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;

        return this;
    }

    /**
     * 创建弹出菜单对象
     */
    public PopupWindow create() {
        // The constructor already made the window, so this branch only runs if the field is
        // somehow null, and otherwise the same PopupWindow is reused.
        if (window == null) {
            window = new PopupWindow(context);
        }

        // 添加内容
        contentView = LayoutInflater.from(context).inflate(R.layout.im_popup_content_view, null);
        llContent = (LinearLayout)contentView.findViewById(R.id.ll_content);
        scroller = (ScrollView)contentView.findViewById(R.id.scroller);
        arrow = (ImageView)contentView.findViewById(R.id.iv_arrow_down);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A null array gives a popup with no items. Each item captures its own index in a final
        // local so the click handler reports the right position.
        if (text != null) {
            for (int i = 0; i < text.length; i++) {
                final int index = i;
                TextView textView = new TextView(context);
                textView.setText(text[i]);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                setItemBackgroundResource(textView, i);

                textView.setClickable(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 1 px right margin separates neighbouring items.
                params.rightMargin = 1;
                textView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Without a listener, tapping an item neither dismisses the popup nor
                        // reports anything.
                        if (PopupBuilder.this.onitemClickListener != null) {
                            // The popup is closed before the listener runs, so the listener sees
                            // it already dismissed.
                            window.dismiss();
                            PopupBuilder.this.onitemClickListener.onItemClick((TextView) v, index);
                        }
                    }
                });

                llContent.addView(textView, params);
            }
        }

        // A null listener leaves whatever dismiss listener the reused window already had.
        if (onDismissListener != null) {
            window.setOnDismissListener(onDismissListener);
        }

        window.setBackgroundDrawable(new BitmapDrawable());  //去除默认的背景
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  //窗口宽度
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  //窗口高度
        window.setTouchable(true);  //触摸事件
        window.setFocusable(true);  //获取焦点
        // Together with the interceptor above, this makes a touch outside the popup dismiss it.
        window.setOutsideTouchable(true);  //点窗口外部
        window.setContentView(contentView);

        return window;
    }

    /**
     * 显示自定义弹出菜单
     */
    public PopupWindow show(View view) {
        // Runs create first so contentView, llContent and arrow all refer to the freshly inflated
        // menu that is measured next.
        PopupWindow pw = create();

        final int[] point = new int[2];
        view.getLocationOnScreen(point);
        // Anchor bounds in screen pixels, which is what showAtLocation with NO_GRAVITY expects.
        final Rect anchorRect = new Rect(point[0], point[1], point[0] + view.getWidth(), point[1] + view.getHeight());

        // 计算contentView的高、宽
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // An UNSPECIFIED measure gives the menu's natural width and height with no limit.
        final int rootHeight = contentView.getMeasuredHeight();
        final int rootWidth = contentView.getMeasuredWidth();

        final int screenWidth = windowManager.getDefaultDisplay().getWidth();

        int xPos;
        int arrowPos;

        // If the menu would run past the right edge, its right edge is lined up with the anchor's
        // right edge, clamped to 0. Example: screen 1080, anchor left 900 and width 100, menu 400
        // gives xPos 600 and arrowPos 950 - 600 = 350.
        if (anchorRect.left + rootWidth > screenWidth) {
            xPos = anchorRect.left - (rootWidth - view.getWidth());
            xPos = (xPos < 0) ? 0 : xPos;
            arrowPos = anchorRect.centerX() - xPos;
        } else {
            // When the menu fits, it is centred over an anchor wider than itself, otherwise
            // left-aligned. Example: anchor left 100 and width 300, menu 200 gives xPos 150 and
            // arrowPos 100.
            if (view.getWidth() > rootWidth) {
                xPos = anchorRect.centerX() - rootWidth / 2;
            } else {
                xPos = anchorRect.left;
            }

            arrowPos = anchorRect.centerX() - xPos;
        }

        int dyTop = anchorRect.top;
        final int dyBottom = anchorRect.bottom;

        int yPos;

        // By default the menu sits right above the anchor. If the room between the status bar and
        // the anchor top is too small, the menu's bottom is lined up with the anchor bottom,
        // covering the anchor. If even that is too little, the menu is pinned under the status
        // bar. Example: status bar 60, anchor 100 to 200, menu 120 gives 120 > 40 but not > 140,
        // so yPos is 80.
        if (rootHeight > (dyTop - getStatusBarHeight())) {
            if (rootHeight > (dyBottom - getStatusBarHeight())) {
                yPos = getStatusBarHeight();
            } else {
                yPos = anchorRect.bottom - rootHeight;
            }
        } else {
            yPos = anchorRect.top - rootHeight;
        }

        // arrowPos is relative to the menu's left edge, not to the screen.
        showArrow(arrowPos, rootWidth);

        pw.setAnimationStyle(R.style.PopupWindowAnim);
        // NO_GRAVITY makes xPos and yPos absolute offsets from the screen's top-left corner.
        pw.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);

        // Same object as pw, because create returns the shared window field.
        return window;
    }

    /**
     * 获取系统状态栏的高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar height dimension. The result stays 0 when that
        // resource id is not found, so placement then ignores the status bar.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 设置Item的背景
     */
    private void setItemBackgroundResource(TextView textView, int index) {
        // Picks a different background for a single item, the first, the last, and the middle
        // ones. This reads text.length, so it relies on create only calling it when text is
        // non-null.
        if (text.length == 1) {
            textView.setBackgroundResource(R.drawable.im_popuwindow_item_single_selector);
        } else {
            if (index == 0) {
                textView.setBackgroundResource(R.drawable.im_popuwindow_item_left_selector);
            } else if (index == text.length - 1) {
                textView.setBackgroundResource(R.drawable.im_popuwindow_item_right_selector);
            } else {
                textView.setBackgroundResource(R.drawable.im_popuwindow_item_center_selector);
            }
        }
    }

    private void showArrow(int arrowX, int rootWidth) {
        // The arrow's measured width is valid here only because show measured the whole content
        // view first.
        int arrowWidth = arrow.getMeasuredWidth();

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();

        // 1.5 arrow widths, truncated to an int, is the closest the arrow may get to the menu's
        // right edge.
        double gap = arrowWidth * 1.5;

        int margin = new Double(gap).intValue();

        // The left margin is clamped so the arrow stays inside the menu. Example: arrow 20 and
        // menu 200 give a margin of 30, so arrowX 190 becomes 170, arrowX 5 becomes 10, and arrowX
        // 100 becomes 90.
        if (arrowX >= rootWidth - margin) {
            // The layout params object is changed in place, so the new margin takes effect when
            // the popup is laid out in showAtLocation.
            param.leftMargin = rootWidth - margin;
        } else if (arrowX <= arrowWidth / 2) {
            param.leftMargin = arrowWidth / 2;
        } else {
            param.leftMargin = arrowX - arrowWidth / 2;
        }
    }

    /**
     * Gets the tapped TextView and its index in the array passed to setPopup.
     */
    public interface onItemClickListener {
        void onItemClick(TextView textView, int index);
    }
}
