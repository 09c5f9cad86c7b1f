/*
 * Binds a list of CommentVO objects to rows of a product comment list, reusing each row's child
 * views through a ViewHolder kept in the row's tag. getView fills in the rating, content, a masked
 * nickname, the avatar, the date and the product attribute. It then rebuilds three dynamic areas
 * from scratch on every bind: a strip of tappable photo thumbnails that opens CommentPicAvtivity,
 * reply blocks grouped by consecutive reply source, and an optional follow-up review labelled by
 * how many local days after the comment it was posted.
 */
package com.mivilor.main.sam.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.vo.CommentReplyExp;
import com.mivilor.main.sam.detail.vo.CommentVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class CommentListAdapter extends BaseAdapter {

    /**
     * Backing list handed in by the constructor and indexed directly by getCount, getItem and
     * getView, so changes to it show after notifyDataSetChanged.
     */
    private List<CommentVO> commentVOsList = null;

    private LayoutInflater layoutInflater;

    private Context context;

    /**
     * Caches a row's child views so a recycled convertView skips findViewById; it is stored with
     * setTag and read back with getTag.
     */
    class ViewHolder {
        TextView commenTextView; // 评论内容
        ImageView userImage;
        TextView userNameTextView;
        TextView createDateTextView;
        RatingBar rateBar;
        LinearLayout imgContainerLayout;
        TextView attributeTextView;
        LinearLayout replyContainerLayout;
    }

    public CommentListAdapter(List<CommentVO> cmList, Context context) {
        this.commentVOsList = cmList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return commentVOsList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentVOsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // built; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = (LinearLayout) layoutInflater.inflate(R.layout.product_comment_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.commenTextView = (TextView) convertView.findViewById(R.id.comment_content);
            viewHolder.userImage = (ImageView) convertView.findViewById(R.id.comment_user_image);
            viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.comment_username);
            viewHolder.createDateTextView = (TextView) convertView.findViewById(R.id.comment_createdate);
            viewHolder.rateBar = (RatingBar) convertView.findViewById(R.id.comment_rating);

            viewHolder.imgContainerLayout = (LinearLayout) convertView.findViewById(R.id.img_container_layout);
            viewHolder.attributeTextView = (TextView) convertView.findViewById(R.id.product_attribute);
            viewHolder.replyContainerLayout = (LinearLayout) convertView.findViewById(R.id.reply_container_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommentVO commentVO = commentVOsList.get(position);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if (commentVO != null) {

            // 设置评论的分数
            int ratingLog = commentVO.getRate();
            viewHolder.rateBar.setRating(ratingLog);

            String commentContent = commentVO.getContent();
            // Empty or null content is replaced by a placeholder saying the user wrote nothing.
            if (TextUtils.isEmpty(commentContent)) {
                commentContent = "用户未发表内容";
            }
            viewHolder.commenTextView.setText(commentContent);

            // 昵称打码显示
            String nickName = commentVO.getNickName();
            int len = nickName.length();
            String regex = "(\\W)*(\\W)";
            // The pattern matches only when every character is a non-word character (outside a-z,
            // A-Z, 0-9 and underscore), for example an all-Chinese name. Then only the first and
            // last characters show, so "甲乙丙" becomes "甲**丙" and a single "甲" becomes "甲**甲". Any
            // name containing a letter, digit or underscore keeps its first three characters:
            // "abcde" gives "abc**" and "ab" gives "ab**".
            if (Pattern.matches(regex, nickName)) {
                viewHolder.userNameTextView.setText(nickName.charAt(0) + "**" + nickName.charAt(len - 1));
            } else {
                viewHolder.userNameTextView.setText(nickName.substring(0, Math.min(3, len)) + "**");
            }
            String userPic = commentVO.getUserPic();
            if (!TextUtils.isEmpty(userPic)) {
                // The avatar loads asynchronously, and the callbacks below touch the ImageView
                // only in the cases they check. An empty URL takes the else branch and shows the
                // default picture.
                BitmapUtil.getInstance().display(viewHolder.userImage, userPic, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // The default picture is set only when the view carries a tag and the URL
                        // is known.
                        if (view != null && view.getTag() != null && s != null) {
                            ((ImageView) view).setImageResource(R.drawable.detail_user_pic_default);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The bitmap is applied only when the view's tag equals this URL; a row
                        // whose tag now names a different URL keeps what it has.
                        if (s != null && bitmap != null
                                && s.equals(view.getTag())) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                viewHolder.userImage.setImageResource(R.drawable.detail_user_pic_default);
            }

            // The raw create-time string is shown as it is; the follow-up section below parses
            // this same string.
            String createDate = commentVO.getCreateTime();
            viewHolder.createDateTextView.setText(createDate);

            String attributeStr = commentVO.getSerialAttribute();
            if (!TextUtils.isEmpty(attributeStr)) {
                viewHolder.attributeTextView.setText(attributeStr.trim());
                viewHolder.attributeTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.attributeTextView.setVisibility(View.GONE);
            }

            //绑定晒图属性
            viewHolder.imgContainerLayout.removeAllViews();
            // The container was emptied just above because a recycled row still holds the previous
            // comment's thumbnails. The container's parent is what gets shown or hidden.
            if (!TextUtils.isEmpty(commentVO.getShinePic())) {
                // The value holds comma-separated URLs, so "a.jpg,b.jpg" yields two thumbnails.
                // Split drops trailing empty entries, so a value made only of commas yields an
                // empty list and takes the hidden branch.
                String[] pics = commentVO.getShinePic().split(",");
                final ArrayList<String> picList = new ArrayList<>();
                for (int i = 0; i < pics.length; i++) {
                    picList.add(pics[i]);
                }
                if (picList != null && picList.size() > 0) {
                    // Each thumbnail is a 50dp square converted to pixels, with an 8px right gap
                    // and 1px padding, center-cropped.
                    int height = DensityUtil.dip2px(context, 50);
                    ((View) viewHolder.imgContainerLayout.getParent()).setVisibility(View.VISIBLE);
                    for (int i = 0; i < picList.size(); i++) {
                        // j is a final copy of the index so the click listener can capture it.
                        // Tapping the third thumbnail sends img_index 2 together with the full URL
                        // list.
                        final int j = i;
                        ImageView proImageView = new ImageView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, height);
                        lp.setMargins(0, 0, 8, 0);
                        proImageView.setLayoutParams(lp);
                        proImageView.setPadding(1, 1, 1, 1);
                        proImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        BitmapUtil.getInstance().display(proImageView, picList.get(i), false);
                        proImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, CommentPicAvtivity.class);
                                intent.putExtra("img_index", j);
                                intent.putStringArrayListExtra("img_urls", picList);
                                context.startActivity(intent);
                            }
                        });
                        viewHolder.imgContainerLayout.addView(proImageView);
                    }
                } else {
                    ((View) viewHolder.imgContainerLayout.getParent()).setVisibility(View.GONE);
                }

            } else {
                ((View) viewHolder.imgContainerLayout.getParent()).setVisibility(View.GONE);
            }

            // 绑定回复
            viewHolder.replyContainerLayout.removeAllViews();
            // replySource starts at -2, so the first reply opens a new block unless its source is
            // -2. After that, a reply whose source equals the previous reply's source is nested
            // inside the last block's more-reply area, and a change of source opens a new block.
            // Sources 1,1,2,1 give three blocks, the first holding one nested reply.
            int replySource = -2;
            View lasReplyView = null;

            if (commentVO.getReplyList() != null) {
                for (CommentReplyExp replyData : commentVO.getReplyList()) {
                    // 如果回复来源 source 相同
                    if (replySource == replyData.getSource()) {
                        // lasReplyView is still null only when the first reply's source is -2;
                        // such leading replies are skipped and replySource stays -2.
                        if (lasReplyView != null) {
                            LinearLayout moreReplyView = (LinearLayout) lasReplyView.findViewById(R.id.comment_reply_more_reply_layout);

                            String replyName = replyData.getEndUserName();
                            RelativeLayout replyView = (RelativeLayout) layoutInflater.inflate(R.layout.product_comment_list_reply_item_item, null);
                            TextView replyPeople = (TextView) replyView.findViewById(R.id.comment_reply_people);
                            TextView appendContent = (TextView) replyView.findViewById(R.id.comment_reply_content);
                            replyPeople.setVisibility(View.GONE);
                            // Nested replies hide the name line and show a separator line instead;
                            // the author's name goes into the content text.
                            replyView.findViewById(R.id.comment_reply_more_line).setVisibility(View.VISIBLE);

                            replySource = replyData.getSource();
                            appendContent.getPaddingLeft();
                            // Html.fromHtml parses tags and entities in the reply; once joined
                            // into a String only its text remains, prefixed by the end user's name
                            // and a colon.
                            appendContent.setText(replyName + ":" + Html.fromHtml(replyData.getReplyContent()));
                            appendContent.getLayoutParams();
                            moreReplyView.addView(replyView);
                        }
                    } else {
                        LinearLayout replyView = (LinearLayout) layoutInflater.inflate(R.layout.product_comment_list_reply_item, null);
                        RelativeLayout mLayout = (RelativeLayout)replyView.findViewById(R.id.custom_reply_layout);
                        mLayout.setBackgroundResource(R.drawable.product_comment_reply_line);
                        TextView replyPeople = (TextView) replyView.findViewById(R.id.comment_reply_people);
                        TextView appendContent = (TextView) replyView.findViewById(R.id.comment_reply_content);
                        replyPeople.setVisibility(View.GONE);

                        String replyName = replyData.getEndUserName();
                        // Records this reply's source for the next comparison, and below this
                        // block becomes the target for nested replies.
                        replySource = replyData.getSource();
                        appendContent.setText(replyName + ":" + Html.fromHtml(replyData.getReplyContent()));
                        appendContent.setPadding(20, 20, 20, 20);
                        viewHolder.replyContainerLayout.addView(replyView);
                        lasReplyView = replyView;
                    }
                }
            }

            // 绑定追加属性
            if (commentVO.getProductExpAppend() != null) {
                // The follow-up reuses the reply-block layout, with its name line turned into the
                // timing label and its time line hidden. It is added after all reply blocks.
                LinearLayout appendView = (LinearLayout) layoutInflater.inflate(R.layout.product_comment_list_reply_item, null);
                TextView appendTime = (TextView) appendView.findViewById(R.id.comment_reply_people);
                appendView.findViewById(R.id.comment_reply_time).setVisibility(View.GONE);
                TextView appendContent = (TextView) appendView.findViewById(R.id.comment_reply_content);
                // The comment time arrives as a string in this pattern, while the follow-up time
                // is already a Date. The string is parsed in the default time zone.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date appendDate = commentVO.getProductExpAppend().getCreateTime();
                try {
                    Date commentDate = format.parse(commentVO.getCreateTime());
                    // Days are counted as local calendar days: each time is shifted by the default
                    // zone's offset, then split into whole 86,400,000 ms periods. Local days 19000
                    // and 19003 give 3, shown as "3日后追加".
                    // Only 0 gets the same-day label. Every other value below 2, negatives
                    // included, gets the next-day label.
                    TimeZone tz = TimeZone.getDefault();
                    long appendLocal = appendDate.getTime() + tz.getOffset(appendDate.getTime());
                    long commentLocal = commentDate.getTime() + tz.getOffset(commentDate.getTime());
                    int timeLater = (int) (appendLocal / (60 * 60 * 1000 * 24) - commentLocal / (60 * 60 * 1000 * 24));
                    if (timeLater >= 2) {
                        appendTime.setText(timeLater + "日后追加：");
                    } else if (timeLater == 0) {
                        appendTime.setText("当日追加：");
                    } else {
                        appendTime.setText("次日追加：");
                    }
                } catch (ParseException e) {
                    // If the comment time does not fit the pattern, the error is logged and a
                    // generic follow-up label replaces the day count.
                    Lg.e("接口返回时间格式不对", e);
                    appendTime.setText("追加评价：");
                }
                // The label turns green in every case, whether it shows a day count or the
                // fallback text.
                appendTime.setTextColor(context.getResources().getColor(R.color.product_detail_green_6cae38));
                appendContent.setText(commentVO.getProductExpAppend().getContent());
                viewHolder.replyContainerLayout.addView(appendView);
            }
        }
        return convertView;
    }
}
