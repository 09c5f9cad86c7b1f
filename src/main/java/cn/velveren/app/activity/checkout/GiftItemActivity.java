/*
 * Lists the gifts chosen in a checkout response, one row per gift with an image and a name.
 * onCreate reads the response from the intent extras and attaches GiftAdapter, which reads the
 * gift list from that response on every call and reuses row views through ViewHolder tags.
 */
package cn.velveren.app.activity.checkout;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.cart.ShoppingGift;
import cn.velveren.app.entity.checkout.CheckOutResponseInfo;
import cn.velveren.app.util.ImageUrlUtil;

import com.google.android.imageloader.ImageLoader;

public class GiftItemActivity extends BaseActivity {

    private CheckOutResponseInfo mCheckOutResponseInfo;

    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.checkout_product_gift_item_detail, R.string.checkout_gift_label);

        ListView listview =
            (ListView) findViewById(R.id.checkout_product_gift_item_listview);

        // The response must be present, because every adapter method dereferences
        // mCheckOutResponseInfo without a null check.
        mCheckOutResponseInfo =
            (CheckOutResponseInfo) this.getIntent().getExtras().get("checkout response info");

        GiftAdapter adapter = new GiftAdapter();
        listview.setAdapter(adapter);
        // getView uses mImageLoader, so it must be set before the list first asks for rows.
        mImageLoader = ImageLoader.get(this);

    }

    private class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the list then asks getView for no rows and
            // its unguarded get call is never reached.
            if (mCheckOutResponseInfo.getSelectedShoppingGiftList() != null
                && mCheckOutResponseInfo.getSelectedShoppingGiftList().size() > 0) {
                return mCheckOutResponseInfo.getSelectedShoppingGiftList().size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (mCheckOutResponseInfo.getSelectedShoppingGiftList() != null
                && mCheckOutResponseInfo.getSelectedShoppingGiftList().size() > 0) {
                return mCheckOutResponseInfo.getSelectedShoppingGiftList().get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            ShoppingGift gift =
                mCheckOutResponseInfo.getSelectedShoppingGiftList().get(position);
            // A recycled view without a holder tag is treated like a missing one and a fresh cell
            // is inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView =
                    getLayoutInflater().inflate(R.layout.checkout_product_gift_item_listview_cell,
                                                null);
                vh = new ViewHolder();
                vh.itemImageView =
                    (ImageView) convertView.findViewById(R.id.checkout_product_gift_item_listview_imageview);
                vh.itemTextView =
                    (TextView) convertView.findViewById(R.id.checkout_product_gift_item_listview_text);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            String giftUrl = ImageUrlUtil.getImageUrl(gift.getImageUrl());

            // With a null URL the image view is cleared so a recycled cell shows no earlier picture.
            if (giftUrl != null) {
                ImageLoader.BindResult result = mImageLoader.bind(vh.itemImageView, giftUrl, null);
                // Any bind result other than OK shows the placeholder drawable instead of leaving
                // the view unchanged.
                if (!result.equals(ImageLoader.BindResult.OK)) {
                    vh.itemImageView.setImageResource(R.drawable.loadingimg_s);
                }
            } else {
                vh.itemImageView.setImageDrawable(null);
            }

            // A null name is shown as an empty string, so a recycled row does not keep the
            // previous gift's name.
            if (gift.getName() != null) {
                vh.itemTextView.setText(gift.getName());
            } else {
                vh.itemTextView.setText("");
            }

            return convertView;
        }
    }

    /**
     * Caches a cell's image and text views in its tag, so getView does not look them up again on
     * reuse.
     */
    static private class ViewHolder {
        ImageView itemImageView;
        TextView itemTextView;
    }

}
