/*
 * Subclasses give the count and the texts. getText adds the range check that WheelView relies on
 * for rows outside the items. The colour and size set here are read by the wheel at each draw, and
 * notifyDataSetChanged runs every registered observer so that a wheel redraws after the items
 * change.
 */
package com.mivilor.main.component.view.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The items of a wheel, each shown as a line of text. */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    protected int mMaxTextLength = Integer.MAX_VALUE;
    private int textColor = Color.BLACK;
    private int textSize = 15;
    /**
     * The adapter keeps observers for as long as it lives; none is ever removed.
     */
    private final List<Runnable> observers = new ArrayList<Runnable>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int color) {
        // Observers are not told. A wheel shows the new colour at its next redraw.
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** The text size in sp. */
    public void setTextSize(int size) {
        // Observers are not told. WheelView multiplies this size by the screen's scaled density
        // when it draws.
        textSize = size;
    }

    public int getTextSize() {
        return textSize;
    }

    /** The item's text; null outside the items. */
    public CharSequence getText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Only reached for indexes within 0..count-1.
        return getItemText(index);
    }

    /** A text view showing the item, made anew unless one is given. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Unlike getText, this does no range check before asking for the item's text.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        // The int is taken as sp, the same unit WheelView uses.
        view.setTextSize(textSize);
        view.setText(getItemText(index));
        return view;
    }

    public void registerObserver(Runnable observer) {
        observers.add(observer);
    }

    public void notifyDataSetChanged() {
        // Observers run in the order they were registered, on the calling thread.
        for (Runnable observer : observers) {
            observer.run();
        }
    }
}
