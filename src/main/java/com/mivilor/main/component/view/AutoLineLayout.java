/*
 * Measuring and layout walk the visible children in the same order and wrap with the same test, so
 * the lines that onMeasure counts are the lines that onLayout places. onMeasure also keeps the
 * line count and the tallest child's height, which the getters expose and onLayout uses as the
 * height of every line. GONE children take no space, and an empty layout is only as tall as its
 * padding.
 */
package com.mivilor.main.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right, going on to a new line where the width runs out. */
public class AutoLineLayout extends ViewGroup {
    /**
     * The number of lines found by the last onMeasure; 0 when no child is visible.
     */
    private int lines;
    /**
     * The tallest visible child's height over all lines. Every line gets this height, so a single
     * tall child makes each line that tall.
     */
    private int lineHeight;

    public AutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLines() {
        return lines;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width left for children once padding is taken off.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        lines = 0;
        lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (lines == 0 || x > 0 && x + child.getMeasuredWidth() > width) {
                lines++;
                x = 0;
            }
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(lines * lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge for children in this view's own coordinates. With x starting at the left
        // padding, this is the same wrap test as onMeasure's whenever the view gets the width it
        // measured.
        int width = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Moves to the next line, one lineHeight lower, under the same rule as in onMeasure: a
            // line that is still empty never wraps.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width) {
                x = getPaddingLeft();
                y += lineHeight;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
