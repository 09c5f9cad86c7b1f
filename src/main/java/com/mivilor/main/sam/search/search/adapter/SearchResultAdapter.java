package com.mivilor.main.sam.search.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.search.R;
import com.mivilor.main.sam.search.search.SearchActivity;
import com.mivilor.main.sam.search.track.SearchTracker;
import com.mivilor.main.sam.search.vo.BusinessTagAppVO;
import com.mivilor.main.sam.search.vo.SearchProductVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultAdapter extends BaseAdapter {

    private int fullcut = 1;
    private int Fullofgifts = 7;
    private int Buy = 11;
    private int Fullfolding = 2;
    private int Fullfolding1 = 5;
    private int Fullfolding2 = 6;
    /**
     * Keyed by pmId and only read in getView; a null or empty map skips all merchant tag work for
     * every row.
     */
    private HashMap<Long, BusinessTagAppVO> mProductMap = new HashMap<Long, BusinessTagAppVO>();

    private SearchActivity mContext;
    /**
     * Held by reference, not copied, so removeAllItems also empties the list the caller passed in.
     */
    private List<SearchProductVO> mProductList = new ArrayList<SearchProductVO>();

    /**
     * Appended to on every getView call, so a row that is bound again after scrolling adds its
     * pmId a second time.
     */
    private List<String> mPmidList = new ArrayList<String>();//已展示商品
    /**
     * Scratch map shared by all rows and refilled for each row that has promotion codes; its
     * String keys sort ascending, which fixes the order in which tags are picked when a cap
     * applies.
     */
    private TreeMap<String, Integer> mProductPromotion = new TreeMap<String, Integer>();
    private List<Integer> ls = new ArrayList<Integer>();
    /**
     * Starts at 1 and is only set and read through setRootPosition and getRootPosition.
     */
    private int rootPosition = 1;

    /**
     * The context must be a SearchActivity, because it is cast on assignment and any other
     * Activity throws ClassCastException here.
     */
    public SearchResultAdapter(Activity context, List<SearchProductVO> data, HashMap<Long, BusinessTagAppVO> productMap) {
        mContext = (SearchActivity) context;
        mProductMap = productMap;
        mProductList = data;
    }

    @Override
    public int getCount() {
        if (mProductList != null) {
            return mProductList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use the row layout is inflated and its child views are cached in a ViewHolder
        // stored as the view's tag; later calls with a recycled view read that holder back and
        // skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_product_item, null);
            viewHolder.productImg = (ImageView) convertView.findViewById(R.id.search_product_img);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.search_product_name);
            viewHolder.productFewTag = (TextView) convertView.findViewById(R.id.search_few_tag);
            viewHolder.productPrice = (TextView) convertView.findViewById(R.id.search_product_price);
            viewHolder.productCart = (Button) convertView.findViewById(R.id.search_product_cart);
            viewHolder.productSubtitle = (TextView) convertView.findViewById(R.id.search_product_subtitle);
            viewHolder.productTag = (ImageView) convertView.findViewById(R.id.search_product_tag_img);
            viewHolder.producticon = (ImageView) convertView.findViewById(R.id.product_icon);//商家商品图标
            viewHolder.shoppingCount = (TextView) convertView.findViewById(R.id.search_product_shoppingCount);//商家文字标签
            viewHolder.limitNumberPerUser = (TextView) convertView.findViewById(R.id.search_product_limitNumberPerUser); //商家文字标签
            viewHolder.give = (TextView) convertView.findViewById(R.id.search_product_Give);//商家文字标签
            viewHolder.reduce = (TextView) convertView.findViewById(R.id.search_product_Reduce);//商家文字标签
            viewHolder.discount = (TextView) convertView.findViewById(R.id.search_product_Discount);//商家文字标签
            viewHolder.change = (TextView) convertView.findViewById(R.id.search_product_Change);//商家文字标签
            viewHolder.remarkInfo = (TextView) convertView.findViewById(R.id.tag_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may come from an out-of-stock product with a disabled cart, so the cart
        // is restored before this product's stock is checked further down.
        viewHolder.productCart.setBackgroundResource(R.drawable.cart_normal);
        viewHolder.productCart.setEnabled(true);

        // Every optional label starts hidden because a recycled row keeps what the previous
        // product showed; each one is made visible again only if this product qualifies.
        viewHolder.shoppingCount.setVisibility(View.GONE);
        viewHolder.limitNumberPerUser.setVisibility(View.GONE);
        viewHolder.give.setVisibility(View.GONE);
        viewHolder.reduce.setVisibility(View.GONE);
        viewHolder.change.setVisibility(View.GONE);
        viewHolder.discount.setVisibility(View.GONE);
        viewHolder.producticon.setVisibility(View.GONE);
        viewHolder.remarkInfo.setVisibility(View.GONE);
        final SearchProductVO productvo = mProductList.get(position);
        // The product object is stored on the remark view so the asynchronous icon callback can
        // tell whether this row still shows the same product when loading ends.
        viewHolder.remarkInfo.setTag(productvo);
        // An empty image URL falls back to the bundled default icon.
        if (!TextUtils.isEmpty(productvo.getMidleDefaultProductUrl())) {
            BitmapUtil.getInstance().display(viewHolder.productImg,
                    productvo.getMidleDefaultProductUrl(), mContext.getResources().getDrawable(R.drawable.search_product_default_icon),
                    true, false);
        } else {
            BitmapUtil.getInstance().display(viewHolder.productImg, "drawable://" + R.drawable.search_product_default_icon, true, false);
        }
        //获取每一个商品信息，再与map中pmId进行比较，若pmId.equals，取出对应标签信息
        Long pmId = mProductList.get(position).getPmId();
        if (mProductMap != null && mProductMap.size() > 0) {
            BusinessTagAppVO businessTagAppVO = mProductMap.get(pmId);
            if (businessTagAppVO != null) {
                final String tagImageUrl = businessTagAppVO.getTagImageUrl();
                final String remarkPmInfo = businessTagAppVO.getRemarkPmInfo();
                final String tagCode = businessTagAppVO.getTagCode();
                try {
                    // tagImageUrl holds JSON text, and the icon URL is read from its
                    // "wireLessSearch" field. A parse error or a missing key is caught and leaves
                    // the icon hidden.
                    JSONObject js = new JSONObject(tagImageUrl);
                    String pcHome = (String) js.get("wireLessSearch");
                    if (!TextUtils.isEmpty(pcHome)) {
                        viewHolder.producticon.setVisibility(View.VISIBLE);
                        // A final copy of the holder lets the anonymous listener reach it after
                        // getView has returned.
                        final ViewHolder finalViewHolder = viewHolder;
                        BitmapUtil.getInstance().display(viewHolder.producticon, pcHome, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            //备注信息
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // If the row was recycled for another product while the icon
                                // loaded, the tag now points to a different object and the stale
                                // saving note is not written.
                                if (finalViewHolder.remarkInfo.getTag() != productvo) {
                                    return;
                                }
                                // The note appears only when remarkPmInfo is not null and not the
                                // literal text "null" and tagCode is not null; for example
                                // remarkPmInfo "8" shows the saving label above "￥8" on two lines.
                                // Otherwise the text is cleared and the view stays hidden from the
                                // reset above.
                                if (remarkPmInfo != null && !remarkPmInfo.equals("null") && tagCode != null) {
                                    finalViewHolder.remarkInfo.setVisibility(View.VISIBLE);
                                    finalViewHolder.remarkInfo.setText("已省\n\uFFE5" + remarkPmInfo);
                                } else {
                                    finalViewHolder.remarkInfo.setText("");
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                        });


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Integer mLimitNumberPerUser = mProductList.get(position).getLimitNumberPerUser();
        // Shown only for a limit above 0; a limit of 2 gives "限购2件".
        if (mLimitNumberPerUser != null) {
            if (mLimitNumberPerUser.intValue() > 0) {
                viewHolder.limitNumberPerUser.setText("限购" + mLimitNumberPerUser + "件");
                viewHolder.limitNumberPerUser.setVisibility(View.VISIBLE);
            }
        }

        Integer mShoppingCount = mProductList.get(position).getShoppingCount();
        // The minimum-quantity label appears only for counts above 2, so a count of 1 or 2 shows
        // nothing here.
        if (mShoppingCount != null) {
            if (mShoppingCount.intValue() > 2) {
                viewHolder.shoppingCount.setText(mShoppingCount + "件起购");
                viewHolder.shoppingCount.setVisibility(View.VISIBLE);
            }
        }

        List<Integer> promType = mProductList.get(position).getPromType();
        if (promType != null) {
            // Cleared first because the map still holds the entries of whichever row was bound
            // before.
            mProductPromotion.clear();
            // keys order the promotion tags: a = gift, b = reduce, c = discount, d = change
            for (int i = 0; i < promType.size(); i++) {
                // Codes that share a key, such as 7 and 4, or a repeated code, keep only the last
                // one put, so each tag appears at most once and at most four keys result; codes
                // other than 1, 2, 4, 5, 6, 7 and 11 add nothing.
                Integer type = promType.get(i);
                if (type.intValue() == 1) {
                    mProductPromotion.put("b", type);
                } else if (type.intValue() == 7 || type.intValue() == 4) {
                    mProductPromotion.put("a", type);
                } else if (type.intValue() == 11) {
                    mProductPromotion.put("d", type);
                } else if (type.intValue() == 2 | type.intValue() == 5 | type.intValue() == 6) {
                    mProductPromotion.put("c", type);
                }
            }
            Set<String> ss = mProductPromotion.keySet();
            // With both the limit and the minimum-quantity labels shown, at most two promotion
            // tags appear, taken in key order; keys a, b and c give only the gift and reduce tags.
            if (mLimitNumberPerUser != null && mLimitNumberPerUser > 0 && mShoppingCount != null && mShoppingCount > 2) {
                if (mProductPromotion.size() <= 2) {
                    for (String s : ss) {
                        Integer integer = mProductPromotion.get(s);
                        match(viewHolder, integer);
                    }
                } else {
                    List<String> sort = getSort(2);
                    for (int i = 0; i < sort.size(); i++) {
                        Integer integer1 = mProductPromotion.get(sort.get(i));
                        match(viewHolder, integer1);
                    }
                }
            } else if ((mLimitNumberPerUser != null && mLimitNumberPerUser > 0) || (mShoppingCount != null && mShoppingCount > 2)) {
                if (mProductPromotion.size() <= 3) {
                    for (String s : ss) {
                        Integer integer = mProductPromotion.get(s);
                        match(viewHolder, integer);
                    }
                } else {
                    List<String> sort = getSort(3);
                    for (int i = 0; i < sort.size(); i++) {
                        Integer integer1 = mProductPromotion.get(sort.get(i));
                        match(viewHolder, integer1);
                    }
                }
            } else {
                // With neither label shown every collected tag appears, up to four.
                for (String s : ss) {
                    Integer integer = mProductPromotion.get(s);
                    match(viewHolder, integer);
                }
            }
        }

        String productName = mProductList.get(position).getCnName();
        if (productName.length() > 10) {
        }
        viewHolder.productName.setText(productName);
        String nameSubtitle = mProductList.get(position).getNameSubtitle();
        // An empty subtitle is set to "" so a recycled row does not keep the previous product's
        // subtitle.
        if (!TextUtils.isEmpty(nameSubtitle)) {
            viewHolder.productSubtitle.setText(nameSubtitle);
        } else {
            viewHolder.productSubtitle.setText("");
        }


        // A null stock hides the stock tag; with stock above 0 the low-stock tag shows when the
        // warning level is at least the stock, for example stock 3 and warning level 5.
        if (mProductList.get(position).getStockNum() != null) {
            if (productvo.getStockNum().intValue() > 0) {
                if (productvo.getWarningStockNum() != null && productvo.getWarningStockNum().intValue() >= productvo.getStockNum().intValue()) {
                    viewHolder.productFewTag.setVisibility(View.VISIBLE);
                    viewHolder.productFewTag.setText("库存紧张");
                    viewHolder.productFewTag.setTextColor(mContext.getResources().getColor(R.color.orange_ff9800));
                } else {
                    viewHolder.productFewTag.setVisibility(View.GONE);
                }
            } else if (productvo.getCanBuy() != null && !productvo.getCanBuy()) {
                viewHolder.productFewTag.setVisibility(View.VISIBLE);
                viewHolder.productFewTag.setText("暂无库存");
                viewHolder.productFewTag.setTextColor(mContext.getResources().getColor(R.color.gray_bdbdbd));
                viewHolder.productCart.setBackgroundResource(R.drawable.cart_disable);
                viewHolder.productCart.setEnabled(false);
            } else {
                viewHolder.productFewTag.setVisibility(View.GONE);
            }
        } else {
            viewHolder.productFewTag.setVisibility(View.GONE);
        }

        String mPmid = mProductList.get(position).getPmId().toString();
        mPmidList.add(mPmid);

        //商品价格
        String priceStr = "￥" + productvo.getPrice().toString();
        int priceLen = priceStr.length();
        // The text is split at its first '.': the currency sign keeps normal size, the
        // whole-number part is scaled 1.4 times and the point with the decimals 1.1 times. For
        // "￥12.50" the point index is 3, so "12" spans 1 to 3 and ".50" spans 3 to 6.
        int pointIdx = priceStr.indexOf(".");

        SpannableStringBuilder cnPriceSp = new SpannableStringBuilder(priceStr);
        cnPriceSp.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cnPriceSp.setSpan(new RelativeSizeSpan(1.4f), 1, pointIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cnPriceSp.setSpan(new RelativeSizeSpan(1.1f), pointIdx, priceLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.productPrice.setText(cnPriceSp);

        //加入购物车
        Button mCart = viewHolder.productCart;
        // A new listener replaces the old one on every bind, so a click always uses this row's
        // current position.
        mCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long pmId = mProductList.get(position).getPmId();
                // The click is recorded with its position and pmId before the add-to-cart intent
                // starts.
                SearchTracker.trackPosition(position, pmId + "", 1);

                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("pmId", Long.toString(pmId));
                // The quantity sent to the cart is the minimum quantity when it is above 1,
                // otherwise 1; a count of 3 sends "3".
                if (mShoppingCount != null && mShoppingCount > 1) {
                    hashMap.put("num", mShoppingCount + "");
                } else {
                    hashMap.put("num", "1");
                }
                hashMap.put("addType", "1");
                hashMap.put("mobileBizType", "6");
                Intent intent = AppContext.getUrlIntent("sam://addcart", null, hashMap);
                mContext.startActivity(intent);
            }
        });
        // The row click opens the product detail, and the detail intent passes the id under the
        // key "pmid".
        convertView.setOnClickListener(new OnProductItemClickListener(productvo));

        return convertView;
    }


    /**
     * Maps one promotion code to its tag view. Any code other than 1, 4, 7 and 11 shows the
     * discount tag, and here that branch only receives 2, 5 or 6, since no other code enters the
     * map.
     */
    private void match(ViewHolder viewHolder, Integer integer) {
        switch (integer) {
            case 1:
                viewHolder.reduce.setVisibility(View.VISIBLE);
                break;
            case 7:
            case 4:
                viewHolder.give.setVisibility(View.VISIBLE);
                break;
            case 11:
                viewHolder.change.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.discount.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the first count keys of the TreeMap in ascending order; count 2 over keys a, c and d
     * gives a and c, and a map with fewer keys than count returns all of them.
     */
    private List<String> getSort(int count) {
        Set<String> ss1 = mProductPromotion.keySet();
        Iterator<String> iterator = ss1.iterator();
        int index = 0;
        List<String> sortList = new ArrayList<String>();
        while (iterator.hasNext() && (index < count)) {
            String next = iterator.next();
            sortList.add(next);
            index++;
        }

        return sortList;
    }


    /**
     * Holds the child views that are looked up once per inflated row and reused while the row is
     * recycled.
     */
    static class ViewHolder {
        ImageView productImg;
        ImageView producticon;//商家商品图标
        TextView productFewTag;
        TextView productPrice;
        Button productCart;
        ImageView productTag;
        TextView productName;
        TextView productSubtitle;
        TextView shoppingCount;//商家文字标签
        TextView limitNumberPerUser;//商家文字标签
        TextView give;
        TextView reduce;
        TextView change;
        TextView discount;
        TextView remarkInfo;
    }

    /**
     * 获取已显示的商品id集合
     */
    public List<String> getPmidList() {
        return mPmidList;
    }

    /**
     * 获取当前view起始position
     */
    public int getRootPosition() {
        return rootPosition;
    }

    public void setRootPosition(int rootPosition) {
        this.rootPosition = rootPosition;
    }

    /**
     * Empties the product list and redraws; mPmidList and rootPosition keep their values.
     */
    public void removeAllItems() {
        mProductList.clear();
        notifyDataSetChanged();
    }

    /**
     * Captures the product when the row is bound, not its position, so a click opens the product
     * that the row showed.
     */
    class OnProductItemClickListener implements View.OnClickListener {
        private SearchProductVO productVO;

        public OnProductItemClickListener(SearchProductVO productVO) {
            this.productVO = productVO;
        }

        @Override
        public void onClick(View view) {
            long pmId = productVO.getPmId();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("pmid", Long.toString(pmId));
            Intent intent = AppContext.getUrlIntent("sam://productdetail", null, hashMap);
            mContext.startActivity(intent);
        }
    }
}
