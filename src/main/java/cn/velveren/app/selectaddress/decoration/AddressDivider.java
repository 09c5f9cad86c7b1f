/*
 * Draws a drawable strip after every visible RecyclerView child and reserves the same amount of
 * space after each item, so the strip lands in the gap it creates. The orientation is checked once
 * through setOrientation. After that, onDraw and getItemOffsets both branch on it: the vertical
 * form lays full-width strips under items, and the horizontal form lays full-height strips to
 * their right. Both the reserved gap and the drawn size come from the drawable's intrinsic height
 * or width.
 */
package cn.velveren.app.selectaddress.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.R;

/**
 * Address list divider
 */
public class AddressDivider extends RecyclerView.ItemDecoration {

    /**
     * Loaded once from R.drawable.address_rv_divider and reused for every child, with its bounds
     * reset before each draw.
     */
    private Drawable divider;

    private int orientation;

    public AddressDivider(Context context, int orientation) {
        divider = ContextCompat.getDrawable(context, R.drawable.address_rv_divider);
        setOrientation(orientation);

    }

    /**
     * Only RecyclerView.VERTICAL or HORIZONTAL gets past this check, so any branch on orientation
     * elsewhere can treat "not vertical" as horizontal.
     */
    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    /**
     * Each strip spans the parent's width inside its padding. For example, a child with bottom
     * 200, bottomMargin 8 and a 2 px divider gets a strip from y 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    /**
     * Mirrors drawVertical on the other axis: each strip spans the parent's height inside its
     * padding and starts at the child's right edge plus rightMargin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Reserves divider space after every item, the last one included, at the bottom when vertical
     * and on the right when horizontal.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
