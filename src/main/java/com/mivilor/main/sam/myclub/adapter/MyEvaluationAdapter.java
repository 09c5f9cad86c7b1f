/*
 * Binds each ProductExperience in the user's own review list to a recycled row showing the product
 * image, score label, title, review text and date, plus an optional first reply and an optional
 * appended review. getView caches the row's child views in a ViewHolder kept as the row's tag. On
 * every call it resets each visibility, text and click listener, so a recycled row keeps nothing
 * from the item it showed before. The operation icon opens an ActionSheetDialog whose items start
 * AddEvaluationActivity or AlterEvaluationActivity for a result through the hosting
 * MyEvaluationActivity, passing the review id as "peid".
 */
package com.mivilor.main.sam.myclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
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
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.AddEvaluationActivity;
import com.mivilor.main.sam.myclub.activity.AlterEvaluationActivity;
import com.mivilor.main.sam.myclub.activity.MyEvaluationActivity;
import com.mivilor.main.sam.myclub.dialog.ActionSheetDialog;
import com.mivilor.main.sam.myclub.vo.ExperienceAppendExp;
import com.mivilor.main.sam.myclub.vo.ExperienceReply;
import com.mivilor.main.sam.myclub.vo.ProductExperience;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MyEvaluationAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holder of the row being bound; every getView overwrites it at the start, so it only has
     * meaning within a single call.
     */
    private ViewHolder viewHolder;
    /**
     * Backing list held by reference, not copied; getCount and getItem read it directly, so it
     * must be non-null when the adapter is used.
     */
    List<ProductExperience> allDatas;

    public MyEvaluationAdapter() {
        super();
    }
    /**
     * The context must be a MyEvaluationActivity, because the sheet actions cast it to start the
     * add and edit screens for a result.
     */
    public MyEvaluationAdapter(Context context,
                               List<ProductExperience> allDatas) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.allDatas = allDatas;
    }

    @Override
    public int getCount() {
        return allDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return allDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductExperience evaluationVo = allDatas.get(position);
        ExperienceAppendExp productExpAppend = evaluationVo.getProductExpAppend();

        // A recycled row already carries its holder as the tag. Only a new row inflates the layout
        // and runs the findViewById lookups, once each.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.myclub_myevaluation_item,
                    null);
            viewHolder.itemGoodsImg = (ImageView) convertView
                    .findViewById(R.id.item_goods_img);
            viewHolder.itemCommentevel = (TextView) convertView
                    .findViewById(R.id.item_commentevel);
            viewHolder.itemGoodsTitle = (TextView) convertView
                    .findViewById(R.id.item_goods_title);
            viewHolder.itemContent = (TextView) convertView
                    .findViewById(R.id.item_content);
            viewHolder.itemTime = (TextView) convertView
                    .findViewById(R.id.item_time);
            viewHolder.itemOperation = (ImageView) convertView
                    .findViewById(R.id.item_operation);
            viewHolder.itemAddtime = (TextView) convertView
                    .findViewById(R.id.item_addtime);
            viewHolder.itemaddcontent = (TextView) convertView
                    .findViewById(R.id.item_addcontent);
            viewHolder.itemAdditionalComments = (LinearLayout) convertView
                    .findViewById(R.id.item_additional_comments);
            viewHolder.itemCustom = (RelativeLayout) convertView.findViewById(R.id.item_custom_layout);
            viewHolder.commentReply = (TextView) convertView.findViewById(R.id.comment_reply_people);
            convertView.setTag(viewHolder);
        }

        // Only the first reply is shown, and only when the list is non-null, the reply count is
        // positive, and both its name and content are non-empty. Every other case hides the block,
        // which also clears a reply left over on a recycled row.
        List<ExperienceReply> replyList = evaluationVo.getReplyList();
        int replyCount = evaluationVo.getReplyCount();
        if (replyList!=null && replyCount > 0) {
            String name = replyList.get(0).getEndUserName();
            String content = replyList.get(0).getReplyContent();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(content)) {
                viewHolder.itemCustom.setVisibility(View.VISIBLE);
                // Name and content are joined with a full-width colon.
                viewHolder.commentReply.setText(name + "：" + content);
            } else {
                viewHolder.itemCustom.setVisibility(View.GONE);
            }
        } else {
            viewHolder.itemCustom.setVisibility(View.GONE);
        }


        // The append block shows only when the review has an appended review. It is hidden
        // otherwise, so a recycled row loses any earlier append.
        if (productExpAppend != null) {
            viewHolder.itemAdditionalComments.setVisibility(View.VISIBLE);
            Date timeNowDate = new Date();
            long timeNow = productExpAppend.getCreateTime().getTime();
            long timeComment = evaluationVo.getCreatetime().getTime();
            TimeZone timeZone = TimeZone.getDefault();
            timeNow += timeZone.getOffset(timeNow);
            timeComment += timeZone.getOffset(timeComment);
            // Both times are shifted by the device's default time zone offset, so dividing by
            // 86,400,000 gives whole local day numbers and this counts local midnights crossed,
            // not full 24-hour spans. For example, a review at 23:00 and an append at 01:00 the
            // next day give 1, while an append 20 hours later on the same local day gives 0.
            // Both create times must be non-null.
            long date = (timeNow/(1000*60*60*24))- (timeComment/(1000*60*60*24)) ;
            Log.e("timeNow",timeNow/(1000*60*60*24)+"");
            Log.e("timeComment",timeComment/(1000*60*60*24)+"");
            // A count of 0, or a negative one when the append's local day comes before the
            // review's, takes the same-day label. Any count of 1 or more is shown as a number, so
            // 3 gives the 3-days-later label.
            if (date>=1){
                viewHolder.itemAddtime.setText(date+"天后追加");
            }else {
                viewHolder.itemAddtime.setText("当天追加");
            }

            viewHolder.itemaddcontent.setText(productExpAppend.getContent());
        } else {
            viewHolder.itemAdditionalComments.setVisibility(View.GONE);
        }

        // With both flags at 0 the icon is hidden. For the three other 0/1 pairs a fresh listener
        // is set on each bind, replacing whatever listener a recycled row had: append only, edit
        // only, or both in one sheet with append listed first.
        if (evaluationVo.getCanEdit() == 0
                && evaluationVo.getCanAppend() == 0) {
            viewHolder.itemOperation.setVisibility(View.GONE);
        } else {
            viewHolder.itemOperation.setVisibility(View.VISIBLE);
           if (evaluationVo.getCanAppend() == 1
                    && evaluationVo.getCanEdit() == 0) {
                viewHolder.itemOperation.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new ActionSheetDialog(mContext)
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("追加评价", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent = new Intent(mContext, AddEvaluationActivity.class);
                                                // "peid" is added only when the id is non-null;
                                                // otherwise the started screen receives no id extra.
                                                if (evaluationVo.getId() != null) {
                                                    intent.putExtra("peid", evaluationVo.getId());
                                                }
                                                ((MyEvaluationActivity) mContext).startActivityForResult(intent, 0);

                                            }
                                        }).show();

                    }
                });
            }  else if (evaluationVo.getCanEdit() == 1
                    && evaluationVo.getCanAppend() == 0) {
                viewHolder.itemOperation.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new ActionSheetDialog(mContext)
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("修改评价", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent = new Intent(mContext, AlterEvaluationActivity.class);
                                                if (evaluationVo.getId() != null) {
                                                    intent.putExtra("peid", evaluationVo.getId());
                                                }
                                                ((MyEvaluationActivity) mContext).startActivityForResult(intent, 0);
                                            }
                                        }).show();

                    }
                });
            } else if (evaluationVo.getCanAppend() == 1
                    && evaluationVo.getCanEdit() == 1) {
                // Same two actions as the single-item sheets, offered together in one dialog.
                viewHolder.itemOperation.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new ActionSheetDialog(mContext)
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .addSheetItem("追加评价", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent = new Intent(mContext, AddEvaluationActivity.class);
                                                if (evaluationVo.getId() != null) {
                                                    intent.putExtra("peid", evaluationVo.getId());
                                                }
                                                ((MyEvaluationActivity) mContext).startActivityForResult(intent, 0);
                                            }
                                        })
                                .addSheetItem("修改评价", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent = new Intent(mContext, AlterEvaluationActivity.class);
                                                if (evaluationVo.getId() != null) {
                                                    intent.putExtra("peid", evaluationVo.getId());
                                                }
                                                ((MyEvaluationActivity) mContext).startActivityForResult(intent, 0);
                                            }
                                        })
                                .show();

                    }
                });
            }
        }

        String userPic = evaluationVo.getDefaultPictureURL();
        if (!TextUtils.isEmpty(userPic)) {
            // The image loads asynchronously, and the listener callbacks below decide what the
            // image view finally shows.
            BitmapUtil.getInstance().display(viewHolder.itemGoodsImg, userPic, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // The default icon replaces a failed load only when the view, its tag and the
                    // URI are all non-null.
                    if (view == null) return;
                    if (view.getTag() == null) return;
                    if (imageUri == null) return;
                    ((ImageView)view).setImageResource(R.drawable.myclub_product_default_icon);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (imageUri == null) return;
                    if (loadedImage == null) return;
                    // The bitmap is set only while the view's tag still equals the requested URI.
                    // This keeps a late result off an image view that has since been given a
                    // different URI.
                    if (!imageUri.equals(view.getTag())) return;
                    ((ImageView)view).setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // With no picture URL the default icon is set directly, which also replaces a recycled
            // row's old image.
            viewHolder.itemGoodsImg
                    .setImageResource(R.drawable.myclub_product_default_icon);
        }

       // Score 1 maps to the bad label and scores 2–3 to the medium label. Anything else,
       // including 0, 4 and 5, falls to the good label; for example, 5 shows "5分-好评".
       int i= evaluationVo.getScore();
        if (i == 1) {
            viewHolder.itemCommentevel.setText(i+"分-差评");
        } else if (i>=2&&i<=3) {
            viewHolder.itemCommentevel.setText(i+"分-中评");
        } else {
            viewHolder.itemCommentevel.setText(i+"分-好评");
        }
        viewHolder.itemGoodsTitle.setText(evaluationVo.getProductCname());
        viewHolder.itemContent.setText(evaluationVo.getContentGood());

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // This date uses the device's default time zone, as does the append-day count above.
        String date = format.format(evaluationVo.getCreatetime());
        viewHolder.itemTime.setText(date);

        return convertView;
    }

    /**
     * One instance exists per inflated row, stored as that row's tag. Its fields are filled only
     * when the row is first inflated in getView.
     */
    static class ViewHolder {
        //图片
        ImageView itemGoodsImg;
        //评价等级
        TextView itemCommentevel;
        //商品标题
        TextView itemGoodsTitle;
        //评价内容
        TextView itemContent;
        //评价时间
        TextView itemTime;
        //评价的操作：是否可以追加评价和修改评价
        ImageView itemOperation;
        //追加时间
        TextView itemAddtime;
        //追加内容
        TextView itemaddcontent;
        // 追加时间和内容的布局
        LinearLayout itemAdditionalComments;
        // 客服回复
        RelativeLayout itemCustom;
        /**
         * Text inside itemCustom that holds the first reply as "name：content".
         */
        TextView commentReply;
    }
}
