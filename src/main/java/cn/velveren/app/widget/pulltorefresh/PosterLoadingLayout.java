/*
 * Pull-to-refresh header that stacks an optional text band and poster image above a
 * DefaultLoadingView and forwards the pull state callbacks to that spinner. bindData either hides
 * the poster or sizes and loads it, and tells the SizeChangeListener the outcome. For mode values
 * 33, 36 and 20 the spinner gets no state calls. Otherwise release slides it in, refreshing starts
 * the pulse, and pull or a smooth reset slides it out.
 */
package cn.velveren.app.widget.pulltorefresh;

import cn.velveren.app.ResourceIds;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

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

public class PosterLoadingLayout extends BaseLoadingLayout {
    /**
     * Height of the text band above the poster; the image's top margin equals it when text is
     * shown.
     */
    private static final int DEFAULT_POSTER_HEIGHT = UiUtils.getStyledDimension(new int[]{40}, 80);

    private TextView textView;
    private ImageView imageView;

    private View contentView;
    private int backgroundColor = Color.WHITE;

    private String currentUrl;
    /**
     * Shorter screen side from UiUtils; a third of it becomes the image height.
     */
    private int screenHeight;

    protected SizeChangeListener listener;

    /**
     * mode and loadingView are inherited fields set here. The inflated layout must hold views with
     * the listed ids, and the loading view must be a DefaultLoadingView or the cast throws.
     */
    public PosterLoadingLayout(Context context, int mode) {
        super(context);

        this.mode = mode;
        screenHeight = UiUtils.getMinScreenSize();

        // With attachToRoot true, inflate returns this layout itself, so contentView is this view
        // and its lookups search its own children.
        contentView = LayoutInflater.from(context).inflate(ResourceIds.Layout.posterLayout,
                this, true);
        imageView = (ImageView) contentView.findViewById(ResourceIds.Id.imageView);
        textView = (TextView) contentView.findViewById(ResourceIds.Id.textView);
        loadingView = (DefaultLoadingView) contentView.findViewById(ResourceIds.Id.loadingView);
    }

    public void bindData(PosterInfo info) {
        // A missing info or image URL hides both views and still reports true to the listener.
        if (info == null || TextUtils.isEmpty(info.imageUrl)) {
            hideContent();
            if (listener != null) {
                listener.onSizeChanged(true);
            }
            return;
        }
        applyData(info);
    }

    private void applyData(PosterInfo info) {
        if (imageView == null || textView == null) {
            return;
        }

        boolean oldEmpty = TextUtils.isEmpty(this.currentUrl);
        boolean newEmpty = TextUtils.isEmpty(info.imageUrl);
        boolean textEmpty = TextUtils.isEmpty(info.text);

        currentUrl = info.imageUrl;
        if (TextUtils.isEmpty(currentUrl)) {
            if (oldEmpty != newEmpty && listener != null) {
                listener.onSizeChanged(false);
            }
            return;
        }

        // The image height is a third of the shorter screen side; for example, 1080 gives 360 px.
        // With text, the band takes DEFAULT_POSTER_HEIGHT at the top and the image's top margin
        // pushes the image below it.
        int totalHeight = screenHeight / 3;
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(MATCH_PARENT,
                totalHeight);
        if (!textEmpty) {
            int textHeight = DEFAULT_POSTER_HEIGHT;
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(MATCH_PARENT,
                    textHeight);
            textView.setLayoutParams(textLayoutParams);
            imageLayoutParams.topMargin = textHeight;
            textView.setText(info.text);
            if (!TextUtils.isEmpty(info.textColor)) {
                textView.setTextColor(UiUtils.parseColor(info.textColor));
            }
        } else {
            // Zero height keeps the empty band from taking room.
            textView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, 0));
            imageLayoutParams.topMargin = 0;
        }

        imageView.setLayoutParams(imageLayoutParams);
        GlobalConfig.loadImage(imageView, currentUrl);
        imageView.setVisibility(VISIBLE);
        if (!textEmpty) {
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
        if (listener != null) {
            listener.onSizeChanged(true);
        }
    }

    /**
     * Collapses both views to zero height as well as making them GONE.
     */
    private void hideContent() {
        if (imageView != null) {
            imageView.setVisibility(GONE);
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(MATCH_PARENT,
                    0);
            imageView.setLayoutParams(imageLayoutParams);
        }

        if (textView != null) {
            textView.setVisibility(GONE);
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(MATCH_PARENT,
                    0);
            textView.setLayoutParams(textLayoutParams);
        }
    }

    @Override
    public void onPull(int scrollY) {
    }

    @Override
    public void onReset(boolean goDefaultStatus, boolean smooth) {
        // showOnAttach is cleared on every reset and set again by refreshing.
        showOnAttach = false;
        if (goDefaultStatus && smooth && !isFixedType()) {
            loadingView.pullToRefresh();
        }
    }

    protected boolean isFixedType() {
        // For these mode values, every pull, release, refresh and reset callback leaves the
        // spinner as it is.
        return mode == 33 || mode == 36 || mode == 20;
    }

    @Override
    public void pullToRefresh() {
        if (!isFixedType()) {
            loadingView.pullToRefresh();
        }
    }

    @Override
    public void releaseToRefresh() {
        if (!isFixedType()) {
            loadingView.reset();
        }
    }

    @Override
    public void refreshing() {
        showOnAttach = true;
        if (!isFixedType()) {
            loadingView.resume();
        }
    }

    @Override
    public BaseLoadingLayout copy2() {
        // Only context and mode carry over; the bound poster, listener and background color start
        // fresh.
        return new PosterLoadingLayout(getContext(), mode);
    }

    @Override
    public void setContentBackgroundColor(int color) {
        // The cache starts at white, so a first call with white leaves the inflated background
        // unchanged.
        if (backgroundColor == color) {
            return;
        }
        contentView.setBackgroundColor(color);
        backgroundColor = color;
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE also clears showOnAttach. Each child gets the same visibility, so GONE pauses the
        // spinner, and VISIBLE shows the image and text even after hideContent hid them.
        if (visibility == GONE) {
            showOnAttach = false;
        }

        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }

        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
        if (textView != null) {
            textView.setVisibility(visibility);
        }

        super.setVisibility(visibility);
    }

    public void setLoadingTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setLoadingTextSize(float dp) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }
    }

    public void setOnSizeChangeListener(SizeChangeListener listener) {
        this.listener = listener;
    }
}
