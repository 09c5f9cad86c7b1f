/*
 * Arranges children left to right and wraps to a new row when the next child plus its horizontal
 * margins would pass the available width. onMeasure runs the wrapping on measured sizes to report
 * the widest row and the sum of row heights. onLayout repeats the same grouping into rows and
 * rowHeights, then places each row below the previous one. Both passes cast child params to
 * MarginLayoutParams, which the two generate methods supply.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XCFlowLayout extends ViewGroup {
    /**
     * rows and rowHeights are parallel lists: index i of each describes the same row. Both are
     * cleared and rebuilt on every onLayout.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public XCFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params built from XML are MarginLayoutParams, so layout_margin attributes are read and
        // the casts in onMeasure and onLayout hold.
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    /** Children added without params, such as a view inflated with no parent, get MarginLayoutParams too. */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clearing first stops rows from an earlier layout pass piling up.
        this.rows.clear();
        this.rowHeights.clear();
        int width = this.getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<>();

        int cCount = this.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = this.getChildAt(i);
            MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            // Same wrap test as onMeasure, but made against the current width rather than the
            // measure spec size.
            if ((cWidth + lineWidth + childParams.leftMargin + childParams.rightMargin) > width) {
                this.rowHeights.add(lineHeight);
                this.rows.add(lineViews);

                lineWidth = 0;
                // The new row starts with this child's height; the max below then keeps it.
                lineHeight = cHeight + childParams.topMargin + childParams.bottomMargin;
                lineViews = new ArrayList<>();

            }
            lineWidth += cWidth + childParams.leftMargin + childParams.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + childParams.topMargin + childParams.bottomMargin);
            lineViews.add(child);
        }

        // The last row is only closed after the loop. With no children, one empty row of height 0
        // is added.
        this.rowHeights.add(lineHeight);
        this.rows.add(lineViews);

        int left = 0;
        int top = 0;
        int lineNum = this.rows.size();

        for (int i = 0; i < lineNum; i++) {
            lineViews = this.rows.get(i);
            lineHeight = this.rowHeights.get(i);
            left = 0;

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // Gone children get no position, and left does not advance for them.
                if (child.getVisibility() == View.GONE)
                    continue;

                MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
                // Each child sits inside its own margins, so the next child starts after this
                // one's right margin.
                int childLeft = left + childParams.leftMargin;
                int childTop = top + childParams.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();
                child.layout(childLeft, childTop, childRight, childBottom);
                left += child.getMeasuredWidth() + childParams.leftMargin + childParams.rightMargin;
            }
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = this.getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = this.getChildAt(i);
            // measureChild takes this group's padding into account but not the child's margins,
            // which are added just below.
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int cHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // Example with widthSize 300 and children 120, 120 and 100 wide including margins: 120
            // then 240 stay on one row, and 340 > 300 starts a second row holding 100, giving
            // width 240 and height equal to both row heights summed.
            if ((lineWidth + cWidth) > widthSize) {
                width = Math.max(width, lineWidth);
                height += lineHeight;

                lineWidth = cWidth;
                lineHeight = cHeight;
            } else {
                lineWidth += cWidth;
                lineHeight = Math.max(lineHeight, cHeight);
            }
            // The last child closes the final row. With no children, width and height stay 0.
            if (i == (cCount - 1)) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This call overrides the size super.onMeasure set. EXACTLY uses the spec size; any other
        // mode uses the widest row and the summed row heights.
        this.setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : width, (heightMode == MeasureSpec.EXACTLY) ? heightSize : height);
    }
}
