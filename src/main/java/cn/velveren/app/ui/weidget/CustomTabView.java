/*
 * Lays out a horizontal row of equal-width tabs, one per string given to setItemValues, each
 * inflated with a text view and a hidden indicator image. Each tab's tag holds its index. Clicks
 * and setSelectItem both go through setItemOnClick, which reads the tag back, highlights the tab
 * and notifies the OnTabItemListener. Only the most recently selected tab keeps the selected color
 * and visible icon, tracked by the stored text and image views. Colors, text size, icon and icon
 * placement come from the CustomView styleable in the constructor.
 */
package cn.velveren.app.ui.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;

import java.util.List;

public class CustomTabView extends LinearLayout {

    private OnTabItemListener mItemListener;
    
    /**
     * These ARGB values are also the fallbacks when the attributes are absent.
     */
    private int mItemColor = 0xffbbbbbb;
    private int mItemSelectColor = 0xff2b8bde;
    private Drawable mItemSelectIcon;
    /**
     * When false, the icon is resized to wrap its content at the bottom center instead of using
     * its layout's parameters.
     */
    private boolean mItemSelectIconFill = true;
    // item font size
    private float mItemSize = 16;
    
    /**
     * This is 0 until a tab is selected, so getSelectItemIndex then reports the first tab.
     */
    private int mSelectedItemViewIndex;
    private TextView mSelectedTextView;
    private ImageView mSelectedImageView;
    private LayoutInflater mLayoutInflater;
    
    private List<String> mDataSource;
    
    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attributes are read by index 0 to 4 in styleable order; recycle runs in finally even if
        // a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomView);
        try {
            mItemColor = a.getColor(0, 0xffbbbbbb);
            // The default is 16sp converted to pixels, for example 32px at a scaled density of 2,
            // and it is applied later as a pixel size.
            mItemSize = a.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            mItemSelectColor = a.getColor(2, 0xff2b8bde);
            mItemSelectIcon = a.getDrawable(3);
            mItemSelectIconFill = a.getBoolean(4, true);
        } finally {
            a.recycle();
        }
    }
    
    /**
     * Rebuilds every tab; a null or empty list leaves the row empty.
     */
    public void setItemValues(List<String> dataSource) {
        this.mDataSource = dataSource;
        addTabView();
    }
    
    /**
     * Only the text changes; an index out of range is ignored.
     */
    public void setItemValue(int itemIndex, String value) {
        View currentItemView = getItemView(itemIndex);
        
        if (currentItemView != null) {
            TextView textview = (TextView) currentItemView.findViewById(R.id.custom_tab_item_textview);
            textview.setText(value);
        }
    }
    
    public void setOnCustomTabItemClick(OnTabItemListener listener) {
        this.mItemListener = listener;
    }
    
    /**
     * Takes the same path as a tap, so the listener fires here too.
     */
    public void setSelectItem(int itemIndex) {
        View itemView = getItemView(itemIndex);
        if (itemView != null) {
            setItemOnClick(itemView);
        }
    }
    
    public View getSelectItemView() {
        return getItemView(mSelectedItemViewIndex);
    }
    
    public int getSelectItemIndex() {
        return mSelectedItemViewIndex;
    }
    
    /**
     * Child order matches the tags, because addTabView clears all children before adding them in
     * list order.
     */
    public View getItemView(int itemIndex) {
        return (itemIndex >= 0 && itemIndex < getChildCount()) ? getChildAt(itemIndex) : null;
    }
    
    private void addTabView() {
        removeAllViews();
        
        if (mDataSource != null && mDataSource.size() > 0) {
            for (int i = 0; i < mDataSource.size(); i++) {
                addItemView(i, mDataSource.get(i));
            }
        }
    }
    
    private void addItemView(int index, String value) {
        View rView = getItemView(value);
        // The Integer tag is read back through toString and parseInt in getItemIndex.
        rView.setTag(index);
        
        // Zero width with weight 1 makes every tab share the row width equally.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(rView, lp);
    }
    
    private View getItemView(String value) {
        // With a null root, the item layout's own parameters are dropped; addItemView supplies new
        // ones.
        View parent = mLayoutInflater.inflate(R.layout.custom_tab_item_layout, null);
        TextView textview = (TextView) parent.findViewById(R.id.custom_tab_item_textview);
        ImageView imageView = (ImageView) parent.findViewById(R.id.custom_tab_item_imageview);
        textview.setTextColor(mItemColor);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemSize);
        textview.setText(value);
        
        if (!mItemSelectIconFill) {
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            imageView.setLayoutParams(lParams);
        }
        
        // Each indicator starts hidden and is shown only while its tab is selected.
        imageView.setVisibility(View.GONE);
        
        setItemClick(parent);
        
        return parent;
    }
    
    private void setItemClick(View rView) {
        rView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                setItemOnClick(v);
            }
        });
    }
    
    private void setItemOnClick(View rView) {
        int num = getItemIndex(rView);

        // A missing or unparseable tag gives -1, so nothing is selected or reported.
        if (num >= 0 && num < getChildCount()) {
            setSelectedItem(rView);
            if (mItemListener != null) {
                mItemListener.onItemClick(rView, num);
            }
        }
    }
    
    private int getItemIndex(View rView) {
        int num = -1;
        if (rView != null && rView.getTag() != null) {
            String tag = rView.getTag().toString();
            if (tag != null && !"".equals(tag.trim())) {
                // Any parse failure is swallowed, leaving -1.
                try {
                    num = Integer.parseInt(tag);
                } catch (Exception e) {
                    
                }
            }
        }
        return num;
    }
    
    private void setSelectedItem(View v) {
        if (v != null) {
            // The previous highlight is cleared before the new one is stored, so at most one tab
            // shows the selected style.
            if (mSelectedTextView != null) {
                mSelectedTextView.setTextColor(mItemColor);
                mSelectedTextView = null;
            }
            if (mSelectedImageView != null) {
                mSelectedImageView.setVisibility(View.GONE);
                mSelectedImageView = null;
            }
            
            TextView textview = (TextView) v.findViewById(R.id.custom_tab_item_textview);
            ImageView imageview = (ImageView) v.findViewById(R.id.custom_tab_item_imageview);
            
            mSelectedItemViewIndex = getItemIndex(v);
            textview.setTextColor(mItemSelectColor);
            mSelectedTextView = textview;
            
            // Without a select icon, the image stays hidden and no image view is tracked.
            if (mItemSelectIcon != null) {
                imageview.setVisibility(View.VISIBLE);
                imageview.setImageDrawable(mItemSelectIcon);
                mSelectedImageView = imageview;
            }
        }
    }
}
