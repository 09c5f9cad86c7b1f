/*
 * A header loading layout that can show a poster image with an optional caption above it, plus a
 * Lottie loading animation. setLoadingInfo either hides the poster views or sizes and fills them.
 * Each change calls the host's SizeChangeListener so the host can re-measure the header. The
 * refresh calls (pullToRefresh, releaseToRefresh, refreshing, onReset) drive the animation: it
 * starts only in refreshing, for modes outside the special set, and stops in onReset.
 */
package cn.velveren.app.widget.pulltorefresh;

import cn.velveren.app.ResourceIds;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.widget.pulltorefresh.config.GlobalConfig;
import cn.velveren.app.widget.pulltorefresh.base.BaseLoadingLayout;
import cn.velveren.app.widget.pulltorefresh.util.UiUtils;

public class SamsLoadingLayout extends BaseLoadingLayout {
    /**
     * Computed once when the class loads and shared by every instance. It serves both as the
     * caption's height and as the image's top margin.
     */
    private static final int textTopMargin = UiUtils.getStyledDimension(new int[]{40}, 80);
    private TextView textView;
    private SamsLoadingView loadingView2;
    private ImageView imageView;
    /**
     * The smaller screen dimension; the poster image is one third of it, for example 1080 / 3 =
     * 360 px.
     */
    private int screenHeight;
    private View rootView;
    private String imageUrl;
    private int lastBackgroundColor = Color.WHITE;
    protected SizeChangeListener sizeChangeListener;

    public SamsLoadingLayout(Context context, int mode) {
        super(context);
        this.mode = mode;
        screenHeight = UiUtils.getMinScreenSize();
        rootView = LayoutInflater.from(context).inflate(ResourceIds.Layout.samsLoadingLayout, this, true);
        imageView = (ImageView) rootView.findViewById(ResourceIds.Id.loadingImage);
        textView = (TextView) rootView.findViewById(ResourceIds.Id.loadingText);
        loadingView2 = (SamsLoadingView) rootView.findViewById(ResourceIds.Id.loadingView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onPull(int offset) {

    }

    public void setLoadingInfo(PosterInfo data) {
        // A null poster or an empty image URL hides both views and still tells the listener, so
        // the host shrinks the header.
        if(data == null || TextUtils.isEmpty(data.imageUrl)) {
            hideLoadingViews();
            if(sizeChangeListener != null) {
                sizeChangeListener.onSizeChanged(true);
            }
            return;
        }
        applyLoadingInfo(data);
    }

    private void applyLoadingInfo(PosterInfo data) {
        // The text and image views are laid out in a FrameLayout, so the caption sits on top and
        // the image is pushed down by the same margin. Without text, the caption collapses to zero
        // height and the image starts at the top.
        if(imageView != null && textView != null) {
            boolean preNullImg = TextUtils.isEmpty(imageUrl);
            boolean isNullImg =  TextUtils.isEmpty(data.imageUrl);
            boolean isNullTxt = TextUtils.isEmpty(data.text);
            imageUrl = data.imageUrl;
            if(!TextUtils.isEmpty(imageUrl)) {
                FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        screenHeight / 3);
                if(!isNullTxt) {
                    textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            textTopMargin));
                    imgParams.topMargin = textTopMargin;
                    textView.setText(data.text);
                    if(!TextUtils.isEmpty(data.textColor)) {
                        // The colour string is applied only when present, so a caption with no
                        // colour keeps the colour it had before.
                        textView.setTextColor(UiUtils.parseColor(data.textColor));
                    }
                } else {
                    textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            0));
                    imgParams.topMargin = 0;
                }
                imageView.setLayoutParams(imgParams);
                GlobalConfig.loadImage(imageView, imageUrl);
                imageView.setVisibility(View.VISIBLE);
                if(!isNullTxt) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                // Sent after the new sizes are set, so the host's re-measure sees the poster's
                // final height.
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChanged(true);
                }
            } else if(preNullImg != isNullImg) {
                if(sizeChangeListener != null) {
                    sizeChangeListener.onSizeChanged(false);
                }
            }
        }
    }

    private void hideLoadingViews() {
        if(imageView != null) {
            imageView.setVisibility(View.GONE);
            // The heights are set to zero as well as hidden, because setVisibility can later make
            // these children visible again; a zero height keeps the header collapsed.
            imageView.setLayoutParams(new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT, 0));
        }
        if(textView != null) {
            textView.setVisibility(View.GONE);
            textView.setLayoutParams(new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT, 0));
        }
    }

    @Override
    public void onReset(boolean flag, boolean flag1) {
        showOnAttach = false;
        if(flag && flag1) {
            if(isSpecialStyle()) {
            } else {
            }
        }
        // Stops the animation whatever the flags are.
        loadingView2.stopAnimation();
    }

    /**
     * Header modes 20 and 21 from PullToRefreshRecyclerView fall in this set, so of the Sams
     * headers created there, only mode 17 ever animates.
     */
    protected boolean isSpecialStyle() {
        if (mode == 33 || mode == 36 ||
                mode == 20 || mode == 21) {
            return true;
        }
        return false;
    }

    @Override
    public void pullToRefresh() {
        if(isSpecialStyle()) {
        } else {
        }
    }

    @Override
    public void releaseToRefresh() {
        if(isSpecialStyle()) {
        } else {
        }
    }

    @Override
    public void refreshing() {
        // Set before the mode check, so every mode records that it should show on attach.
        showOnAttach = true;
        if(isSpecialStyle()) {
        } else {
            loadingView2.startAnimation();
        }
    }

    @Override
    public BaseLoadingLayout copy2() {
        // Copies only the mode; poster data, listener and background colour are not carried over.
        return new SamsLoadingLayout(getContext(), mode);
    }

    @Override
    public void setContentBackgroundColor(int backgroundColor) {
        // Repeated colours are skipped. Because the cache starts at white, the first request for
        // white does not repaint the root either.
        if(lastBackgroundColor == backgroundColor) {
            return;
        }
        rootView.setBackgroundColor(backgroundColor);
        lastBackgroundColor = backgroundColor;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the layout also clears showOnAttach. Visibility is pushed to the animation, image
        // and text children as well, so showing the layout brings the poster views back even if
        // they were hidden before.
        if (visibility == View.GONE) {
            showOnAttach = false;
        }
        if(loadingView2 != null) {
            loadingView2.setVisibility(visibility);
        }
        if(imageView != null) {
            imageView.setVisibility(visibility);
        }
        if(textView != null) {
            textView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    public void setLoadingTextColor(int color) {
        if(textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setLoadingTextSize(float size) {
        if(textView != null) {
            // The size is applied in dp units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setOnSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }
}
