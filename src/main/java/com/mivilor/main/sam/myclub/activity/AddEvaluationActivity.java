/*
 * Screen for appending a follow-up review to an existing product review. The review id arrives as
 * the "peid" extra, the existing review is fetched through MyEvaluationUtil, and its reply on the
 * activity's handler fills the read-only summary. The user's new text is checked for length in
 * onClick and sent with the same peid; a successful reply shows a toast, returns RESULT_OK and
 * closes the screen.
 */
package com.mivilor.main.sam.myclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.util.MyEvaluationUtil;
import com.mivilor.main.sam.myclub.vo.EvalResultAddVo;
import com.mivilor.main.sam.myclub.vo.ProductExperience;

import java.text.SimpleDateFormat;

public class AddEvaluationActivity extends MainActivity {

	// 图片
	private ImageView addGoodsImg;
	// 图片描述
	private TextView addGoodsTitle;
	// 商品评论购买时间
	private TextView addTime;
	// 评论分数描述
	private TextView addEvaluateGoods;
	// 商品评论分数
	private RatingBar addEaluateStar;
	// 商品评论内容
	private TextView addEvaluateContentTv;
	// 商品评论时间
	private TextView evaluateTime;
	// 追加评论提交按钮
	private Button addEvaluateBtn;
	// 追加评论内容
	private EditText addEvaluationContentEt;
	// 剩余可输入字数
	private TextView addEvaluateWords;
	/**
	 * Id of the review being appended to; 0 when the intent carries no "peid" extra, and reused
	 * unchanged for the submission.
	 */
	private Long peid;
	private boolean isWaiting;
	private ProductExperience productExperience;
	private View addScroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_addevaluation_activity);
		setActionBar();
		initViews();
		// Runs after initViews because the fetched data is written into the views bound there.
		handleIntent();
		mTitleName.setText("追加评价");
	}

	@Override
	public void initViews() {
		addGoodsImg = (ImageView) findViewById(R.id.add_goods_img);
		addGoodsTitle = (TextView) findViewById(R.id.add_goods_title);
		addTime = (TextView) findViewById(R.id.add_time);
		addEvaluateGoods = (TextView) findViewById(R.id.add_evaluation_goods);
		addEaluateStar = (RatingBar) findViewById(R.id.add_evaluation_star);
		addEvaluateContentTv = (TextView) findViewById(R.id.add_evaluation_content_tv);
		evaluateTime = (TextView) findViewById(R.id.evaluation_time);
		addEvaluateBtn = (Button) findViewById(R.id.add_evaluation_btn);
		addEvaluationContentEt = (EditText) findViewById(R.id.add_evaluation_content_et);
		addEvaluateWords = (TextView) findViewById(R.id.add_evaluate_words);
		addScroll = findViewById(R.id.add_scroll);
		// 点击事件
		setOnclickListener(addEvaluateBtn);
		// The multi-line flag plus setSingleLine(false) lets the box wrap and grow instead of
		// staying on one line.
		addEvaluationContentEt.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		addEvaluationContentEt.setSingleLine(false);
		addEvaluationContentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows 150 minus the current length, e.g. 120 characters leave 30;
				// past 150 the counter keeps its last value and a toast is shown on each further
				// change.
				int wordCount = 150 - addEvaluationContentEt.getText()
						.toString().length();
				if (wordCount >= 0) {
					addEvaluateWords.setText(wordCount + "");
				}else{
					UiUtil.showToast("评价内容不超过150个字");
				}
			}
		});
		addEvaluationContentEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is on the box, the parent is told not to intercept touches so the
				// text can scroll inside it; ACTION_UP hands control back, and returning false
				// keeps the EditText's normal handling.
				if ((v.getId() == R.id.add_evaluation_content_et)) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				return false;
			}
		});
	}

	@Override
	public void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			peid = intent.getLongExtra("peid", 0);
			MyEvaluationUtil.getMyCommentedById(this.handler, peid);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 140:// 追加评价
			ResultVO<Boolean> resultVO = (ResultVO<Boolean>) msg.obj;
			Boolean flag = resultVO.getData();
			// Boolean.TRUE.equals treats null data the same as false, so it falls to the failure
			// toast.
			if (Boolean.TRUE.equals(flag)) {
				UiUtil.showToast("评论已提交");
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				UiUtil.showToast("评价失败");
			}
			break;
		case 170:// 获取已评价详情
			ResultVO<EvalResultAddVo<ProductExperience>> evaluationResultVO = (ResultVO<EvalResultAddVo<ProductExperience>>) msg.obj;
			// Only the first entry of the returned list is shown; if the result has no data the
			// summary is left as laid out.
			if (evaluationResultVO.isOKHasData()) {
				EvalResultAddVo<ProductExperience> resultData = evaluationResultVO
						.getData();
				if (resultData != null) {
					productExperience = resultData.getOut().get(0);
					initDate(productExperience);
				}
			}
			break;
		}
	}

	private void initDate(ProductExperience productExperience2) {
		if (productExperience2 != null) {
			addScroll.setVisibility(View.VISIBLE);
			BitmapUtil.getInstance().display(addGoodsImg,
					productExperience2.getDefaultPictureURL());
			addGoodsTitle.setText(productExperience2.getProductCname());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String canUseDate = dateFormat.format(productExperience2
					.getCreatetime());
			addTime.setText(canUseDate);
			int i = productExperience2.getScore();
			// Scores map to stars and a label: 1 bad, 2 and 3 neutral, 4 good; the else branch
			// sets 5 stars for a score of 5 and for any other value, e.g. a score of 0 still sets
			// the rating to 5.
			if (i == 1) {
				addEvaluateGoods.setText(i + "分-差评");
				addEaluateStar.setRating(1);
			} else if (i == 2) {
				addEvaluateGoods.setText(i + "分-中评");
				addEaluateStar.setRating(2);
			} else if (i == 3) {
				addEvaluateGoods.setText(i + "分-中评");
				addEaluateStar.setRating(3);
			} else if (i == 4) {
				addEvaluateGoods.setText(i + "分-好评");
				addEaluateStar.setRating(4);
			} else {
				addEvaluateGoods.setText(i + "分-好评");
				addEaluateStar.setRating(5);
			}
			addEvaluateContentTv.setText(productExperience2
					.getContentGood());
			// The purchase-time field and the review-time field are both formatted from the same
			// createtime.
			String evaluateContentDate = dateFormat.format(productExperience2
					.getCreatetime());
			evaluateTime.setText(evaluateContentDate);
		} else {
			addScroll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_evaluation_btn) {
			// Length is checked on the trimmed text, so "  a  " counts as 1 and is rejected, but
			// the untrimmed text is what gets sent.
			if (addEvaluationContentEt.getText().toString().trim().length() < 2) {
				UiUtil.showToast("请输入2个字以上评价");
			} else if (addEvaluationContentEt.getText().toString().trim()
					.length() > 150) {
				UiUtil.showToast("评价内容不超过150个字");
			} else {
				MyEvaluationUtil.setAppendComment(this.handler, peid,
						addEvaluationContentEt.getText().toString());
				showProgress();
			}
		}
	}
}
