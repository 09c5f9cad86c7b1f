/*
 * The activity shows the order items that can still be reviewed and lets the user rate, tag and
 * comment on each one. handleIntent reads the order id and asks MyEvaluationUtil for reviewable
 * items. The reply arrives in handleMessage as what 160, which builds a CommentAdapter over
 * canCommentVos. Each row's submit button leads to CommentAdapter.onClick, which sends the review,
 * removes that row at once, and later receives the reply as what 130. The activity and the adapter
 * share canCommentVos, while the adapter keeps each item's typed text, rating, chosen labels and
 * folded state, so recycled rows show the right item's values.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.MyEvaluationUtil;
import com.mivilor.main.sam.myclub.view.XCFlowLayout;
import com.mivilor.main.sam.myclub.vo.CanCommentVo;
import com.mivilor.main.sam.myclub.vo.LabelVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentActivity extends MainActivity {
    ListView mCommentLv;
    /**
     * Set only in case 160 and stays null until then. getCount and case 130 both read it; case 130
     * can only follow a submit from an adapter that exists, so by then the list is set.
     */
    List<CanCommentVo> canCommentVos;
    /**
     * A new adapter is created each time case 160 receives a non-null list, replacing the previous
     * one together with its per-item text map.
     */
    CommentAdapter commentAdapter;
    private LinearLayout commentEmptyLinear;
    /**
     * Order id taken from the "soId" extra, or 0 when the extra is absent; it is reused in case
     * 130 to reload the list after a failed submit.
     */
    private Long soid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.myclub_comment_list);
        setActionBar();
        // The list and empty views are looked up before handleIntent sends its request, so they
        // exist whenever the reply is handled.
        initViews();
        handleIntent();
        mTitleName.setText("发表评价");
        MyClubTracker.trackComment();
    }

    @Override
    public void initViews() {
        mCommentLv = (ListView) findViewById(R.id.comment_list);
        commentEmptyLinear = (LinearLayout) findViewById(R.id.comment_empty_linear);
    }

    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        // Without an intent no request is made and the list stays blank; a missing extra still
        // sends a request, with id 0.
        if (intent != null) {
            soid = intent.getLongExtra("soId", 0);
            MyEvaluationUtil.getSingleProduct(handler, soid);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // result of submitting a comment
            case 130:
                ResultVO<Long> resultVO = (ResultVO<Long>) msg.obj;
                // This dismisses the progress that onClick showed, on success and on failure
                // alike.
                cancelProgress();
                // The submitted row was already removed in onClick, so success only refreshes the
                // adapter; when the list has become empty, the list view gives way to the empty
                // layout.
                if (resultVO.isOKHasData()) {
                    if (canCommentVos.size() == 0) {
                        UiUtil.showToast("发表评论成功");
                        commentAdapter.notifyDataSetChanged();
                        mCommentLv.setVisibility(View.GONE);
                        commentEmptyLinear.setVisibility(View.VISIBLE);
                    } else {
                        UiUtil.showToast("发表评论成功");
                        commentAdapter.notifyDataSetChanged();
                    }
                    // A local event is broadcast so that any listener for it can react to the
                    // changed order.
                    AppContext.sendLocalEvent("cn.velveren.app.event.ORDER_UPDATE", null);
                } else {
                    UiUtil.showToast("评价失败");
                    // The row removed in onClick is not put back locally. Instead the whole list
                    // is fetched again for the same order, and case 160 builds a new adapter whose
                    // text map starts empty.
                    MyEvaluationUtil.getSingleProduct(handler, soid);
                }
                break;
            // list of products that can be commented
            case 160:
                ResultVO<List<CanCommentVo>> resultAddVoResultVO = (ResultVO<List<CanCommentVo>>) msg.obj;
                // A reply without data leaves the current list and views unchanged.
                if (resultAddVoResultVO.isOKHasData()) {
                    canCommentVos = resultAddVoResultVO.getData();
                    // A non-null list gets an adapter even when it is empty; only a null list
                    // switches to the empty layout.
                    if(canCommentVos!=null) {
                        commentAdapter = new CommentAdapter();
                        mCommentLv.setAdapter(commentAdapter);
                    } else {
                        mCommentLv.setVisibility(View.GONE);
                        commentEmptyLinear.setVisibility(View.VISIBLE);
                    }

                }
                break;
        }
    }

    /**
     * Besides supplying rows, the adapter is the click listener for every row's submit button and
     * finds the row through the position stored in the button's tag.
     */
    public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Position of the row whose text field was touched last, starting at 0. getView gives
         * focus to that row's field and clears it on every other row, so focus follows the data
         * rather than the recycled view.
         */
        private int touchedPosition;

        /**
         * Typed text per item, keyed by object identity rather than equals, so two items with
         * equal fields still keep separate text. Entries for submitted items are not removed.
         */
        private Map<CanCommentVo, String> commentTexts = new IdentityHashMap<CanCommentVo, String>();

        private List<String> labeltvs = new ArrayList<String>();

        final private int KEY_CODE = 1;

        /**
         * The inflater is created once, and getView reuses it for every new row.
         */
        private LayoutInflater mInflater;

        public CommentAdapter() {
            mInflater = LayoutInflater.from(CommentActivity.this);
        }

        @Override
        public int getCount() {
            // The count reads the shared list live, so a removal in onClick shows up after
            // notifyDataSetChanged.
            return canCommentVos.size();
        }

        @Override
        public Object getItem(int position) {
            return canCommentVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Because the id is the position, ids of later rows shift down by one whenever a row
            // is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CanCommentVo canCommentVo = canCommentVos.get(position);
            final ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag, so the finds below run only for
            // freshly inflated rows.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.myclub_comment_item, null);
                viewHolder.commentGoodsImg = (ImageView) convertView.findViewById(R.id.comment_goods_img);
                viewHolder.commentGoodsTitle = (TextView) convertView.findViewById(R.id.comment_goods_title);
                viewHolder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
                viewHolder.commentScore = (TextView) convertView.findViewById(R.id.comment_score);
                viewHolder.commentStar = (RatingBar) convertView.findViewById(R.id.comment_satisfaction_star);
                viewHolder.commentContentEt = (EditText) convertView.findViewById(R.id.comment_content_et);
                viewHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
                viewHolder.commentBtn = (Button) convertView.findViewById(R.id.comment_btn);
                viewHolder.labelLayout = (XCFlowLayout) convertView.findViewById(R.id.comment_label_layout);
                viewHolder.arrawImg = (ImageView) convertView.findViewById(R.id.comment_label_arraw);
                viewHolder.commentLabelLinear = (LinearLayout) convertView.findViewById(R.id.comment_label_linear);
                viewHolder.commentLabelText = (TextView) convertView.findViewById(R.id.comment_label_text);
                convertView.setTag(viewHolder);
            }
            BitmapUtil.getInstance().display(viewHolder.commentGoodsImg, canCommentVo.getPicUrl());
            viewHolder.commentGoodsTitle.setText(canCommentVo.getProductCname());
            // A new formatter is built for each bind and uses the default locale and time zone.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String canUseDate = dateFormat.format(canCommentVo.getOrderCreateTime());
            viewHolder.commentTime.setText(canUseDate);
            viewHolder.commentContentEt.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            viewHolder.commentContentEt.setSingleLine(false);
            final ViewHolder holder = viewHolder;

            // A recycled view still carries the watcher of the item it showed before. If that
            // watcher stayed attached, this row's edits would be written into the other item's
            // entry in commentTexts.
            if (viewHolder.contentWatcher != null) {
                viewHolder.commentContentEt.removeTextChangedListener(viewHolder.contentWatcher);
            }
            viewHolder.contentWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit is saved under this row's item, including the text restored by
                    // setText below.
                    commentTexts.put(canCommentVo, s.toString());
                    // Remaining characters count the untrimmed text, while onClick checks the
                    // trimmed text. For example, 120 characters show 380; at 501 the counter keeps
                    // its last value and a toast appears instead.
                    int n = 500 - holder.commentContentEt.getText().toString().length();
                    if (n >= 0) {
                        holder.commentCount.setText("" + n);

                    } else {
                        UiUtil.showToast("评价内容不超过500个字");
                    }
                }
            };
            // The watcher is attached before the text is restored, so the setText below also
            // passes through afterTextChanged and updates the counter for this item.
            viewHolder.commentContentEt.addTextChangedListener(viewHolder.contentWatcher);
            String commentText = commentTexts.get(canCommentVo);
            if (commentText == null) {
                commentText = "";
            }
            // The text is replaced only when it differs, so a field that already shows this item's
            // text keeps its cursor and no extra change event fires.
            if (!commentText.equals(viewHolder.commentContentEt.getText().toString())) {
                viewHolder.commentContentEt.setText(commentText);
            }

            // The old listener is cleared first so that restoring this item's stored rating cannot
            // fire the listener of the item this view showed before.
            viewHolder.commentStar.setOnRatingBarChangeListener(null);
            viewHolder.commentStar.setProgress(canCommentVo.getRatingCount());
            viewHolder.commentStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,
                                            boolean fromUser) {
                    // A rating of 0 is treated as 5; onClick reads the item's stored rating.
                    int start = (rating == 0) ? 5 : (int) rating;
                    // A fractional rating is cut down to an integer, for example 3.5 becomes 3,
                    // before one branch stores the score on the item and sets the matching text.
                    if (start == 1) {
                        canCommentVo.setRatingCount(1);
                        holder.commentScore.setText("1分-差评");
                    } else if (start == 2) {
                        canCommentVo.setRatingCount(2);
                        holder.commentScore.setText("2分-一般");
                    } else if (start == 3) {
                        canCommentVo.setRatingCount(3);
                        holder.commentScore.setText("3分-还可以");
                    } else if (start == 4) {
                        canCommentVo.setRatingCount(4);
                        holder.commentScore.setText("4分-满意");
                    } else if (start == 5) {
                        canCommentVo.setRatingCount(5);
                        holder.commentScore.setText("5分-非常满意");
                    }
                }
            });

            final List<LabelVo> labels = canCommentVo.getLabelVos();
            // Label views from the previous bind are cleared, because a recycled row would
            // otherwise keep another item's labels.
            viewHolder.labelLayout.removeAllViews();
            int size = 0;
            if (labels != null && !labels.isEmpty()) {
                // A folded item shows at most 8 labels. For example, 12 labels show 8 when folded
                // and 12 when unfolded, while 5 labels show 5 either way.
                if (canCommentVo.isFolded()) {
                    if (labels.size() > 8) {
                        size = 8;
                    } else {
                        size = labels.size();
                    }
                } else {
                    size = labels.size();
                }
            }
            // A non-null but empty label list still shows the label heading, with no labels under
            // it.
            if (labels != null) {
                viewHolder.commentLabelText.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    final LabelVo label = labels.get(i);
                    String labelName = label.getLabelName();
                    // A fresh label view is inflated for every label on every bind; nothing is
                    // recycled here.
                    LinearLayout LabelView = (LinearLayout) LayoutInflater.from(CommentActivity.this).inflate(R.layout.myclub_comment_lis_label, null);
                    TextView labeltv = (TextView) LabelView.findViewById(R.id.comment_list_lable_text);
                    labeltv.setText(labelName);
                    viewHolder.labelLayout.addView(LabelView);

                    // The selected look comes from the item's label, so it survives recycling and
                    // rebinds.
                    labeltv.setSelected(label.isSelected());

                    labeltv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Deselecting is always allowed, but selecting stops at 5.
                            // getSelectedNum counts every label, including ones hidden while
                            // folded, so with 5 selected a sixth tap only shows a toast.
                            if (label.isSelected()) {
                                label.setSelected(false);
                            } else {
                                if (getSelectedNum(labels) >= 5) {
                                    UiUtil.showToast("最多选择5个");
                                } else {
                                    label.setSelected(true);
                                }
                            }
                            // Rebinding all rows redraws this label with its new selection state.
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                viewHolder.commentLabelText.setVisibility(View.GONE);
            }
            // The fold toggle appears only when there are more than 8 labels, matching the cap
            // applied when folded.
            if (labels != null && labels.size() > 8) {
                viewHolder.commentLabelLinear.setVisibility(View.VISIBLE);
            } else {
                viewHolder.commentLabelLinear.setVisibility(View.GONE);
            }
            if (canCommentVo.isFolded()) {
                viewHolder.arrawImg.setBackgroundResource(R.drawable.myclub_comment_arrow_down);
            } else {
                viewHolder.arrawImg.setBackgroundResource(R.drawable.myclub_comment_arrow_up);
            }

            viewHolder.commentLabelLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag and rebinding changes how many labels show and which arrow
                    // is drawn.
                    canCommentVo.setFolded(!canCommentVo.isFolded());
                    notifyDataSetChanged();
                }
            });

            // The position is kept in the button's tag because the shared onClick has no other way
            // to tell which row it came from.
            viewHolder.commentBtn.setOnClickListener(this);
            viewHolder.commentBtn.setTag(position);
            // While the field can scroll, the parent list is asked not to intercept touches, so a
            // drag scrolls the text instead of the list; the request is released on ACTION_UP.
            // Returning false lets the EditText handle the event as usual.
            viewHolder.commentContentEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchedPosition = position;
                    if (v.getId() == R.id.comment_content_et) {
                        if (canVerticalScroll((EditText) v)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    return false;
                }
            });
            // This restores focus to the last touched row after any rebind, since
            // notifyDataSetChanged may hand this field's view to another row.
            if (touchedPosition == position) {
                viewHolder.commentContentEt.requestFocus();
            } else {
                viewHolder.commentContentEt.clearFocus();
            }
            return convertView;
        }

        /**
         * Counts the selected labels in the list; a null or empty list gives 0.
         */
        private int getSelectedNum(List<LabelVo> labelVos) {
            int count = 0;
            if (labelVos != null && !labelVos.isEmpty()) {
                Iterator<LabelVo> i = labelVos.iterator();
                while (i.hasNext()) {
                    LabelVo labelVo = i.next();
                    if (labelVo.isSelected()) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         * Joins the names of selected labels with "|" and skips empty names. For example, selected
         * A and B give "A|B", and no selection gives "".
         */
        private String formatSelectedString(List<LabelVo> labelVos) {
            StringBuilder sb = new StringBuilder();
            String divider = "|";
            if (labelVos != null && !labelVos.isEmpty()) {
                Iterator<LabelVo> i = labelVos.iterator();
                while (i.hasNext()) {
                    LabelVo labelVo = i.next();
                    if (labelVo.isSelected()) {
                        String label = labelVo.getLabelName();
                        if (!TextUtils.isEmpty(label)) {
                            sb.append(label).append(divider);
                        }
                    }
                }
                // Only the single divider appended after the last name is dropped.
                if (sb.toString().endsWith(divider)) {
                    sb.deleteCharAt(sb.toString().length() - 1);
                }
            }
            return sb.toString();
        }

        @Override
        public void onClick(View v) {
            final int position = Integer.parseInt(v.getTag().toString());
            // This works only while the button is a direct child of the row's root view, which
            // holds the ViewHolder tag.
            ViewHolder viewHolder = (ViewHolder) ((View) v.getParent()).getTag();
            final CanCommentVo canCommentVo = canCommentVos.get(position);
            // The score sent comes from the item, not from the RatingBar widget.
            final int start = canCommentVo.getRatingCount() == 0 ? 5 : canCommentVo.getRatingCount();
            // A five-star review needs no minimum text, only a trimmed length of at most 500. Any
            // other score also needs at least 2 trimmed characters.
            if (start == 5) {
                if (viewHolder.commentContentEt.getText().toString().trim().length() <= 500) {
                    // Without an end-user id the method returns silently: nothing is sent, nothing
                    // is removed and no progress is shown.
                    if (UserInfo.getEndUserId() != null && !UserInfo.getEndUserId().isEmpty()) {
                        MyEvaluationUtil.setAddComment(handler, canCommentVo.getProductId(),
                                canCommentVo.getMerchantId(), UserInfo.getEndUserId(), canCommentVo.getSoId(), canCommentVo.getSoItemId(),
                                canCommentVo.getProductCombineId(), canCommentVo.getProductType(), start, viewHolder.commentContentEt.getText().toString(),
                                formatSelectedString(canCommentVo.getLabelVos()));
                    } else {
                        return;
                    }
                    // The row is removed from canCommentVos as soon as the request is sent, before
                    // the result arrives. Nothing is removed when there is no end user id, since
                    // nothing is sent. Case 130 then checks whether the list is empty.
                    canCommentVos.remove(canCommentVo);
                    notifyDataSetChanged();
                    // In this branch the progress appears after the request is sent, and case 130
                    // dismisses it.
                    showProgress();
                    // Clearing the field runs the holder's current watcher, which stores an empty
                    // string for the item that watcher was last bound to.
                    viewHolder.commentContentEt.setText("");
                } else {
                    UiUtil.showToast("评价内容不超过500个字");
                }
            } else {
                // For example, a four-star review with "ok " has a trimmed length of 2 and passes,
                // while "a" gets the toast.
                if (viewHolder.commentContentEt.getText().toString().trim().length() < 2) {
                    UiUtil.showToast("非5星好评需要输入2个字以上");
                } else if (viewHolder.commentContentEt.getText().toString().trim().length() > 500) {
                    UiUtil.showToast("评价内容不超过500个字");
                } else {
                    if (UserInfo.getEndUserId() != null && !UserInfo.getEndUserId().isEmpty()) {
                        // Here the progress is shown before the request is sent, and case 130
                        // dismisses it.
                        showProgress();
                        MyEvaluationUtil.setAddComment(handler, canCommentVo.getProductId(),
                                canCommentVo.getMerchantId(), UserInfo.getEndUserId(), canCommentVo.getSoId(), canCommentVo.getSoItemId(),
                                canCommentVo.getProductCombineId(), canCommentVo.getProductType(), start, viewHolder.commentContentEt.getText().toString(),
                                formatSelectedString(canCommentVo.getLabelVos()));
                    } else {
                        return;
                    }
                    canCommentVos.remove(canCommentVo);
                    notifyDataSetChanged();
                    viewHolder.commentContentEt.setText("");
                }

            }
        }

        /**
         * Compares the height of the laid-out text with the visible area inside the compound
         * padding. For example, text 600 high in a field 300 high with 20 padding top and bottom
         * gives an extent of 260 and a difference of 340. At scrollY 0 the test 0 < 339 holds, so
         * the method returns true. Text shorter than the field gives a negative difference and
         * returns false at scrollY 0.
         */
        private boolean canVerticalScroll(EditText editText) {
            int scrollY = editText.getScrollY();
            int scrollRange = editText.getLayout().getHeight();
            int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
            int scrollDifference = scrollRange - scrollExtent;
            if (scrollDifference == 0) {
                return false;
            }
            return (scrollY > 0) || (scrollY < scrollDifference - 1);
        }

        /**
         * Caches one row's child views, plus the watcher currently attached to its text field.
         */
        class ViewHolder {
            /**
             * 商品图标
             */
            ImageView commentGoodsImg;

            /**
             * 商品标题
             */
            TextView commentGoodsTitle;

            TextView commentTime;

            TextView commentScore;
            /**
             * 商品满意度
             */
            RatingBar commentStar;
            /**
             * 评论内容
             */
            EditText commentContentEt;

            ImageView arrawImg;

            Button commentBtn;

            XCFlowLayout labelLayout;

            LinearLayout commentLabelLinear;

            TextView commentLabelText;

            TextView commentCount;

            /**
             * Kept so getView can detach it before attaching the watcher for the newly bound item.
             */
            TextWatcher contentWatcher;
        }
    }

}
