/*
 * Binds a list of CloudSourceVO items into horizontal product cells and reuses views through a
 * Holder kept in each view's tag. Each cell shows the banner image, name and price. When the
 * product's pmId appears in the tag map, the cell also shows a flag icon, whose URL is read from a
 * JSON string, and a savings label. The last cell can also show a footer that opens a category
 * page, using the reserved value of the first item in the list.
 */
package com.mivilor.main.sam.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.core.vo.home.BusinessTagAppVo;
import com.mivilor.main.core.vo.home.CloudSourceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalAdapter extends BaseAdapter {
    private MainActivity mContext;
    private LayoutInflater mInflater;
    /**
     * 横滑列表数据
     */
    public List<CloudSourceVO> mListData;
    /**
     * 商品pmid，限购商品标签
     */
    public HashMap<Long, BusinessTagAppVo> mProductMap = new HashMap<Long, BusinessTagAppVo>();

    private List<String> mPmidList = new ArrayList<String>();

    /**
     * The tag map may be null or empty; getView checks both before looking up any tags.
     */
    public HorizontalAdapter(MainActivity context, List<CloudSourceVO> listData, HashMap<Long, BusinessTagAppVo> mBussinessTag) {
        this.mContext = context;
        this.mProductMap = mBussinessTag;
        this.mListData = listData;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A new cell is inflated when there is no recycled view or the recycled view carries no
        // Holder tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.home_horizontal_product_item, parent, false);
            holder = new Holder();

            holder.image = (ImageView) convertView.findViewById(R.id.horizontal_product_big_image);

            holder.title = (TextView) convertView.findViewById(R.id.product_title);

            holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);

            holder.price = (TextView) convertView.findViewById(R.id.product_price);

            holder.productFlagIcon = (ImageView) convertView.findViewById(R.id.horizontal_product_flag);

            holder.remarkInfor = (TextView) convertView.findViewById(R.id.tag_remark);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.home_horizontal_item_layout);
            holder.footviewLayout = (LinearLayout) convertView.findViewById(R.id.home_horizontal_footer_view_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (position == mListData.size() && mListData.size() >= 2) {

        } else {
            final CloudSourceVO cloudSourceVO = mListData.get(position);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.footviewLayout.setVisibility(View.GONE);
            // A recycled cell may still show the previous item's flag and label, so both are
            // cleared before this item is bound.
            holder.productFlagIcon.setImageDrawable(null);
            holder.productFlagIcon.setVisibility(View.GONE);
            holder.remarkInfor.setVisibility(View.GONE);
            // The tag records which item now owns this cell, so the async icon callback can tell
            // whether its result is still wanted.
            holder.remarkInfor.setTag(cloudSourceVO);
            BitmapUtil.getInstance().display(holder.image, cloudSourceVO.getBannerPicture());              //商品图片
            holder.title.setText(cloudSourceVO.getName()); //商品名
            holder.price.setText(Util.getPriceString(cloudSourceVO.getProduct().getPrice()));
            // Tags are looked up by the product's pmId as a Long key, and only when the map has
            // entries.
            if (mProductMap != null && mProductMap.size() > 0) {
                Long mPmId = mListData.get(position).getProduct().getPmId();
                BusinessTagAppVo businessTagAppVO = mProductMap.get(mPmId); //限购
                if (businessTagAppVO != null) {
                    holder.productFlagIcon.setVisibility(View.VISIBLE);
                    //给限制商品的商品标识添加图标
                    if (businessTagAppVO.getTagImageUrl() != null && businessTagAppVO.getRemarkPmInfo() != null) {
                        // The tag image value is converted to a string and parsed as a JSON
                        // object. Its "wireLessHome" field gives the icon URL; a non-string or
                        // empty value skips both the icon and the label.
                        String tagStr = String.valueOf(businessTagAppVO.getTagImageUrl());
                        final String remarkPmInfo = businessTagAppVO.getRemarkPmInfo();
                        final String tagCode = businessTagAppVO.getTagCode();

                        try {
                            JSONObject obj = new JSONObject(tagStr);
                            final Object url = obj.get("wireLessHome");
                            if (url instanceof String && !TextUtils.isEmpty((String) url)) {
                                BitmapUtil.getInstance().display(holder.productFlagIcon, (String) url, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        // The cell may have been rebound to another item before
                                        // loading finished. The identity check against the tag
                                        // drops this stale callback.
                                        if (holder.remarkInfor.getTag() != cloudSourceVO) {
                                            return;
                                        }
                                        // The label is shown only when remarkPmInfo is not the
                                        // literal text "null" and tagCode is non-null. A value of
                                        // "12.5" is shown as "已省" on one line and "￥12.5" on the
                                        // next.
                                        if (!remarkPmInfo.equals("null") && remarkPmInfo != null && tagCode != null) {
                                            holder.remarkInfor.setVisibility(View.VISIBLE);
                                            holder.remarkInfor.setText("已省\n￥" + remarkPmInfo);
                                        } else {
                                            holder.remarkInfor.setText("");
                                            holder.remarkInfor.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });

                                // The same rule is applied at once, so the label is visible before
                                // the icon finishes loading; the callback applies it again after
                                // the load.
                                if (!remarkPmInfo.equals("null") && remarkPmInfo != null && tagCode != null) {
                                    holder.remarkInfor.setVisibility(View.VISIBLE);
                                    holder.remarkInfor.setText("已省\n￥" + remarkPmInfo);
                                } else {
                                    holder.remarkInfor.setText("");
                                    holder.remarkInfor.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            String pmId = mListData.get(position).getProduct().getPmId().toString();
            mPmidList.add(pmId);
            holder.footviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListData.get(0).getReserved() != null){
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("reserved", mListData.get(0).getReserved());
                        Intent intent = AppContext.getUrlIntent("sam://category","home",param);
                        AppContext.startActivity(intent);
                    }else{
                        Lg.e("reserved", "reserved:null");
                    }
                }
            });
            // Only the last position gets the footer, and only when item 0 has a non-empty
            // reserved value. Alpha 128 out of 255 draws the footer background at about half
            // opacity.
            if (position == mListData.size() - 1) {
                String reserved = mListData.get(0).getReserved();
                if (reserved != null && reserved.length() > 0) {
                    holder.footviewLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.footviewLayout.setVisibility(View.GONE);
                }
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.footviewLayout.getBackground().setAlpha(128);
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // The count equals the list size, so getView receives positions 0 to size-1.
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    private static class Holder {
        public ImageView image;
        public TextView title;
        public TextView subTitle;
        public TextView price;
        public TextView remarkInfor;
        public ImageView productFlagIcon;
        public RelativeLayout itemLayout;
        public LinearLayout footviewLayout;
    }
}
