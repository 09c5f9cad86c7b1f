package cn.velveren.app.widget.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签控件
 *
 */
public class LabelView extends View {

    /**
     * Created once per view from the XML attributes; every setter goes through it.
     */
    private LabelViewHelper helper;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new LabelViewHelper(context, attrs);
    }

    /**
     * 设置文本 content 内容
     */
    public void setTextContent(String content) {
        // The helper re-measures the text and recomputes its height; the new layout takes that
        // height, and the redraw picks up the new text.
        helper.setContentText(content);
        requestLayout();
        invalidate();
    }

    /**
     * 设置标题文本
     */
    public void setTextTitle(String title) {
        helper.setTitleText(title);
        requestLayout();
        invalidate();
    }

    /**
     * 设置LabelView的背景颜色
     */
    public void setLabelBackGroundColor(int color) {
        helper.setBackgroundColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制标志图形
        super.onDraw(canvas);
        helper.draw(this, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置宽高
        int size = (int) (helper.getHeight() * Math.sqrt(2));
        // Square whose side is the label height times √2, e.g. height 40 gives 56 px. The incoming
        // measure specs are ignored.
        setMeasuredDimension(size, size);
    }

}
