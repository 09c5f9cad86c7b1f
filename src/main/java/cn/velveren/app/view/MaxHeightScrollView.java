/*
 * ScrollView whose height is capped at 70% of the value returned by
 * PhoneInfoManager.getScreenHeightPx(), minus an offset read from attribute index 0 of
 * max_height_style. The cap is computed once, when the view is constructed from XML. onMeasure
 * then replaces the parent's height spec with an AT_MOST spec of that cap whenever the cap is
 * positive.
 */
package cn.velveren.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.velveren.app.ResourceIds;
import cn.velveren.app.manager.PhoneInfoManager;

import com.tencent.srmsdk.utils.DisplayUtil;

public class MaxHeightScrollView extends ScrollView {
        /**
         * Despite its name this ends up holding the final cap. It stays 0 when the one-argument
         * constructor is used, and then no cap applies.
         */
        private int maxHeight;
        public MaxHeightScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
            readAttributes(context, attrs);//获取自定义属性
        }
        public MaxHeightScrollView(Context context) {
            super(context);
        }
        public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            readAttributes(context, attrs);//获取自定义属性
        }
        //获取自定义属性的方法
        private void readAttributes(Context context, AttributeSet attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.max_height_style);
            // The default is DisplayUtil.dpToPx applied to 0, since maxHeight is still 0 at this
            // point.
            maxHeight = a.getLayoutDimension(0, DisplayUtil.dpToPx(maxHeight));
            // For example, a value of 2000 from getScreenHeightPx() with an attribute of 200 gives
            // 2000 × 0.7 − 200 = 1200 px. An attribute of 1400 or more gives a cap of 0 or less,
            // which turns the cap off.
            maxHeight = (int) (PhoneInfoManager.INSTANCE.getScreenHeightPx()*0.7-maxHeight);
            a.recycle();
        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int MeasuredHeight_Mode = heightMeasureSpec;//有maxHeight时以其作为高度上限
            if (maxHeight > 0) {
                // The parent's own height spec is dropped here, so the cap applies even if the
                // parent offered less room.
                MeasuredHeight_Mode = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, MeasuredHeight_Mode);//super会自动对高度进行最终的处理
        }
    }
