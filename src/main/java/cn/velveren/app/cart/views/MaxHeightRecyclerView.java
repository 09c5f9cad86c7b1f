/*
 * RecyclerView whose measured height is capped at 70% of the screen height minus a dimension read
 * from its style attributes.
 */
package cn.velveren.app.cart.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import cn.velveren.app.ResourceIds;
import cn.velveren.app.manager.PhoneInfoManager;
import com.tencent.srmsdk.utils.DisplayUtil;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MaxHeightRecyclerView);
        // maxHeight is still 0 here, so the default when the attribute is absent is dpToPx(0).
        // With a 2000 px screen and a 200 px attribute, the cap becomes 1400 - 200 = 1200 px.
        maxHeight = typedArray.getLayoutDimension(0, DisplayUtil.dpToPx(maxHeight));
        maxHeight = (int) ((double) PhoneInfoManager.INSTANCE.getScreenHeightPx() * 0.7 - maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A zero or negative value leaves the parent's height spec unchanged. This includes the
        // one-argument constructor, which reads no attributes.
        if (maxHeight > 0) heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
