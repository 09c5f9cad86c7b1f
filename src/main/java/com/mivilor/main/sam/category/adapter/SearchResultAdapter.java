package com.mivilor.main.sam.category.adapter;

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
import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.tracker.categoryTracker;
import com.mivilor.main.sam.category.vo.BusinessTagAppVO;
import com.mivilor.main.sam.category.vo.SearchProductVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultAdapter extends BaseAdapter{

    private CategoryActivity mContext;
    /**
     * Tag data keyed by pmId; it may be null or empty, in which case no row gets a tag icon or
     * savings note.
     */
    private HashMap<Long,BusinessTagAppVO> mProductMap = new HashMap<Long, BusinessTagAppVO>();
    private List<SearchProductVO> mProductList = new ArrayList<SearchProductVO>();
    /**
     * Scratch map rebuilt for each row in getView. Its TreeMap ordering by key ("a" < "b" < "c" <
     * "d") decides which promotion badges win when there are too many to show.
     */
    private TreeMap<String ,Integer> mProductPromotion = new TreeMap<String,Integer>();
    private List<Integer> ls = new ArrayList<Integer>();
    private int rootPosition = 1;

    /**
     * The activity must be a CategoryActivity or the cast throws. The list and map are kept by
     * reference, so changes the caller makes to them show up here after notifyDataSetChanged.
     */
    public SearchResultAdapter(Activity mContext,
                               List<SearchProductVO> mlistvo,HashMap<Long,BusinessTagAppVO> longBusinessTagAppVOHashMap) {
        this.mContext = (CategoryActivity)mContext;
        this.mProductMap = longBusinessTagAppVOHashMap;
        this.mProductList = mlistvo;
    }

    /**
     * A null product list is treated as empty, so the list shows no rows instead of failing.
     */
    public int getCount() {
        return mProductList != null ? mProductList.size() : 0;
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Rows are recycled through ViewHolder, so every optional widget must be reset before binding.
     * Otherwise badges, the tag icon or a disabled cart from an earlier product would stay on the
     * reused row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.category_product_item, null);
            viewHolder.productImg = (ImageView) convertView.findViewById(R.id.search_product_img);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.search_product_name);
            viewHolder.productFewTag = (TextView) convertView.findViewById(R.id.search_few_tag);
            viewHolder.productPrice = (TextView) convertView.findViewById(R.id.search_product_price);
            viewHolder.productCart = (Button) convertView.findViewById(R.id.search_product_cart);
            viewHolder.productTag = (TextView) convertView.findViewById(R.id.search_product_subtitle);
            viewHolder.producticon = (ImageView)convertView.findViewById(R.id.product_icon);
            viewHolder.shoppingCount = (TextView)convertView.findViewById(R.id.category_product_shoppingCount);
            viewHolder.limitNumberPerUser = (TextView)convertView.findViewById(R.id.category_product_limitNumberPerUser);
            viewHolder.give = (TextView)convertView.findViewById(R.id.category_product_Give);
            viewHolder.reduce = (TextView)convertView.findViewById(R.id.category_product_Reduce);
            viewHolder.discount = (TextView)convertView.findViewById(R.id.category_product_Discount);
            viewHolder.change = (TextView)convertView.findViewById(R.id.category_product_Change);
            viewHolder.remarkInfo = (TextView)convertView.findViewById(R.id.tag_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Put the cart button and every badge back to their defaults; the steps below turn on only
        // what this product needs.
        viewHolder.productCart.setBackgroundResource(R.drawable.cart_normal);
        viewHolder.productCart.setEnabled(true);
        viewHolder.shoppingCount.setVisibility(View.GONE);
        viewHolder.limitNumberPerUser.setVisibility(View.GONE);
        viewHolder.give.setVisibility(View.GONE);
        viewHolder.reduce.setVisibility(View.GONE);
        viewHolder.change.setVisibility(View.GONE);
        viewHolder.discount.setVisibility(View.GONE);
        viewHolder.producticon.setVisibility(View.GONE);
        viewHolder.remarkInfo.setVisibility(View.GONE);
        final SearchProductVO productvo = mProductList.get(position);
        // The product object set as this tag is what the async image callback compares against. It
        // tells the callback whether the row still shows the same product when the load finishes.
        viewHolder.remarkInfo.setTag(productvo);
        if (!TextUtils.isEmpty(productvo.getMidleDefaultProductUrl())) {
            BitmapUtil.getInstance().display(viewHolder.productImg,
                    productvo.getMidleDefaultProductUrl(),mContext.getResources().getDrawable(R.drawable.category_product_default_icon),
                    true,false);
        } else {
            BitmapUtil.getInstance().display(viewHolder.productImg,
                    "drawable://" + R.drawable.category_product_default_icon,
                    true,false);
        }
        final Long pmId = mProductList.get(position).getPmId();

        // The tag icon and savings note appear only when the map holds an entry for this row's
        // pmId.
        if (mProductMap != null ) {
            if (mProductMap.size() > 0) {
                final BusinessTagAppVO businessTagAppVO = mProductMap.get(pmId);
                if (null != businessTagAppVO) {//产品列表标签平台

                    String tagImageUrl = businessTagAppVO.getTagImageUrl();
                    final String remarkPmInfo = businessTagAppVO.getRemarkPmInfo();
                    final String tagCode = businessTagAppVO.getTagCode();
                    JSONObject js = null;
                    try {
                        // The tag image field holds JSON, and only its "wireLessSearch" entry is
                        // used here. If that key is missing or the text isn't valid JSON, a
                        // JSONException is thrown and caught, and the row shows no tag icon.
                        js = new JSONObject(tagImageUrl);
                        String pcHome = (String)js.get("wireLessSearch");
                        if (!TextUtils.isEmpty(pcHome)){
                            viewHolder.producticon.setVisibility(View.VISIBLE);
                            final ViewHolder finalViewHolder = viewHolder;
                            BitmapUtil.getInstance().display(viewHolder.producticon, pcHome, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // The row may have been recycled for another product while the
                                    // icon loaded. Comparing the tag with this product stops the
                                    // savings note from landing on the wrong row.
                                    if (finalViewHolder.remarkInfo.getTag() != productvo) {
                                        return;
                                    }
                                    // The savings note needs a remark that is neither null nor the
                                    // literal text "null", plus a non-null tag code. In every
                                    // other case the text is cleared and the note stays hidden.
                                    if (remarkPmInfo!=null && !remarkPmInfo.equals("null") && tagCode!=null) {

                                        finalViewHolder.remarkInfo.setVisibility(View.VISIBLE);
                                        finalViewHolder.remarkInfo.setText("已省\n￥"+remarkPmInfo);

                                    }else{
                                        finalViewHolder.remarkInfo.setText("");
                                    }

                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        String nameSubtitle = mProductList.get(position).getNameSubtitle();
        if (!TextUtils.isEmpty(nameSubtitle)){
            viewHolder.productTag.setText(nameSubtitle);
        }else{
            viewHolder.productTag.setText("");
        }
        // A purchase limit of 1 or more shows the "限购N件" badge. It also uses up one of the three
        // badge slots counted further down.
        final Integer mLimitNumberPerUser = mProductList.get(position).getLimitNumberPerUser();
        if (mLimitNumberPerUser!= null && mLimitNumberPerUser > 0){
            viewHolder.limitNumberPerUser.setText("限购"+mLimitNumberPerUser+"件");
            viewHolder.limitNumberPerUser.setVisibility(View.VISIBLE);
        }
        final Integer  mShoppingCount = mProductList.get(position).getShoppingCount();
        // The minimum-purchase badge appears only for counts above 2. The cart click below sends
        // the count as the quantity once it is above 1.
        if (mShoppingCount != null && mShoppingCount > 2){
            viewHolder.shoppingCount.setText(mShoppingCount+"件起购");
            viewHolder.shoppingCount.setVisibility(View.VISIBLE);
        }

        List<Integer> promType = mProductList.get(position).getPromTypes();
        if (promType != null){
            // The map is shared across rows, so it has to be emptied before the types for this row
            // go in.
            mProductPromotion.clear();
            for (int i =0 ;i< promType.size();i++){
                Integer type = promType.get(i);
                // Types fold into four keys: 7 and 4 go to "a" (give), 1 to "b" (reduce), 2, 5 and
                // 6 to "c" (discount), 11 to "d" (change). Types that share a key keep only the
                // last one seen. Any other type is dropped.
                if (type == 1){
                    mProductPromotion.put("b",type);
                }else if (type == 7 || type ==4){
                    mProductPromotion.put("a",type);
                }else if (type == 11){
                    mProductPromotion.put("d",type);
                }else if (type == 2 | type ==5 |type==6 ){
                    mProductPromotion.put("c",type);
                }
            }
            // Limit and minimum-purchase badges share three slots with promotions. Both shown
            // leaves 1 slot, one shown leaves 2, none leaves 3. For example, types [1, 11, 5, 7]
            // with only a limit badge give keys a, b, c, d, and getSort(2) keeps a and b, which
            // shows give and reduce.
            if (mLimitNumberPerUser != null &&  mLimitNumberPerUser> 0 && mShoppingCount != null && mShoppingCount > 2) {
                //限购 起购 都有了
                if (mProductPromotion.size() <= 1){
                    for (String pmId1:mProductPromotion.keySet()){
                        Integer integer = mProductPromotion.get(pmId1);
                        match(viewHolder,integer);
                    }
                }else{
                    List<String> keyMax = getSort(1);
                    for (int i = 0 ; i< keyMax.size();i++){
                        Integer integer1 = mProductPromotion.get(keyMax.get(i));
                        match(viewHolder,integer1);
                    }
                }
            }
            else if ((mLimitNumberPerUser != null && mLimitNumberPerUser > 0) || (mShoppingCount != null && mShoppingCount > 2)) {
                if (mProductPromotion.size() <= 2){
                    for (String num:mProductPromotion.keySet()){
                        Integer integer = mProductPromotion.get(num);
                        match(viewHolder,integer);
                    }
                }else{
                    List<String> keyMax = getSort(2);
                    for (int i = 0 ; i< keyMax.size();i++){
                        Integer integer1 = mProductPromotion.get(keyMax.get(i));
                        match(viewHolder,integer1);
                    }
                }
            }else{
                if (mProductPromotion.size() <= 3){
                    for (String num:mProductPromotion.keySet()){
                        Integer integer = mProductPromotion.get(num);
                        match(viewHolder,integer);
                    }
                }else{
                    List<String> keyMax = getSort(3);
                    for (int i = 0 ; i< keyMax.size();i++){
                        Integer integer1 = mProductPromotion.get(keyMax.get(i));
                        match(viewHolder,integer1);
                    }
                }

            }
        }
        String productName = mProductList.get(position).getCnName();
        if (productName.length()> 10){

        }
        viewHolder.productName.setText(productName);
        // A null stock number hides the stock tag. A positive stock shows "库存紧张" in orange only
        // when the warning level is at or above the stock. For example, warning 5 and stock 3
        // shows it.
        if (mProductList.get(position).getStockNum() != null) {
            if (productvo.getStockNum() > 0) {
                if (productvo.getWarningStockNum() != null
                        && productvo.getWarningStockNum() >= productvo.getStockNum()) {
                    viewHolder.productFewTag.setVisibility(View.VISIBLE);
                    viewHolder.productFewTag.setText("库存紧张");
                    viewHolder.productFewTag.setTextColor(mContext.getResources()
                            .getColor(R.color.orange_ff9800));
                } else {
                    viewHolder.productFewTag.setVisibility(View.GONE);
                }
            } else {
                // At zero or negative stock the cart is always disabled. The "暂无库存" tag is visible
                // only when canBuy is explicitly false, though its text and color are set either
                // way.
                if (productvo.getCanBuy() != null && !productvo.getCanBuy())
                    viewHolder.productFewTag.setVisibility(View.VISIBLE);
                else
                    viewHolder.productFewTag.setVisibility(View.GONE);
                viewHolder.productFewTag.setText("暂无库存");
                viewHolder.productFewTag.setTextColor(mContext.getResources().getColor(
                        R.color.gray_bdbdbd));
                viewHolder.productCart.setBackgroundResource(R.drawable.cart_disable);
                viewHolder.productCart.setEnabled(false);
            }
        } else {
            viewHolder.productFewTag.setVisibility(View.GONE);
        }

        // The price text is split into three size spans: the currency sign, the integer part and
        // the part from the decimal point on. For example, "￥12.5" has pointIdx 3 and length 5, so
        // [0,1) is 1.0x, [1,3) is 1.4x and [3,5) is 1.1x.
        String priceStr = "￥"+productvo.getPrice().toString();
        int priceLen = priceStr.length();
        int pointIdx = priceStr.indexOf(".");
        SpannableStringBuilder cnPriceSp = new SpannableStringBuilder(priceStr);
        cnPriceSp.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cnPriceSp.setSpan(new RelativeSizeSpan(1.4f), 1,pointIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cnPriceSp.setSpan(new RelativeSizeSpan(1.1f),pointIdx,priceLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.productPrice.setText(cnPriceSp);

        final Button mCart = viewHolder.productCart;
        mCart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tab index is sent as 1-based, while the row position is sent as the 0-based
                // value.
                categoryTracker.trackRootcategoryAddcart(mContext.tabPosition+1,position,""+String.valueOf(pmId),1);
                long pmId = mProductList.get(position).getPmId();
                // A pmId of zero is replaced by a fixed id before the request is built.
                if (0 == pmId) {
                    pmId = 7394089;
                }
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("pmId",  Long.toString(pmId));
                // The quantity is the minimum-purchase count when that count is above 1; otherwise
                // it is 1.
                if (mShoppingCount != null && mShoppingCount > 1) {
                    p.put("num", ""+String.valueOf(mShoppingCount));
                } else {
                    p.put("num", "1");
                }
                p.put("addType", "1");
                p.put("mobileBizType", "6");
                Intent intent = AppContext.getUrlIntent("sam://addcart", null, p);
                mContext.startActivity(intent);
            }
        });
        // A new listener is attached on each bind, so a recycled row always opens the product it
        // currently shows.
        convertView.setOnClickListener(new OnProductItemClickListener(productvo, position));

        return convertView;
    }

    /**
     * Maps a promotion type to the badge it shows. Types 7 and 4 share the give badge, and any
     * type not listed, here 2, 5 or 6, shows the discount badge.
     */
    private void match(ViewHolder viewHolder, Integer integer) {
        switch (integer){
            case 1:
                // 满减
                viewHolder.reduce.setVisibility(View.VISIBLE);
                break;
            case 7:
                // 赠送
                viewHolder.give.setVisibility(View.VISIBLE);
                break;
            case 4:
                // 赠送
                viewHolder.give.setVisibility(View.VISIBLE);
                break;
            case 11: //换购
                viewHolder.change.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.discount.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the first max keys of mProductPromotion in ascending key order, or all of them when
     * there are fewer. For example, keys {a, c, d} with max 2 give [a, c].
     */
    private List<String> getSort(int max){
        Set<String> keys = mProductPromotion.keySet();
        Iterator<String> i = keys.iterator();
        int num = 0;
        List<String> lst = new ArrayList<String>();
        while (i.hasNext()){
            if (num < max){
                num++;
                String next = i.next();
                lst.add(next);
            }else{
                return lst;
            }
        }
        return lst;
    }

    /**
     * Caches the row's child views in the convertView tag, so findViewById runs only when a row is
     * inflated.
     */
    static class ViewHolder {
        ImageView productImg;
        TextView productName;
        TextView productFewTag;
        TextView productPrice;
        Button productCart;
        TextView productTag;
        ImageView producticon;
        TextView shoppingCount;
        TextView limitNumberPerUser;
        TextView give;
        TextView reduce;
        TextView discount;
        TextView change;
        TextView remarkInfo;
    }

    /**
     * Holds the product and position captured at bind time; the click uses these values, not a new
     * lookup in the list.
     */
    class OnProductItemClickListener implements View.OnClickListener {

        private SearchProductVO productVO;
        private int position;

        public OnProductItemClickListener(SearchProductVO productVO,int position) {
            this.position = position;
            this.productVO = productVO;

        }

        @Override
        public void onClick(View v) {
            // This event reports both the tab and the row as 1-based values, unlike the cart
            // event.
            categoryTracker.track_rootcategory_list(mContext.tabPosition+1,position+1);
            long pmId = productVO.getPmId();
            if (0 == pmId) {
                pmId = 7368784;
            }
            HashMap<String, String> p = new HashMap<String, String>();

            // The detail request uses the lowercase key "pmid", while the cart request uses
            // "pmId".
            p.put("pmid", Long.toString(pmId));
            Intent intent = AppContext.getUrlIntent("sam://productdetail", null, p);
            mContext.startActivity(intent);
        }
    }

    /**
     * Clears the list the caller passed to the constructor, since the adapter holds that same
     * list, and then refreshes the view.
     */
    public void removeAllItems() {
        mProductList.clear();
        notifyDataSetChanged();
    }

    public int getRootPosition() {
        return rootPosition;
    }

    public void setRootPosition(int rootPosition) {
        this.rootPosition = rootPosition;
    }
}
