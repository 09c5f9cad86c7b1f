/*
 * Shows a looping carousel of images loaded from URL strings, built on the base cycling pager.
 * setData copies the URLs into imageUrls and hands the inner item source to setPagerAdapter, which
 * calls count and createView for each page. Scale type, corner radius and height scale are read
 * inside createView, so changes to them reach only pages built by a later setData. A tap on an
 * image goes to the ItemClickListener with its index in the URL list.
 */
package cn.velveren.app.widget.cycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.velveren.app.R;
import cn.velveren.app.base.image.AsyncImageView;
import cn.velveren.app.manager.PhoneInfoManager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.srmsdk.utils.DisplayUtil;
import com.tencent.srmsdk.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CycleImageViewPager extends CycleViewPager {

    public interface ItemClickListener {
        void onClick(int position);
    }

    /**
     * Owned copy of the URLs; setData clears and refills it instead of keeping the caller's list.
     */
    protected List<String> imageUrls = new ArrayList<>();
    protected ScalingUtils.ScaleType defaultScaleType = ScalingUtils.ScaleType.FIT_XY;
    /**
     * Negative means no rounding; createView applies the radius only when it is above zero.
     */
    private float roundCorner = -1;
    private ItemClickListener itemClickListener;
    private float heightScale = 1f;
    private float itemHeight = DisplayUtil.dpToPx(80);
    private CycleItemSource pagerAdapter = new CycleItemSource() {

        @Override
        public int count() {
            return imageUrls.size();
        }

        @Override
        public View createView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.widget_cycle_image, viewPager, false);
            // This R.string.id tag is what the base class click handler checks before it reports
            // an item click.
            view.setTag(R.string.id, position);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Height is the screen width less 120dp, divided by heightScale; at a density where
            // 120dp is 360px, a 1080px screen and a scale of 2 give (1080 - 360) / 2 = 360px.
            layoutParams.height = (int) ((PhoneInfoManager.INSTANCE.getScreenWidthPx() - DisplayUtil.dpToPx(120)) / heightScale);
            view.setLayoutParams(layoutParams);
            AsyncImageView imageView = view.findViewById(R.id.view_cycle_img);
            imageView.setDefaultImageScaleType(defaultScaleType);
            if (roundCorner > 0) {
                imageView.setRoundCorner(roundCorner);
            }
            imageView.setImageUrl(ListUtils.getItem(imageUrls, position), true);
            // The captured position is the real list index, so the duplicate pages built for two
            // images still report 0 or 1.
            imageView.setOnClickListener(v -> handleItemClick(position, v));
            return view;
        }

        private void handleItemClick(int position, View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(position);
            }
        }
    };

    public CycleImageViewPager(Context context) {
        super(context);
    }

    public CycleImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageScaleType(ScalingUtils.ScaleType defaultScaleType) {
        this.defaultScaleType = defaultScaleType;
    }

    /**
     * 设置圆角半径
     *
     * @param radius 圆角半径
     */
    public void setDefaultImageRoundCorner(float radius) {
        this.roundCorner = radius;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<String> imageUrls) {
        // Null or empty input only hides the view; the earlier URLs and pages stay in place.
        if (imageUrls != null && imageUrls.size() > 0) {
            setVisibility(VISIBLE);
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);
            // Resets the indicator drawable on every call, replacing any resource set earlier
            // through setIndicatorResId.
            setIndicatorResId(R.drawable.viewpager_default_indicator_selector);
            setPagerAdapter(pagerAdapter);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 设置宽高比
     *
     * @param heightScale 宽高比
     */
    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
        float realWidth = PhoneInfoManager.INSTANCE.getScreenWidthPx() - DisplayUtil.dpToPx(120);
        itemHeight = (int) (realWidth / this.heightScale);

        // The cast expects the parent to be a FrameLayout; when params is null the sizes are
        // computed but the layout is not changed.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (params != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) realWidth, (int) itemHeight);
            layoutParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
            this.setLayoutParams(layoutParams);
        }
    }
}
