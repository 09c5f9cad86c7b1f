/*
 * A compound view that previews an order's items: with one item it shows that item's picture and
 * name, with two it shows two pictures, and with three or more it shows three pictures plus the
 * imageMore view when there are more than three. Callers hand over the list with setData and then
 * call notifyDataSetChanged, which picks the arrangement from the list size. Each picture view
 * gets its path as its tag before the load starts. ImageLoadListener compares the loaded URI with
 * that tag, so only the image the view still expects is applied. Empty paths and failed loads fall
 * back to the default product icon, and a null or empty list hides every child.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.vo.order.OnlineItemOrderVo;

import java.io.Serializable;
import java.util.List;

public class OrderImageTextLayout extends LinearLayout {
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ImageView imageMore;
    private TextView textTitle;
    /**
     * Held by reference and read only in notifyDataSetChanged, so changes made to the list after
     * setData appear only after the next notify.
     */
    private List<OnlineItemOrderVo> data;
    public OrderImageTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so they can be looked up on this view right after.
        LayoutInflater.from(getContext()).inflate(R.layout.myclub_order_image_text_view, this);
        imageOne = (ImageView) UiUtil.fv(this, R.id.image_one);
        imageTwo = (ImageView) UiUtil.fv(this, R.id.image_two);
        imageThree = (ImageView) UiUtil.fv(this, R.id.image_three);
        textTitle = (TextView) UiUtil.fv(this, R.id.text_title);
        imageMore = (ImageView) UiUtil.fv(this, R.id.image_more);
    }

    /**
     * Only stores the list and does not refresh the views; returning this lets callers chain
     * setData(list).notifyDataSetChanged().
     */
    public OrderImageTextLayout setData(List<OnlineItemOrderVo> data) {
        this.data = data;
        return this;
    }

    /**
     * Picks the arrangement from the size alone; for example, a size of 5 shows items 0 to 2 plus
     * imageMore, and items 3 and 4 are never drawn.
     */
    public void notifyDataSetChanged() {
        if (data != null && data.size() > 0) {
            if (data.size() == 1) {
                imageOne.setVisibility(VISIBLE);
                textTitle.setVisibility(VISIBLE);
                String picPath1 = data.get(0).getProductPicPath();
                // The tag is set even for an empty path, so a slower load started earlier for
                // another path no longer matches and is ignored on completion.
                imageOne.setTag(picPath1);
                if (!TextUtils.isEmpty(picPath1)) {
                    BitmapUtil.getInstance().display(imageOne, picPath1, new ImageLoadListener());
                } else {
                    imageOne.setImageResource(R.drawable.myclub_product_default_icon);
                }
                // A null name is shown as an empty title rather than passed to setText.
                textTitle.setText(data.get(0).getProductCname() == null ? "" : data.get(0).getProductCname());
                imageTwo.setVisibility(GONE);
                imageThree.setVisibility(GONE);
                imageMore.setVisibility(GONE);
            } else if (data.size() == 2) {
                imageOne.setVisibility(VISIBLE);
                imageTwo.setVisibility(VISIBLE);
                String picPath1 = data.get(0).getProductPicPath();
                String picPath2 = data.get(1).getProductPicPath();
                imageOne.setTag(picPath1);
                imageTwo.setTag(picPath2);
                if (!TextUtils.isEmpty(picPath1)) {
                    BitmapUtil.getInstance().display(imageOne, picPath1, new ImageLoadListener());
                } else {
                    imageOne.setImageResource(R.drawable.myclub_product_default_icon);
                }

                if (!TextUtils.isEmpty(picPath2)) {
                    BitmapUtil.getInstance().display(imageTwo, picPath2, new ImageLoadListener());
                } else {
                    imageTwo.setImageResource(R.drawable.myclub_product_default_icon);
                }
                textTitle.setVisibility(GONE);
                imageThree.setVisibility(GONE);
                imageMore.setVisibility(GONE);
            } else if (data.size() >= 3) {
                imageOne.setVisibility(VISIBLE);
                imageTwo.setVisibility(VISIBLE);
                imageThree.setVisibility(VISIBLE);
                // imageMore appears only for items beyond the third: a size of 3 hides it and a
                // size of 4 shows it.
                if (data.size() > 3) {
                    imageMore.setVisibility(VISIBLE);
                } else {
                    imageMore.setVisibility(GONE);
                }

                String picPath1 = data.get(0).getProductPicPath();
                String picPath2 = data.get(1).getProductPicPath();
                String picPath3 = data.get(2).getProductPicPath();
                imageOne.setTag(picPath1);
                imageTwo.setTag(picPath2);
                imageThree.setTag(picPath3);

                if (!TextUtils.isEmpty(picPath1)) {
                    BitmapUtil.getInstance().display(imageOne, picPath1, new ImageLoadListener());
                } else {
                    imageOne.setImageResource(R.drawable.myclub_product_default_icon);
                }

                if (!TextUtils.isEmpty(picPath2)) {
                    BitmapUtil.getInstance().display(imageTwo, picPath2, new ImageLoadListener());
                } else {
                    imageTwo.setImageResource(R.drawable.myclub_product_default_icon);
                }

                if (!TextUtils.isEmpty(picPath3)) {
                    BitmapUtil.getInstance().display(imageThree, picPath3, new ImageLoadListener());
                } else {
                    imageThree.setImageResource(R.drawable.myclub_product_default_icon);
                }
                textTitle.setVisibility(GONE);
            }
        } else {
            // A null or empty list hides all five child views, including the title.
            imageOne.setVisibility(GONE);
            imageTwo.setVisibility(GONE);
            imageThree.setVisibility(GONE);
            textTitle.setVisibility(GONE);
            imageMore.setVisibility(GONE);
        }
    }

    /**
     * One shared callback set for every picture load; as a non-static inner class, each instance
     * keeps a reference to the enclosing layout.
     */
    class ImageLoadListener implements ImageLoadingListener,Serializable{
        private static final long serialVersionUID = -6555055472864811165L;
        /**
         * Start and cancel leave the view's current image as it is.
         */
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // Unlike completion, failure does not compare the URI with the tag; any tagged view
            // gets the default icon. The cast holds because only the three picture views are
            // passed to display.
            if(view != null && view.getTag() != null && s!= null){
                ((ImageView)view).setImageResource(R.drawable.myclub_product_default_icon);
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // Only apply the bitmap if the view still expects this image (views may be reused)
            if(s != null && bitmap != null && s.equals(view.getTag())){
                ((ImageView)view).setImageBitmap(bitmap);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }
}
