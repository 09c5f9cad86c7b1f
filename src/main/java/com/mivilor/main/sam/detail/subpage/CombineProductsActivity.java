/*
 * Shows a list of product bundles passed in through the intent. Each row is either collapsed to a
 * strip of thumbnails joined by "+" signs, or expanded to one row per item with price and quantity
 * plus an add-to-cart bar. handleIntent reads the list and the first expanded index, then
 * initViews binds SuitListAdapter and scrolls to that index; onCreate runs them in that order. The
 * field unfoldIndex is shared state: getView reads it to pick each row's mode, and the row click
 * listener rewrites it and calls notifyDataSetChanged. So at most one row is expanded, and -1
 * collapses all.
 */
package com.mivilor.main.sam.detail.subpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.vo.SuitProductVO;
import com.mivilor.main.sam.detail.vo.suitProductItemVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CombineProductsActivity extends MainActivity {
    private LayoutInflater inflater;
    /**
     * Filled from the "SuitProductList" serializable extra; getView and both add methods call
     * getItems().size() on each bundle without a null check.
     */
    private List<SuitProductVO> SuitProductList;
    /**
     * Position of the one expanded row. It is 0 when the "index" extra is absent, and -1 after the
     * user collapses the open row, which matches no position.
     */
    private int unfoldIndex;
    private ListView suitListView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.product_detail_combine_meal_layout);
        setActionBar();
        mTitleName.setText("优惠组合");
        handleIntent();
        initViews();
    }

    @Override
    public void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        SuitProductList=(List<SuitProductVO>) bundle.getSerializable("SuitProductList");
        unfoldIndex = bundle.getInt("index", 0);
    }

    @Override
    public void initViews() {
        // Kept in a field because getView inflates new rows with it.
        inflater=LayoutInflater.from(this);

        suitListView=(ListView)findViewById(R.id.combine_meal_list);
        SuitListAdapter  suitListAdapter=new SuitListAdapter(this,SuitProductList);
        suitListView.setAdapter(suitListAdapter);
        // Scrolls the list to the bundle that starts out expanded.
        suitListView.setSelection(unfoldIndex);
    }
    class SuitListAdapter extends BaseAdapter{
        List<SuitProductVO> SuitProductList;
        Context context;
        public SuitListAdapter(Context context, List<SuitProductVO> SuitProductList) {
            this.SuitProductList=SuitProductList;
            this.context=context;
        }
        @Override
        public int getCount() {
            // A null list gives an empty list view instead of failing.
            return SuitProductList!=null?SuitProductList.size():0;
        }
        @Override
        public Object getItem(int position) {
            return SuitProductList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView,  ViewGroup parent) {
            ViewHolder  viewHolder;
            // Reuses a recycled row only when its tag holds a ViewHolder; otherwise it inflates a
            // fresh row and caches its child views in the tag.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.product_detail_combine_meal_item, null);

                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            SuitProductVO  combSuit=SuitProductList.get(position);
            // Unnamed bundles get a 1-based label, so the bundle at position 2 is labelled with 3.
            if(TextUtils.isEmpty(combSuit.getName())){
                viewHolder.combineItemName.setText("套餐"+(position+1));
            }else{
                viewHolder.combineItemName.setText(combSuit.getName());
            }
            // Both the expanded and the thumbnail layouts are rebuilt on every bind, whichever one
            // is shown; the visibility block below only switches between them.
            addUnfoldCombineViews(position,viewHolder.unfoldCombineItem,combSuit);
            addThumbnailCombineViews(viewHolder.thumbnailCombineItem, combSuit);
            String totalPrice = Util.getPriceString(Double.valueOf(combSuit.getCombinePrice().doubleValue()));
            String diffPrice = "";
            // The savings suffix appears only when the non-member price is above the bundle price;
            // an equal or lower price leaves diffPrice empty.
            if (combSuit.getNonMemberPrice() - combSuit.getCombinePrice().doubleValue() > 0) {
                diffPrice = "（立省"
                        + Util.getPriceString(Double.valueOf(combSuit.getNonMemberPrice().doubleValue()
                        - combSuit.getCombinePrice().doubleValue())) + "）";
            }
            // totalPrice must contain a '.'. A result of -1 here would make the size span below
            // end before it starts.
            int dotIndex = totalPrice.indexOf(".");
            StringBuffer strSb = new StringBuffer();
            strSb.append("套餐总价");
            strSb.append(totalPrice);
            strSb.append(diffPrice);
            SpannableStringBuilder sp = new SpannableStringBuilder(strSb.toString());
            // The label before the price is four characters, so totalPrice starts at offset 4. The
            // enlarged span runs from offset 5, one character into the price, to 5 + dotIndex.
            // With the dot at index 3 of totalPrice, offsets 5 to 8 are drawn at 17dp converted to
            // pixels.
            sp.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 17)), 5, 5 + dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Starts right after the price, at 4 + totalPrice.length(), so only the savings suffix
            // is tinted. When no saving is shown, the range is empty.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c25")), 4 + totalPrice.length(), strSb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.combineAddcartPrice.setText(sp);
            // Only the row matching unfoldIndex is expanded, with the up arrow. Every other row
            // shows thumbnails, hides the add-to-cart bar and shows the down arrow.
            if (position == unfoldIndex) {
                viewHolder.thumbnailCombineItem.setVisibility(View.GONE);
                viewHolder.unfoldCombineItem.setVisibility(View.VISIBLE);
                viewHolder.combineAddcartLayout.setVisibility(View.VISIBLE);
                viewHolder.combineUpAndDownView.setBackgroundResource(R.drawable.product_detail_arrow_up);
            } else {
                viewHolder.thumbnailCombineItem.setVisibility(View.VISIBLE);
                viewHolder.unfoldCombineItem.setVisibility(View.GONE);
                viewHolder.combineAddcartLayout.setVisibility(View.GONE);
                viewHolder.combineUpAndDownView.setBackgroundResource(R.drawable.product_detail_arrow_down);
            }
            // A new listener is attached on each bind, so its captured position always matches the
            // data now in this recycled row.
            convertView.setOnClickListener(new UpAndDowmClickLister(position,viewHolder.thumbnailCombineItem,viewHolder.unfoldCombineItem,viewHolder.combineAddcartLayout,viewHolder.combineUpAndDownView));
            // Copied to a final local so the anonymous listener captures this bundle's id, not
            // whatever the row shows later.
            final long pmid=combSuit.getPmId();
            viewHolder.combineAddcartbt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the add-to-cart URL route for the whole bundle with a quantity of 1,
                    // passing the product detail route as the second argument of getUrlIntent.
                    HashMap<String,String> params=new HashMap<String, String>();
                    params.put("pmId",String.valueOf(pmid));
                    params.put("addType","1");
                    params.put("num",String.valueOf(1));
                    context.startActivity(AppContext.getUrlIntent("sam://addcart", "sam://productdetail", params));
                }
            });

            return convertView;
        }
        /**
         * Expanding and collapsing happen through rebinding, not through the stored views. onClick
         * only changes unfoldIndex, and notifyDataSetChanged makes getView redraw the visible
         * rows.
         */
        class UpAndDowmClickLister implements View.OnClickListener{
            int  position;
            View thumbnailView;
            View unfoldView;
            View addCartView;
            View arrowView;
            UpAndDowmClickLister(int  position,View  thumbnailView, View unfoldView,View addCartView,View arrowView){
                this.position=position;
                this.thumbnailView=thumbnailView;
                this.unfoldView=unfoldView;
                this.addCartView=addCartView;
                this.arrowView=arrowView;
            }
            @Override
            public void onClick(View v) {
                // Tapping the open row sets -1 and collapses it; tapping any other row moves the
                // expansion there, which closes the previous one.
                if(position==unfoldIndex){
                    unfoldIndex=-1;
                    notifyDataSetChanged();
                }else{
                    unfoldIndex=position;
                    notifyDataSetChanged();
                }
            }
        }
        /**
         * Caches a row's child lookups so recycled rows skip findViewById on each bind.
         */
        public class  ViewHolder{
            TextView combineItemName;
            LinearLayout combineUpAndDown;
            View combineUpAndDownView;
            LinearLayout thumbnailCombineItem;
            LinearLayout unfoldCombineItem;
            LinearLayout combineAddcartLayout;
            TextView combineAddcartPrice;
            Button combineAddcartbt;
            public ViewHolder(View convertView){
                combineItemName=(TextView) convertView.findViewById(R.id.combine_item_name);
                combineUpAndDown=(LinearLayout)  convertView.findViewById(R.id.combine_up_and_down);
                combineUpAndDownView=convertView.findViewById(R.id.combine_up_and_down_view);
                thumbnailCombineItem=(LinearLayout)  convertView.findViewById(R.id.combine_item_thumbnail);
                unfoldCombineItem=(LinearLayout)  convertView.findViewById(R.id.combine_item_unfold);
                combineAddcartLayout=(LinearLayout)  convertView.findViewById(R.id.combine_addcart_layout);
                combineAddcartPrice=(TextView) convertView.findViewById(R.id.combine_addcart_price);
                combineAddcartbt=(Button) convertView.findViewById(R.id.combine_addcart_bt);
            }

        }
        public  void  addThumbnailCombineViews(LinearLayout combineProductLayout,SuitProductVO  combSuit) {
            // Cleared first because a recycled row still holds the previous bundle's thumbnails.
            combineProductLayout.removeAllViews();
            List<suitProductItemVO> combineMealProducts=combSuit.getItems();
            for (int i = 0; i < combineMealProducts.size(); i++) {
                ImageView productImage = new ImageView(context);
                productImage.setLayoutParams(new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 70),DensityUtil.dip2px(context, 70)));
                String picUrl=combineMealProducts.get(i).getPictureURL80_80();
                // The tag records which URL this view now expects, so the listener can ignore a
                // late load for an earlier URL.
                productImage.setTag(picUrl);
                BitmapUtil.getInstance().display(productImage,picUrl,new productImageLoadingListener(picUrl));
                combineProductLayout.addView(productImage);

                // Separators go only between items: three products give image, +, image, +, image.
                if (i != combineMealProducts.size() - 1) {
                    TextView addText=new TextView(context);
                    addText.setLayoutParams(new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(context, 34),DensityUtil.dip2px(context, 70)));
                    addText.setText("+");
                    addText.setTextSize(18);
                    addText.setGravity(Gravity.CENTER);
                    addText.setTextColor(Color.parseColor("#bdbdbd"));
                    combineProductLayout.addView(addText);
                }
            }
        }
        /**
         * One instance is made per image request, and it remembers the URL it was created for.
         */
        class productImageLoadingListener implements ImageLoadingListener,Serializable {
            String url;

            productImageLoadingListener(String  url) {
                this. url= url;
            }
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
                // On failure the default picture is set as the view's background.
                if (imageUri != null && imageView != null) {
                    imageView.setBackgroundResource(R.drawable.common_default_90_90);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
                // A recycled ImageView may have been retagged with another URL before this load
                // finished; the tag check drops such a stale bitmap.
                if (imageView != null && url.equals(imageView.getTag())) {
                    ((ImageView) imageView).setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }
        public  void  addUnfoldCombineViews(int position,LinearLayout combineProductLayout,SuitProductVO  combSuit){
            // Also rebuilt from scratch on each bind: one inflated item row is appended per
            // product.
            combineProductLayout.removeAllViews();
            List<suitProductItemVO> combineMealProducts=combSuit.getItems();
            for (int i = 0; i < combineMealProducts.size(); i++) {
                // Inflated with the layout as parent but attachToRoot false, so its layout params
                // resolve; it is added explicitly at the end of the loop.
                View  combItems= getLayoutInflater().inflate(R.layout.product_detail_combine_product_item,combineProductLayout,false);
                ImageView productImage=(ImageView) combItems.findViewById(R.id.combine_product_image);
                TextView   productName=(TextView) combItems.findViewById(R.id.combine_product_name);
                TextView   productPrice=(TextView) combItems.findViewById(R.id.combine_product_price);
                TextView   productNum=(TextView) combItems.findViewById(R.id.combine_product_num);
                View   productline= combItems.findViewById(R.id.combine_product_line);
                String picUrl=combineMealProducts.get(i).getPictureURL80_80();
                productImage.setTag(picUrl);
                BitmapUtil.getInstance().display(productImage,picUrl,new productImageLoadingListener(picUrl));
                productName.setText(combineMealProducts.get(i).getCnName());
                String price = Util.getPriceString(combineMealProducts.get(i).getFacadePrice());
                int index = price.indexOf(".");
                SpannableStringBuilder sp = new SpannableStringBuilder(price);
                // Same dot-relative pattern as the bundle total, and it needs a '.' in the same
                // way. With the dot at index 2 of price, offsets 1 to 3 are enlarged.
                sp.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 17)), 1, 1 + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productPrice.setText(sp);
                productNum.setText("x " + combineMealProducts.get(i).getSingleProductNum());
                // The divider line is hidden only under the last item.
                if(i==combineMealProducts.size()-1){
                    productline.setVisibility(View.GONE);
                }else{
                    productline.setVisibility(View.VISIBLE);
                }
                // Tapping an item row opens that item's own product detail, using its merchant
                // product id rather than the bundle's pmId.
                final Long pmid=combineMealProducts.get(i).getProductMerchantID();
                combItems .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String,String> params=new HashMap<String, String>();
                        params.put("pmId",String.valueOf(pmid));
                        context.startActivity(AppContext.getUrlIntent("sam://productdetail", "combineProduct", params));
                    }
                });
                combineProductLayout.addView(combItems);
            }
        }
    }
}
