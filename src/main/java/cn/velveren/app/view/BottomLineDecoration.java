/*
 * RecyclerView decoration that reserves a fixed-height gap under every item and paints a solid
 * rectangle of one resource color into the gap under each visible child except the last one
 * attached. The color and height come from resources once, in the constructor.
 */
package cn.velveren.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;

public class BottomLineDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint = new Paint();
    /**
     * Pixel size of R.dimen.dp_05, used for both the reserved offset and the painted height.
     */
    private int dividerHeight;

    public BottomLineDecoration(Context context){
        dividerPaint.setColor(context.getResources().getColor(R.color.color_DCE0E4));
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_05);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //竖直方向的分割线
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // childCount - 1 skips the last attached child view, which is the bottom visible row and
        // not necessarily the adapter's last item.
        for (int i = 0; i < childCount - 1; i++) {//最后一个item不绘制
            View child = parent.getChildAt(i);
            // The line starts at the child's bottom edge and ignores margins, spanning the
            // parent's width inside its padding.
            c.drawRect(left, child.getBottom(), right, child.getBottom()+dividerHeight, dividerPaint);
        }
    }
}
