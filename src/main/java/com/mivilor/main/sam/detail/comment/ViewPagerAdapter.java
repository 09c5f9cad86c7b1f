/*
 * Pages through a list of image URLs. instantiateItem builds a new TouchImageView for each page,
 * loads that page's URL into it through BitmapUtil and adds it to the container; destroyItem
 * removes it. The page view is itself the key object, which is why isViewFromObject compares by
 * identity.
 */
package com.mivilor.main.sam.detail.comment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.detail.view.TouchImageView;

import java.util.ArrayList;

/** The pages of a comment's pictures, one picture a page. */
public class ViewPagerAdapter extends PagerAdapter {
    private final ArrayList<String> imageUrls;
    private final Context context;

    public ViewPagerAdapter(ArrayList<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are not reused: every page gets a fresh image view, and the pager removes pages it
        // drops through destroyItem.
        TouchImageView image = new TouchImageView(context);
        BitmapUtil.getInstance().display(image, imageUrls.get(position), true, false);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added, so the container does not keep pages the
        // pager has dropped.
        container.removeView((View) object);
    }
}
