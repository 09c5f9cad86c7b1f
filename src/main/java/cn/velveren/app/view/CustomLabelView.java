/*
 * Flow layout of removable text labels. setSonContent builds one wrapper per string, holding a
 * single-line TextView and a hidden delete icon, into itemViews. onMeasure measures each wrapper
 * at its natural size, wraps it into rows and copies those that fit into visibleItems, stopping
 * after maxRows rows when limitLines is on. onLayout then detaches every child, re-adds
 * visibleItems, positions them with the same wrapping rule and reports the row count. Taps and
 * long presses share visibleDeleteView, so at most one delete icon is shown at a time.
 */
package cn.velveren.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velveren.app.R;
import cn.velveren.app.ResourceIds;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 搜索记录标签，根据每个标签的宽度，将标签依次排列展示
 */
public class CustomLabelView extends ViewGroup {

    private Context context;
    /**
     * Used as the horizontal gap, the vertical gap between rows and the outer margin. It is in px,
     * and attribute index 0 overrides the default of 15.
     */
    private int horizontalSpacing = 15;
    private int paddingStart = 20;
    private int paddingEnd = 20;
    private int paddingTop = 10;
    private int paddingBottom = 10;
    /**
     * When true, onMeasure drops every item that would start row maxRows + 1 or later.
     */
    private boolean limitLines; // 是否需要限制行数
    private OnItemClickListener itemClickListener;
    private OnItemNumberListener itemNumberListener;
    /**
     * Must be set through attribute index 3 before any labels are added, because createItemView
     * copies it through getConstantState.
     */
    private Drawable itemBackground = null; //item的背景色
    /**
     * 0 means unset, and readAttributes then replaces it with 14 dp in px.
     */
    private float labelTextSize = 0; // 文字大小/px
    private boolean deletable = false; // 是否开启可删除
    private int maxRows = 2; // 最大控制行数

    private ColorStateList textColor = ColorStateList.valueOf(Color.BLACK);

    private ArrayList<String> contents = new ArrayList<>(); //子subview的内容
    /**
     * Rebuilt by every onMeasure and read by onLayout, so it always reflects the latest measure
     * pass.
     */
    private ArrayList<LinearLayout> visibleItems = new ArrayList<>(); // 存储当前显示的ITEM
    /**
     * One wrapper per entry of contents, in the same order, so the index of a wrapper is the
     * position passed to the click callbacks.
     */
    private ArrayList<LinearLayout> itemViews = new ArrayList<>(); //子subview视图
    /**
     * The single delete icon currently shown, or null when none is shown.
     */
    private ImageView visibleDeleteView;

    public CustomLabelView(Context context) {
        this(context, null);
    }

    public CustomLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Items start horizontalSpacing from both the left and top edges.
        int startXLoc = horizontalSpacing;
        int startYLoc = horizontalSpacing;
        int viewWidth = getMeasuredWidth();
        int rowNum = 1;

        // Every layout rebuilds the child list from visibleItems, so children that no longer fit
        // are detached.
        removeAllViews();
        if (visibleItems == null) {
            return;
        }
        for (int childIter = 0; childIter < visibleItems.size(); childIter ++) {
            LinearLayout item = visibleItems.get(childIter);

            addView(item);

            int viewHeight = item.getMeasuredHeight(); // 单个item高度
            int itemWidth = item.getMeasuredWidth(); // 单个item宽度

            // Uses the same fit test as onMeasure, so the rows laid out match the measured height.
            // For example, with width 300 and spacing 15, 120 px items go at x 15 and 150, then
            // the third has only 15 px left, which is less than 135, and moves to a new row.
            if ((viewWidth - startXLoc) >= itemWidth + horizontalSpacing) {
                item.layout(startXLoc, startYLoc, startXLoc + itemWidth, startYLoc + viewHeight);
                startXLoc = startXLoc + horizontalSpacing + itemWidth;
            } else { // 换行
                rowNum++;
                // Each row is advanced by the current item's height plus the spacing, which
                // assumes all items share one height.
                startYLoc += (viewHeight + horizontalSpacing);
                startXLoc = horizontalSpacing;
                item.layout(startXLoc, startYLoc, startXLoc + itemWidth, startYLoc + viewHeight);
                startXLoc += (horizontalSpacing + itemWidth);
            }
        }

        // 计算 行数
        if (itemNumberListener != null) {
            // When items were cut off, the reported count is one more than the rows actually laid
            // out.
            if (itemViews.size() > visibleItems.size()) { // 内容被截断, 行数+1
                rowNum++;
            }
            itemNumberListener.onItemNumber(rowNum);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only needed to satisfy the framework; its result is replaced by setMeasuredDimension
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size part of the spec is taken whatever its mode, so the view always claims that
        // full width.
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec); // label输出宽度
        int totalWidth = horizontalSpacing;
        int totalHeight = horizontalSpacing;
        int rowNum = 1;

        if (visibleItems == null) {
            return;
        }

        visibleItems.clear();
        for (int childIter = 0; childIter < itemViews.size(); childIter ++) {

            LinearLayout item = itemViews.get(childIter); // 不可能出现空
            assert item != null;

            // Measures each wrapper with a 0 UNSPECIFIED spec, so it takes its natural size, with
            // the TextView capped by setMaxEms(20).
            item.measure(0, 0);
            int childWidth = item.getMeasuredWidth(); // 测量每个 item 宽度
            int childHeight = item.getMeasuredHeight(); // 测量每个 item 高度

            // The first row's height is added only once, from the first item.
            if (totalHeight == horizontalSpacing) {
                totalHeight += childHeight; // 这里只需要获取一次，item高度相等;如果要进行细分处理，需要重新测量
            }
            // 总宽度，需要重新计算,相邻item短边的 + childWidth > 标签显示控件 viewWidth，进行换行
            if ( (viewWidth - totalWidth) >= horizontalSpacing + childWidth) {
                totalWidth += (childWidth + horizontalSpacing);
            } else { // 并入下一行
                rowNum++;

                // The break comes before visibleItems.add, so the item that would open the extra
                // row, and every item after it, is left out.
                if (limitLines && rowNum > maxRows) {
                    // 超出了限定行数，不再测量后面的item
                    break;
                }
                totalHeight += (childHeight + horizontalSpacing); // 下一行，需要继续增加其宽和高
                // The new row starts with spacing on the left, the item, and spacing after it,
                // matching startXLoc in onLayout after a wrap.
                totalWidth = horizontalSpacing + childWidth + horizontalSpacing;
            }

            visibleItems.add(item);
        }

        // The height covers only the rows kept and adds no bottom spacing after the last row.
        setMeasuredDimension(viewWidth, totalHeight);
    }

    /**
     * A null list is ignored and the current labels stay. Otherwise every wrapper is rebuilt and
     * any shown delete icon is forgotten.
     */
    public void setSonContent(ArrayList<String> contents) {
        if (contents == null) {
            return;
        }
        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        if(itemViews==null){
            itemViews=new ArrayList<>();
        }
        itemViews.clear();


        this.contents.clear();
        this.contents.addAll(contents);

        visibleDeleteView = null;
        for (int i = 0; i < this.contents.size(); i++) {
            LinearLayout linearLayout = createItemView(i, this.contents.get(i));
            itemViews.add(linearLayout);
        }

        requestLayout(); // 添加完毕后重新布局
    }

    /**
     * Triggers a new measure pass so visibleItems is recomputed with the new limit.
     */
    public void setLimitLines(boolean limitLines) {
        this.limitLines = limitLines;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private LinearLayout createItemView(final int idx, final String name) {
        if (context == null) {
            return null;
        }
        final LinearLayout linearLayout;
        TextView textView = new TextView(context);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        // Each label gets its own drawable instance created from the shared constant state. This
        // throws NullPointerException if no background attribute was given.
        textView.setBackgroundDrawable(Objects.requireNonNull(itemBackground.getConstantState()).newDrawable());
        textView.setMaxEms(20);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Counts a Chinese character as 2 and any other character as 1 against a budget of 20.
        // Eleven Chinese characters reach 20 after ten, so ten are kept followed by "...". The
        // last character added can carry the count past 20, for example 19 letters and then a
        // Chinese character gives 21.
        int maxLength=20;
        char[] textarray = name.toCharArray();
        String textTemp = "";
        int textNumberI = 0;//用中文一个字占两个长度计算showmore的位置
        for (int i = 0; i < textarray.length; i++) {
            char textChar = textarray[i];
            boolean b = textChar >= 0x4e00 && textChar <= 0x9fa5;//false字母，true中文
            if (textNumberI < maxLength) {
                textTemp += textChar;
                if (b) {
                    textNumberI += 2;
                } else {
                    textNumberI += 1;
                }
            } else {
                // Reached only with characters left over, so the ellipsis always follows.
                textTemp = textTemp + "...";
                break;
            }
        }
        textView.setText(textTemp);
        textView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        textView.setIncludeFontPadding(false); // 文字padding去除

        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView ivDelete = new ImageView(context);
        LinearLayout.LayoutParams deleteLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Drawable deleteDrawTmp = ContextCompat.getDrawable(context, R.drawable.ic_delete_search_history_sign_item);
        assert deleteDrawTmp != null;
        // The icon's intrinsic width sets both offsets: the icon is pulled left by half of it over
        // the text, and the text is pushed down by half of it, which puts the icon on the label's
        // top-right corner.
        int deleteHeight = deleteDrawTmp.getIntrinsicWidth();
        deleteLP.setMarginStart(-deleteHeight / 2);
        ivDelete.setLayoutParams(deleteLP);
        ivDelete.setImageDrawable(deleteDrawTmp);
        // Stays hidden until a long press on a deletable label shows it.
        ivDelete.setVisibility(GONE);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0,deleteHeight / 2,0, 0);
        textView.setLayoutParams(tvParams);

        linearLayout.addView(textView);
        linearLayout.addView(ivDelete);

        // idx and name are fixed when the wrapper is built, so they always refer to the list given
        // to the last setSonContent call.
        linearLayout.setOnClickListener(v -> handleItemClick(idx, name, v));
        linearLayout.setOnLongClickListener(v -> handleItemLongClick( linearLayout, v));
        ivDelete.setOnClickListener(v -> handleDeleteClick(idx, name, v));

        return linearLayout;
    }

    // item点击回调
    private void handleItemClick(int idx,String name, View v) {
        // Without a listener, taps do nothing, not even hide a shown delete icon.
        if (itemClickListener != null) {
            // A tap while any delete icon is shown only hides that icon and skips the click
            // callback.
            if (visibleDeleteView != null && visibleDeleteView.getVisibility() == VISIBLE) {
                visibleDeleteView.setVisibility(GONE);
                visibleDeleteView = null;
                return;
            }

            itemClickListener.onItemClick(v, idx, name);
        }
    }

    // item长按回调
    private boolean handleItemLongClick(LinearLayout linearLayout,View v) {
        // Returning false leaves the long press unconsumed when deleting is disabled.
        if (!deletable) {
            return false;
        }
        // A long press while any icon is shown, even on another label, only hides that icon and
        // shows no new one.
        if (visibleDeleteView != null && visibleDeleteView.getVisibility() == VISIBLE) {
            visibleDeleteView.setVisibility(GONE);
            visibleDeleteView = null;
            return true;
        }
        // 子view位置恒定，第二个为ImageView
        visibleDeleteView = (ImageView) linearLayout.getChildAt(1);
        visibleDeleteView.setVisibility(VISIBLE);

        return true;
    }

    // delete 回调
    private void handleDeleteClick(int idx, String name, View v) {
        if (itemClickListener != null) {
            // Only reports the deletion. Removing the label is left to the listener, for example
            // by calling setSonContent with a shorter list.
            itemClickListener.onItemDelete(v, idx, name);
        }
    }

    // item被点击后回调事件
    public interface OnItemClickListener {
        void onItemClick(View v, int position, String name);
        void onItemDelete(View v, int position, String name);
    }

    // 行数回调
    public void setOnItemNumberListener(OnItemNumberListener listener) {
        this.itemNumberListener = listener;
    }
    public interface OnItemNumberListener {
        void onItemNumber(int number);
    }

    /**
     * The numbers are positions inside ResourceIds.Styleable.custom_label_style. Dimensions are
     * truncated to whole px, and absent attributes keep the field defaults.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // 下标为 custom_label_style 中各属性的位置
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.custom_label_style);
        itemBackground = a.getDrawable(3);
        horizontalSpacing = (int) a.getDimension(0, horizontalSpacing);
        paddingStart = (int) a.getDimension(5, paddingStart);
        paddingEnd = (int) a.getDimension(6, paddingEnd);
        paddingTop = (int) a.getDimension(7, paddingTop);
        paddingBottom = (int) a.getDimension(4, paddingBottom);
        // The int cast drops any fraction of the text size before it is stored as a float.
        labelTextSize = (int) a.getDimension(9, labelTextSize);
        ColorStateList colorAttr = a.getColorStateList(8);
        if (colorAttr != null) {
            textColor = colorAttr;
        }
        deletable = a.getBoolean(1, false);
        // Used only when limitLines is true, and defaults to 2 rows.
        maxRows = a.getInt(10, 2);
        if (labelTextSize == 0) {
            labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        }
        a.recycle();
    }

    // 返回删除按钮View
    public View getDeleteView() {
        // Returns null when no delete icon is shown.
        return visibleDeleteView;
    }
}
