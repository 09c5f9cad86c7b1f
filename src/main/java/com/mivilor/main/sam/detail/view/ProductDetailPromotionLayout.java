/*
 * Renders a product's promotions as rows grouped by promotion type, with an optional fold toggle.
 * setData drops swap-purchase entries (type 5) and groups the rest into a TreeMap keyed by type.
 * It then inflates one row per entry, in ascending type order: type-2 rows go into
 * NYuanNJianLayout and all others into ProductTagLayout. Folding clips a container that has more
 * than one row to its first row's measured height, and setData offers the toggle only when some
 * container holds more than one row. The refresh, visibility and count methods read the rows
 * setData builds, so they reflect nothing until it has run.
 */
package com.mivilor.main.sam.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.vo.DetailPromotionLevelVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class ProductDetailPromotionLayout extends LinearLayout {

    public static final int TYPE_PROMOTION_CASH = 1;//满减
    public static final int TYPE_PROMOTION_PREFERENTIAL = 2;//优惠
    public static final int TYPE_PROMOTION_DISCOUNT = 3;//满折
    public static final int TYPE_PROMOTION_GIFT = 4;//满赠
    public static final int TYPE_PROMOTION_CHANGE = 5;//换购

    private long merchantId;
    private long pmid;

    /**
     * Tag text colors, indexed by promotion type minus one, so type 1 uses entry 0 and type 5 uses
     * entry 4; setPromotionNameTv parses them with Color.parseColor.
     */
    ArrayList<String> colorList = new ArrayList<String>() {
        {
            add("#F95E65");
            add("#ffc107");
            add("#ce93d8");
            add("#00AEFC");
            add("#FF8A65");
        }
    };

    private List<DetailPromotionLevelVo> mPromotionLevelVos=new ArrayList<DetailPromotionLevelVo>();//除换购外的全部促销
    /**
     * Groups kept by promotion type; because this is a TreeMap, setData walks the keys in
     * ascending order, so a cash group (1) is rendered before a gift group (4).
     */
    private TreeMap<Integer,List<DetailPromotionLevelVo>> listMap=new TreeMap<Integer, List<DetailPromotionLevelVo>>();
    private LinearLayout ProductTagLayout;
    private LinearLayout NYuanNJianLayout;
    private LinearLayout UpAndDownLayout;
    private ImageView UpAndDownView;
    /**
     * True while the containers are clipped to one row; setData resets it to false and each toggle
     * click flips it.
     */
    private boolean isFolded=false;
    /**
     * Number of kept entries whose type is not 2, recomputed by groupPromotionLevelVos;
     * addItemView uses it to decide which first row gets a right margin.
     */
    private int promotionNum=0;
    private String fromPage;

    private Boolean isHaveNN=false;
    private int lineHeight=45;
    public ProductDetailPromotionLayout(Context context) {
        this(context, null);
    }

    public ProductDetailPromotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // lookups below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.product_detail_promotion_layout, this);
        ProductTagLayout=(LinearLayout)findViewById(R.id.product_detail_tag_layout);
        NYuanNJianLayout=(LinearLayout)findViewById(R.id.product_detail_nynj_layout);
        UpAndDownLayout=(LinearLayout)findViewById(R.id.promotion_up_and_down);
        UpAndDownView=(ImageView)findViewById(R.id.promotion_up_and_down_view);
        UpAndDownView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.product_detail_arrow_up));
        // INVISIBLE rather than GONE keeps the toggle's space reserved until setData decides
        // whether it is needed.
        UpAndDownLayout.setVisibility(INVISIBLE);

    }
    /**
     * Clears every row and hides the toggle, but leaves container visibility, isFolded and the
     * stored groups as they were, so setData must run again to show promotions.
     */
    public void setInitStatus(){
        NYuanNJianLayout.removeAllViews();
        ProductTagLayout.removeAllViews();
        UpAndDownLayout.setVisibility(INVISIBLE);

    }
    /**
     * Rebuilds all rows from promotionLevelVos, which must not be null because
     * setPromotionLevelVos iterates it. position counts groups across both containers, so with
     * types 1 and 2 present the cash group gets position 0 and the type-2 group gets position 1.
     */
    public void setData(List<DetailPromotionLevelVo> promotionLevelVos,long merchantId,long pmid,String fromPage){
        this.fromPage = fromPage;
        // Filtering must come before grouping, since groupPromotionLevelVos reads only
        // mPromotionLevelVos.
        setPromotionLevelVos(promotionLevelVos);
        groupPromotionLevelVos();
        this.merchantId=merchantId;
        this.pmid=pmid;
        Iterator<Integer> iterators=listMap.keySet().iterator();
        int position=0;
        // Old rows are cleared here, after grouping, so each call replaces the rows rather than
        // appending to them.
        ProductTagLayout.removeAllViews();
        NYuanNJianLayout.removeAllViews();
        while (iterators.hasNext()){
            Integer key=iterators.next();

            addItemView(key,listMap.get(key),position);
            position++;
        }
        // An empty container is GONE so it takes no space; getPromotionCount later counts only
        // visible containers.
        ProductTagLayout.setVisibility(ProductTagLayout.getChildCount()>0?View.VISIBLE:View.GONE);
        NYuanNJianLayout.setVisibility(NYuanNJianLayout.getChildCount()>0?View.VISIBLE:View.GONE);
        // Each new data set starts expanded, and refreshProductTagLayout restores WRAP_CONTENT
        // heights that an earlier fold may have fixed.
        isFolded=false;
        refreshProductTagLayout();
        // With at most one row per container, folding would hide nothing, so the toggle is hidden
        // and its listener dropped; one cash row plus one type-2 row keeps it hidden, while two
        // cash rows show it.
        if (ProductTagLayout.getChildCount()<=1&&NYuanNJianLayout.getChildCount()<=1){
            UpAndDownLayout.setVisibility(View.INVISIBLE);
            UpAndDownLayout.setClickable(false);
            UpAndDownLayout.setOnClickListener(null);
        }else {
            UpAndDownLayout.setVisibility(View.VISIBLE);
            UpAndDownLayout.setClickable(true);
            UpAndDownLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFolded=!isFolded;
                    refreshProductTagLayout();
                }
            });
        }
    }

    /**
     * When folded, the height comes from the first row's getMeasuredHeight, so it reflects the
     * last measure pass, and a container with a single row keeps its current params. Expanding
     * restores WRAP_CONTENT for both containers, and the arrow drawable follows the state.
     */
    public void refreshProductTagLayout(){
        if (isFolded) {//折叠
                if (ProductTagLayout.getChildCount() > 1)
                    ProductTagLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ProductTagLayout.getChildAt(0).getMeasuredHeight()));
                if (NYuanNJianLayout.getChildCount() > 1)
                    NYuanNJianLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, NYuanNJianLayout.getChildAt(0).getMeasuredHeight()));
                UpAndDownView.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_detail_arrow_down));
        } else {//展开
                ProductTagLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                NYuanNJianLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                UpAndDownView.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_detail_arrow_up));
        }
    }

    /**
     * Inflates one row per entry of a single type group and appends it to that type's container;
     * position is the group's index in setData's key order. Rows are inflated with attachToRoot
     * false and added explicitly below, once their layout params are settled.
     */
    private void addItemView(final Integer type,List<DetailPromotionLevelVo> promotionLevelVoList,int position){
        for(int i=0;i<promotionLevelVoList.size();i++){
            final DetailPromotionLevelVo promotionLevelVo=promotionLevelVoList.get(i);
            LinearLayout promotionItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.product_detail_promotion_layout_item, this, false);

            TextView promotionTagTv =(TextView) promotionItemLayout.findViewById(R.id.product_detail_promotion_type);
            TextView promotionDescribeTv = (TextView)promotionItemLayout.findViewById(R.id.product_detail_promotion_name);
            TextView promotionProductTv =(TextView) promotionItemLayout.findViewById(R.id.product_detail_promotion_product);
            TextView promotionSendTv=(TextView)promotionItemLayout.findViewById(R.id.product_send_over);
            View promotionDivider=promotionItemLayout.findViewById(R.id.product_detail_promotion_divider);
            View paddingView=promotionItemLayout.findViewById(R.id.paddingview);

            // Only the group's first row shows the type tag; INVISIBLE on later rows keeps their
            // text aligned under it.
            if (i == 0) {
                promotionTagTv.setVisibility(View.VISIBLE);
                setPromotionNameTv(promotionTagTv, type);
            }else{
                promotionTagTv.setVisibility(View.INVISIBLE);
            }
            // The padding view is dropped only for the very first row of the whole list.
            if (position==0&&i==0){
                paddingView.setVisibility(View.GONE);
            }else {
                paddingView.setVisibility(View.VISIBLE);
            }
            String promotionStr=promotionLevelVo.getDescription();
            promotionDescribeTv.setText(promotionStr);


            // Gift rows show the first gift's product name, and the sold-out label appears only
            // when its isSoldOut equals 1; null or any other value hides it.
            if (Integer.valueOf(TYPE_PROMOTION_GIFT).equals(type)&&promotionLevelVo!=null&&promotionLevelVo.getGiftList()!=null&&promotionLevelVo.getGiftList().size()>0
                    &&promotionLevelVo.getGiftList().get(0)!=null){
                promotionProductTv.setVisibility(View.VISIBLE);
                promotionProductTv.setText(promotionLevelVo.getGiftList().get(0).getProductName());
                Integer isSoldOut = promotionLevelVo.getGiftList().get(0).getIsSoldOut();
                if (isSoldOut != null) {
                    if (isSoldOut == 1) {
                        promotionSendTv.setVisibility(View.VISIBLE);
                    } else {
                        promotionSendTv.setVisibility(View.GONE);
                    }
                } else {
                    promotionSendTv.setVisibility(View.GONE);
                }
            }else {
                promotionProductTv.setVisibility(View.GONE);
            }
            if (position==0){
                if (promotionProductTv.getVisibility()==View.VISIBLE)
                    lineHeight=45;
                else
                    lineHeight=35;
            }

            // Every group except the first starts with a divider on its first row, separating it
            // from the group above.
            if (position!=0&&i==0){//头部标签需要小灰线
                promotionDivider.setVisibility(View.VISIBLE);
            }else{
                promotionDivider.setVisibility(View.GONE);
            }
            promotionItemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handlePromotionClick(type,promotionLevelVo);
                }
            });

            // For type-2 rows, when no other promotion type exists and the group has more than one
            // entry, the first row added gets a 30dp right margin and later rows get zero. Two
            // type-2 entries alone are an example. In all other cases the rows keep the params
            // inflated from the item layout.
            if (Integer.valueOf(TYPE_PROMOTION_PREFERENTIAL).equals(type)){
                if(promotionNum==0&&promotionLevelVoList.size()>1){
                    if (NYuanNJianLayout.getChildCount()<1){
                        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0,0, DensityUtil.dip2px(getContext(),30),0);
                        promotionItemLayout.setLayoutParams(lp);
                    }else {
                        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0,0,DensityUtil.dip2px(getContext(),0),0);
                        promotionItemLayout.setLayoutParams(lp);
                    }
                }
                NYuanNJianLayout.addView(promotionItemLayout);

            }else {
                // For other types, when there is more than one such entry overall, the first row
                // of ProductTagLayout gets a 30dp right margin. For example, entries of types 1, 1
                // and 4 give promotionNum 3, so the first cash row is inset and the rest are not.
                if (promotionNum>1&&ProductTagLayout.getChildCount()<1) {
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, DensityUtil.dip2px(getContext(), 30), 0);
                    promotionItemLayout.setLayoutParams(lp);
                }else {
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, DensityUtil.dip2px(getContext(), 0), 0);
                    promotionItemLayout.setLayoutParams(lp);
                }
                ProductTagLayout.addView(promotionItemLayout);
            }

        }
    }

    private void handlePromotionClick(int type,DetailPromotionLevelVo promotionLevelVo){
        if(promotionLevelVo.getPromotionId()!=null&&promotionLevelVo.getId()!=null){
            HashMap<String, String> params = new HashMap<String, String>();
            switch (type){
                default:
                    break;
            }
        }
    }

    /**
     * Sets label text, color and background for types 1 to 5; for any other type the tag keeps the
     * text and look it was inflated with.
     */
    private void setPromotionNameTv(TextView nameTv, Integer type) {
        getResources();

        if (Integer.valueOf(TYPE_PROMOTION_CASH).equals(type)) {
            nameTv.setText("满减");
            nameTv.setTextColor(Color.parseColor(colorList.get(0)));
            nameTv.setBackgroundResource(R.drawable.product_promotion_tag_bg_red);

        } else if (Integer.valueOf(TYPE_PROMOTION_PREFERENTIAL).equals(type)) {
            nameTv.setText("优惠");
            nameTv.setTextColor(Color.parseColor(colorList.get(1)));
            nameTv.setBackgroundResource(R.drawable.product_promotion_tag_bg_yellow);
        } else if (Integer.valueOf(TYPE_PROMOTION_DISCOUNT).equals(type)) {
            nameTv.setText("满折");
            nameTv.setTextColor(Color.parseColor(colorList.get(2)));
            nameTv.setBackgroundResource(R.drawable.product_promotion_tag_bg_purple);
        } else if (Integer.valueOf(TYPE_PROMOTION_GIFT).equals(type)) {
            nameTv.setText("满赠");
            nameTv.setTextColor(Color.parseColor(colorList.get(3)));
            nameTv.setBackgroundResource(R.drawable.product_promotion_tag_bg_blue);
        } else if (Integer.valueOf(TYPE_PROMOTION_CHANGE).equals(type)) {
            nameTv.setText("换购");
            nameTv.setTextColor(Color.parseColor(colorList.get(4)));
            nameTv.setBackgroundResource(R.drawable.product_promotion_tag_bg_orange);
        }
    }

    /**
     * Replaces mPromotionLevelVos with every entry except swap-purchase ones (type 5); an entry
     * with a null type is kept, because equals is called on the constant.
     */
    private void setPromotionLevelVos(List<DetailPromotionLevelVo> aPromotionLevelVos){
        mPromotionLevelVos.clear();
        for(DetailPromotionLevelVo promotionLevelVo : aPromotionLevelVos) {
            if (!Integer.valueOf(TYPE_PROMOTION_CHANGE).equals(promotionLevelVo.getPromotionType()))
                mPromotionLevelVos.add(promotionLevelVo);
        }
    }

    /**
     * Buckets entries by type, keeping input order within each bucket, and counts the non-type-2
     * entries into promotionNum; for example, types 1, 2, 1 give buckets {1:[first, third],
     * 2:[second]} and promotionNum 2.
     */
    private void groupPromotionLevelVos(){
        listMap.clear();
        promotionNum=0;
        for(DetailPromotionLevelVo promotionLevelVo : mPromotionLevelVos){
            if (!Integer.valueOf(TYPE_PROMOTION_PREFERENTIAL).equals(promotionLevelVo.getPromotionType()))
                promotionNum++;
            if(listMap.containsKey(promotionLevelVo.getPromotionType())){
                listMap.get(promotionLevelVo.getPromotionType()).add(promotionLevelVo);
            }else{
                List<DetailPromotionLevelVo> promotionLevelVoList = new ArrayList<DetailPromotionLevelVo>();
                promotionLevelVoList.add(promotionLevelVo);
                listMap.put(promotionLevelVo.getPromotionType(), promotionLevelVoList);
            }
        }
    }

    /**
     * Applies the given visibility to both containers only when at least one row exists; the
     * toggle changes only when a container has more than one row, and otherwise stays as setData
     * left it.
     */
    public void setProductPromotionTagVisible(int visible){
        if(ProductTagLayout.getChildCount()>0||NYuanNJianLayout.getChildCount()>0){
            ProductTagLayout.setVisibility(visible);
            NYuanNJianLayout.setVisibility(visible);
            // The toggle follows the same row-count rule as in setData.
            if (ProductTagLayout.getChildCount()>1||NYuanNJianLayout.getChildCount()>1)
                UpAndDownLayout.setVisibility(visible);
        }
    }

    /**
     * Sums the rows of visible containers, so it returns 0 after
     * setProductPromotionTagVisible(GONE) or before any data has produced rows.
     */
    public int getPromotionCount() {
        int promotionItemCount = 0;
        if (ProductTagLayout.getVisibility() == VISIBLE) {
            promotionItemCount += ProductTagLayout.getChildCount();
        }
        if (NYuanNJianLayout.getVisibility()==VISIBLE) {
            promotionItemCount += NYuanNJianLayout.getChildCount();
        }
        return promotionItemCount;
    }
}
