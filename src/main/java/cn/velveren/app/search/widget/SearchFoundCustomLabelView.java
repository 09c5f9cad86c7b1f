/*
 * Shows a wrapping strip of text labels. setSonContent builds one label row per model that has
 * non-empty hotwords. onMeasure packs those rows left to right into lines and works out the
 * height, and onLayout places them using the same wrapping rule. childViews holds every built
 * label, while lineViews holds only the labels accepted by the last measure pass. Tapping a label
 * reports its model index and full hotwords text to the click listener, and each completed measure
 * pass reports the line count.
 */
package cn.velveren.app.search.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.ResourceIds;
import cn.velveren.app.search.model.SearcFoundModel;
import cn.velveren.app.view.CustomLabelView;

import java.util.ArrayList;

public class SearchFoundCustomLabelView extends ViewGroup {
    private int horizontalSpacing = 15;
    private int leftPadding = 20;
    private int rightPadding = 20;
    private int topPadding = 10;
    private int bottomPadding = 10;
    private Drawable dividerDrawable = null;
    private float textSize = 0;
    private boolean wrapEnabled = false;

    private ColorStateList textColor = ColorStateList.valueOf(Color.BLACK);
    private ArrayList<SearcFoundModel> models = new ArrayList<>();
    private ArrayList<View> lineViews = new ArrayList<>();
    private ArrayList<View> childViews = new ArrayList<>();
    private CustomLabelView.OnItemClickListener itemClickListener;
    private CustomLabelView.OnItemNumberListener itemNumberListener;
    private Context context;
    private int labelMode;
    private ImageView deleteView;

    public SearchFoundCustomLabelView(Context context) {
        this(context, null);
    }

    public SearchFoundCustomLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchFoundCustomLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutX = horizontalSpacing;
        int layoutY = horizontalSpacing;
        int viewWidth = getMeasuredWidth();
        // All children are removed and the contents of lineViews are re-added on every layout
        // pass, so the attached children always match the last measure. When that measure rejected
        // everything, no label is attached.
        removeAllViews();
        if (lineViews == null) return;
        for (int i = 0; i < lineViews.size(); i++) {
            View view = lineViews.get(i);
            addView(view);
            int height = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();
            // Uses the same fit test as onMeasure: the label plus one spacing must fit in the
            // remaining width. Otherwise the label starts a new line, placed lower by this label's
            // own height plus the spacing.
            if (viewWidth - layoutX >= width + horizontalSpacing) {
                view.layout(layoutX, layoutY, layoutX + width, layoutY + height);
                layoutX += width + horizontalSpacing;
            } else {
                layoutY += height + horizontalSpacing;
                layoutX = horizontalSpacing;
                view.layout(layoutX, layoutY, layoutX + width, layoutY + height);
                layoutX += width + horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineHeight;
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int layoutX = horizontalSpacing;
        // Counting starts at one, so an empty list measures as one line of height 0 plus spacing,
        // which is 15 px with the default spacing.
        int lineCount = 1;
        int childHeight = 0;
        if (lineViews == null) return;
        lineViews.clear();
        for (int i = 0; i < childViews.size(); i++) {
            View mView = childViews.get(i);

            assert mView != null;
            // A spec of 0 is UNSPECIFIED with size 0, so each label reports its natural size
            // regardless of this view's width.
            mView.measure(0, 0);
            int childWidth = mView.getMeasuredWidth() + horizontalSpacing;
            childHeight = mView.getMeasuredHeight() + horizontalSpacing;

            // A single label wider than the whole view empties lineViews and collapses the view to
            // 0 by 0. This hides every label and skips the line count callback.
            if (viewWidth < childWidth) {
                lineViews.clear();
                setMeasuredDimension(0, 0);
                return;
            }

            // Example with spacing 15, width 300 and labels 100 wide (childWidth 115): layoutX
            // goes 15, 130, 245. The third label finds only 55 px left, so lineCount becomes 2 and
            // layoutX restarts at 130, matching onLayout's spacing + width + spacing.
            if (viewWidth - layoutX >= childWidth) {
                layoutX += childWidth;
            } else {
                lineCount++;
                layoutX = childWidth + horizontalSpacing;
            }

            lineViews.add(mView);
        }
        if (itemNumberListener != null) {
            itemNumberListener.onItemNumber(lineCount);
        }

        // Every line uses only the last label's height. Labels 40 high on two lines give 55 * 2 +
        // 15 = 125.
        lineHeight = childHeight * lineCount + horizontalSpacing;
        setMeasuredDimension(viewWidth, lineHeight);
    }

    /**
     * A null list is ignored and the current labels stay. Otherwise the models and views are
     * replaced, and models that yield no label are left out of childViews.
     */
    public void setSonContent(final ArrayList<SearcFoundModel> childContentList) {
        if (childContentList != null) {
            if (models == null) models = new ArrayList<>();
            if (childViews == null) childViews = new ArrayList<>();
            childViews.clear();
            models.clear();
            models.addAll(childContentList);
            deleteView = null;

            for (int i = 0; i < models.size(); i++) {
                View view = createLabelView(i, models.get(i));
                if (view != null) {
                    childViews.add(view);
                }
            }
            requestLayout();
        }
    }

    public void setOnItemClickListener(final CustomLabelView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private View createLabelView(final int pos, final SearcFoundModel model) {
        if (context != null && model != null && !TextUtils.isEmpty(model.getHotwords())) {
            View rowView = LayoutInflater.from(context).inflate(R.layout.item_search_found_custom_label, null, false);
            ImageView searchPromotionImg = rowView.findViewById(R.id.search_promotion_img);
            TextView searchTvTag = rowView.findViewById(R.id.search_tv_tag);
            // The promotion icon shows only when the highlight status equals 1.
            searchPromotionImg.setVisibility(model.getHighlightStatus()==1?VISIBLE:GONE);
            char[] cs = model.getHotwords().toCharArray();
            boolean second;
            int key = 0;
            String keyStr = "";
            // Truncate to 20 display units; CJK characters count as two
            for(int p=0;p<cs.length;p++){
                if (cs[p] >= 0x4E00 &&  cs[p] <= 0x9FA5){
                    second = true;
                }else {
                    second = false;
                }
                // The limit is checked before appending, so the total can reach 21 when a two-unit
                // character arrives at 19. Ten CJK characters make exactly 20 with no ellipsis,
                // while an eleventh stops the loop and appends "..." after the tenth.
                if(key < 20){
                    keyStr += cs[p];
                    key += second?2:1;
                }else {
                    keyStr += "...";
                    break;
                }
            }

            searchTvTag.setText(keyStr);
            // The position is the index in the model list, not in childViews, because skipped
            // models still use up an index.
            rowView.setOnClickListener(v -> onItemClicked(rowView, pos, model, v));
            return rowView;
        }
        return null;
    }

    private void onItemClicked(final View v, final int pos, final SearcFoundModel model, final View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, pos, model.getHotwords());
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The numeric indices are positions within the custom_label_style array. The dimension
        // reads fall back to the current field values when an attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.custom_label_style);
        dividerDrawable = typedArray.getDrawable(3);
        horizontalSpacing = (int) typedArray.getDimension(0, horizontalSpacing);
        leftPadding = (int) typedArray.getDimension(5, leftPadding);
        rightPadding = (int) typedArray.getDimension(6, rightPadding);
        topPadding = (int) typedArray.getDimension(7, topPadding);
        bottomPadding = (int) typedArray.getDimension(4, bottomPadding);
        textSize = (int) typedArray.getDimension(9, 0);
        textColor = typedArray.getColorStateList(8);
        labelMode = typedArray.getInt(2, 101);
        wrapEnabled = typedArray.getBoolean(1, false);
        // A missing or zero text size falls back to 14dp converted to pixels.
        if (textSize == 0)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        typedArray.recycle();
    }

    public View getDeleteView() {
        return deleteView;
    }

    public void setOnItemNumberListener(CustomLabelView.OnItemNumberListener itemNumberListener) {
        this.itemNumberListener = itemNumberListener;
    }
}
