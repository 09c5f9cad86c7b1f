/*
 * Reads label attributes, builds paints for the title, content and background, and derives a band
 * height from the measured text, with the width always twice that height. The draw step paints
 * that band on a view's canvas as a trapezoid with the two text lines centred on it, turned by -45
 * or 45 degrees into a top corner. The constructor must run in order: read attributes, then create
 * paints, then measure, because measuring needs the paints and Rects. The text setters re-measure
 * but do not redraw, so the owning view has to request layout and redraw itself.
 */
package cn.velveren.app.widget.labelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.velveren.app.R;
import cn.velveren.app.ResourceIds;

/**
 * 标签控件相关绘制
 *
 */
public final class LabelViewHelper {
    /**
     * The sum of corner radius, both paddings, spacing and both text heights, set in updateBounds;
     * width is always twice this value.
     */
    private int height;
    private int width;
    private Paint titlePaint;//画笔1
    private Paint contentPaint;//画笔2
    private Paint backgroundPaint;//画笔背景
    private float topPadding;// 顶部位置开始到文字到距离
    private float bottomPadding;// 底部位置距离第二个字距离
    private float contentSpacing;// 两个字之间到距离
    private float cornerRadius;

    private int titleColor;//字的颜色1
    private int contentColor;//字的颜色2
    private float titleSize;//字的大小1
    private float contentSize;//字的大小2
    private String titleText;//要显示的字1
    private String contentText;//要显示的字2
    /**
     * Read as an int, so fractional angles are truncated; draw applies a transform only for
     * exactly -45 or 45, and any other value draws the band unrotated at the origin.
     */
    private float angle;// 标签倾斜角度 负左 正右
    /**
     * Style 1 picks sans serif and 2 picks bold; any other value leaves the paint's default
     * typeface.
     */
    private int titleStyle;// 标题字体样式 0，1 默认，2，加粗
    private int contentStyle;// 内容字体样式 同上
    private Rect titleBounds;
    private Rect contentBounds;
    private int backgroundColor;//标签的背景颜色

    public LabelViewHelper(Context context, AttributeSet attr) {
        // Attributes are read by position in the styleable array; the paddings and text sizes fall
        // back to dimension resources when not set.
        TypedArray arr = context.obtainStyledAttributes(attr, ResourceIds.Styleable.labelView);
        topPadding = arr.getDimension(5, context.getResources().getDimensionPixelSize(R.dimen.discount_label_top_padding));
        contentSpacing = arr.getDimension(3, 0);
        bottomPadding = arr.getDimension(2, context.getResources().getDimensionPixelSize(R.dimen.discount_label_bottom_padding));
        cornerRadius = arr.getDimension(4, 0);

        backgroundColor = arr.getColor(0, Color.BLUE);

        titleColor = arr.getColor(11, Color.WHITE);
        contentColor = arr.getColor(7, Color.WHITE);

        titleSize = arr.getDimension(12,
                context.getResources().getDimensionPixelSize(R.dimen.discount_label_title_size));
        contentSize = arr.getDimension(8,
                context.getResources().getDimensionPixelSize(R.dimen.discount_label_content_size));

        titleText = arr.getString(10);
        contentText = arr.getString(6);

        titleStyle = arr.getInt(13, 0);
        contentStyle = arr.getInt(9, 0);

        // 默认-45度
        angle = arr.getInt(1, -45);

        // Recycled only after the last read, since a recycled TypedArray must not be used again.
        arr.recycle();

        // initPaints has to come first: updateBounds measures with these paints into these Rects.
        initPaints();
        updateBounds();
    }

    private void initPaints() {
        titleBounds = new Rect();
        contentBounds = new Rect();

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(titleColor);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(titleSize);

        if (titleStyle == 1) {
            titlePaint.setTypeface(Typeface.SANS_SERIF);
        } else if (titleStyle == 2) {
            titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        contentPaint.setColor(contentColor);
        contentPaint.setTextAlign(Paint.Align.CENTER);
        contentPaint.setTextSize(contentSize);

        if (contentStyle == 1) {
            contentPaint.setTypeface(Typeface.SANS_SERIF);
        } else if (contentStyle == 2) {
            contentPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
    }

    private void updateBounds() {
        // Empty or null text is not measured; a fresh Rect has zero height, so on the first
        // measure a missing line adds nothing to the height.
        if (!TextUtils.isEmpty(titleText)) {
            titlePaint.getTextBounds(titleText, 0, titleText.length(), titleBounds);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentPaint.getTextBounds(contentText, 0, contentText.length(), contentBounds);
        }

        // Example: radius 0, top 10, spacing 4, bottom 6, title 20 px high and content 16 px high
        // give height 56 and width 112; LabelView then measures itself as 56 times the square root
        // of 2, about 79 px square.
        height = (int) (cornerRadius + topPadding + contentSpacing
                + bottomPadding + titleBounds.height() + contentBounds.height());
        width = height * 2;
    }

    public void draw(final View view, Canvas canvas) {
        if (canvas == null || view == null) {
            throw new IllegalArgumentException("LabelViewHelper draw canvas or view cant't be null!");
        }
        canvas.save();
        // For -45 the shift and rotation move the apex to the canvas origin, and the two base ends
        // land at (h·√2, 0) and (0, h·√2), so the band fills the top-left corner of an h·√2
        // square. For 45, the point (0, h) lands at the view's width minus h·√2 and the apex at
        // the right edge, filling the top-right corner.
        if (angle == -45) {
            // 负45度，向左倾斜
            canvas.translate(-width / 2, 0);
            canvas.rotate(angle, width / 2, 0);
        } else if (angle == 45) {
            // 正45度，向右倾斜
            canvas.translate(view.getMeasuredWidth() - (int) (height * Math.sqrt(2)), -height);
            canvas.rotate(angle, 0, height);
        }

        Path path = new Path();
        path.moveTo(0, height);
        // A negative radius is clamped to 0 and the clamped value is stored back in the field, so
        // later draws and measures use 0.
        if (cornerRadius < 0) {
            cornerRadius = 0;
        }
        // The apex is cut into a flat top edge 2·cornerRadius wide at y = cornerRadius; with
        // radius 0 the shape is a plain triangle.
        path.lineTo(width / 2 - cornerRadius, cornerRadius);
        path.lineTo(width / 2 + cornerRadius, cornerRadius);
        path.lineTo(width, height);
        path.close();

        canvas.drawPath(path, backgroundPaint);

        if (!TextUtils.isEmpty(titleText)) {
            // drawText takes a baseline and the paint is centre-aligned, so x = width/2 centres
            // the text; the title baseline sits one title height below the top padding.
            canvas.drawText(titleText, width / 2,
                    cornerRadius + topPadding + titleBounds.height(), titlePaint);
        }

        if (!TextUtils.isEmpty(contentText)) {
            // The content baseline is a further spacing plus one content height below the title
            // baseline.
            canvas.drawText(contentText, width / 2,
                    cornerRadius + topPadding + titleBounds.height() + contentSpacing + contentBounds.height(), contentPaint);
        }

        canvas.restore();
    }

    public int getHeight() {
        return height;
    }

    public void setContentText(String content) {
        contentText = content;
        updateBounds();
    }

    public void setTitleText(String title) {
        titleText = title;
        updateBounds();
    }

    /**
     * Only the paint changes; the backgroundColor field keeps the constructor value, and the
     * caller must redraw.
     */
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }
}
