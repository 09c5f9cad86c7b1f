/*
 * Lets the user edit one of their existing product evaluations: the star rating, and text of up to
 * 500 characters. handleIntent reads the evaluation id and asks MyEvaluationUtil to load it
 * through the shared handler. handleMessage treats message 170 as the loaded evaluation, which
 * initDate copies into the views, and message 150 as the outcome of a modify request. The rating
 * listener keeps start in step with the stars, and onClick checks the text against it before
 * sending the change. On success the screen returns RESULT_OK and closes.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.util.MyEvaluationUtil;
import com.mivilor.main.sam.myclub.vo.EvalAlterVo;
import com.mivilor.main.sam.myclub.vo.EvalResultAddVo;
import com.mivilor.main.sam.myclub.vo.ProductExperience;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 修改评价
 */
public class AlterEvaluationActivity extends MainActivity {
	private ImageView alterGoodsImg;
	private TextView alterGoodsTitle;
	private TextView alterTime;
	private TextView alterEvaluateGoods;
	private RatingBar alterEvaluateStar;
	private EditText evaluateContentEt;
	private TextView alterEvaluateWords;
	private Button evaluateAlterBtn;
	private View alterScroll;
	/**
	 * Current star count, 0 until the rating bar reports a value; it is sent as the score on
	 * submit.
	 */
	private int start;
	private ProductExperience productExperience;

	/**
	 * Evaluation id from the intent extra "peid", used both to load and to modify the evaluation.
	 */
	private Long peid;
	private boolean isWaiting;
	private Long mcsiteid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_alterevaluation_activity);
		setActionBar();
		initViews();
		handleIntent();
		mTitleName.setText("修改评价");
	}

	@Override
	public void initViews() {
		alterGoodsImg = (ImageView) findViewById(R.id.alter_goods_img);
		alterGoodsTitle = (TextView) findViewById(R.id.alter_goods_title);
		alterTime = (TextView) findViewById(R.id.alter_time);
		alterEvaluateGoods = (TextView) findViewById(R.id.alter_evaluate_goods);
		alterEvaluateStar = (RatingBar) findViewById(R.id.alter_evaluate_star);
		evaluateContentEt = (EditText) findViewById(R.id.alter_evaluate_content_et);
		alterEvaluateWords = (TextView) findViewById(R.id.alter_evaluate_words);
		evaluateAlterBtn = (Button) findViewById(R.id.alter_evaluat_btn);
		alterScroll = findViewById(R.id.alter_scroll);

		setOnclickListener(evaluateAlterBtn);
		// 评价内容几个字的监听
		evaluateContentEt
				.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		evaluateContentEt.setSingleLine(false);
		evaluateContentEt.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					// Shows how many of the 500 allowed characters remain, counting untrimmed
					// text: 480 characters gives "20". Past 500 a toast warns instead, the counter
					// keeps its last value, and the text is not cut.
					public void afterTextChanged(Editable s) {
						int n = 500 - evaluateContentEt.getText().toString()
								.length();
						if (n >= 0) {
							alterEvaluateWords.setText(n + "");
						} else {
							UiUtil.showToast("评价内容不超过500个字");
						}
					}
				});

		// 星级
		alterEvaluateStar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Fractional ratings are truncated, so 3.5 stars counts as 3; a value
						// outside 1 to 5, such as 0, leaves the label unchanged.
						start = (int) rating;
						if (start == 1) {
							alterEvaluateGoods.setText("1分-差评");
						} else if (start == 2) {
							alterEvaluateGoods.setText("2分-中评");
						} else if (start == 3) {
							alterEvaluateGoods.setText("3分-中评");
						} else if (start == 4) {
							alterEvaluateGoods.setText("4分-好评");
						} else if (start == 5) {
							alterEvaluateGoods.setText("5分-好评");
						}

					}
				});
		// 让评价输入框内的滑动不被外层滚动视图拦截
		evaluateContentEt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.alter_evaluate_content_et) {
					// While a finger is on the box, its parent stops intercepting touches, so
					// scrolling inside the box is not taken by the outer scroll view; on ACTION_UP
					// the parent may intercept again.
					v.getParent().requestDisallowInterceptTouchEvent(true);

					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getParent()
								.requestDisallowInterceptTouchEvent(false);

					}
				}
				// Returning false lets the EditText still handle the event itself.
				return false;
			}
		});
	}

	@Override
	public void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields id 0, which is still sent to the load request.
			peid = intent.getLongExtra("peid", 0);
			MyEvaluationUtil.getMyCommentedById(handler, peid);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 150:
				cancelProgress();
				ResultVO<EvalAlterVo> alterResultVO = (ResultVO<EvalAlterVo>) msg.obj;
				EvalAlterVo AlterVo = alterResultVO.getData();
				if (AlterVo != null) {
					// isOut() true means the change was accepted; null data shows no message at
					// all.
					if (AlterVo.isOut()) {
						Toast toastShow = Toast.makeText(this, "修改评价成功", Toast.LENGTH_SHORT);
						toastShow.setGravity(Gravity.CENTER, 0, 0);
						toastShow.show();
						// RESULT_OK tells the starting activity that the evaluation changed.
						setResult(RESULT_OK);
						finish();
					} else {
						Toast toastShow = Toast.makeText(this, "评价失败", Toast.LENGTH_SHORT);
						toastShow.setGravity(Gravity.CENTER, 0, 0);
						toastShow.show();
					}
				}
				break;
			case 170:
				ResultVO<EvalResultAddVo<ProductExperience>> evaluationResultVO = (ResultVO<EvalResultAddVo<ProductExperience>>) msg.obj;
				if (evaluationResultVO.isOKHasData()) {
					EvalResultAddVo<ProductExperience> resultData = evaluationResultVO
							.getData();
					if (resultData != null) {
						List<ProductExperience> productExperiences = resultData.getOut();
						// Only the first evaluation in the returned list is used.
						productExperience = productExperiences.get(0);
						initDate(productExperience);
					}
				}
				break;
		}
	}

	private void initDate(ProductExperience productExperience) {
		if (productExperience != null) {
			alterScroll.setVisibility(View.VISIBLE);
			BitmapUtil.getInstance().display(alterGoodsImg,
					productExperience.getDefaultPictureURL());
			alterGoodsTitle.setText(productExperience.getProductCname());

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String canUseDate = dateFormat.format(productExperience
					.getCreatetime());
			alterTime.setText(canUseDate);

			// Scores 1 to 4 get their own label and stars. Any other value, such as 0 or 6 as well
			// as 5, falls into the last branch and shows five stars while the label keeps the raw
			// number, so 0 gives "0分-好评". Setting the rating also fires the rating listener, which
			// stores the score in start.
			int i = productExperience.getScore();
			if (i == 1) {
				alterEvaluateGoods.setText(i + "分-差评");
				alterEvaluateStar.setRating(1);
			} else if (i == 2) {
				alterEvaluateGoods.setText(i + "分-中评");
				alterEvaluateStar.setRating(2);
			} else if (i == 3) {
				alterEvaluateGoods.setText(i + "分-中评");
				alterEvaluateStar.setRating(3);
			} else if (i == 4) {
				alterEvaluateGoods.setText(i + "分-好评");
				alterEvaluateStar.setRating(4);
			} else {
				alterEvaluateGoods.setText(i + "分-好评");
				alterEvaluateStar.setRating(5);
			}

			evaluateContentEt.setText(productExperience.getContentGood());
			// Places the cursor after the existing text.
			evaluateContentEt.setSelection(productExperience.getContentGood().length());
		} else {
			alterScroll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.alter_evaluat_btn) {
			// A five-star rating needs no minimum length, and only its trimmed length is checked
			// against 500.
			if (start == 5) {
				if (evaluateContentEt.getText().toString().trim().length() <= 500) {
					MyEvaluationUtil.setModifyComment(handler, peid,
							evaluateContentEt.getText().toString(), start, 5,5,5);
					showProgress();
				} else {
					UiUtil.showToast("评价内容不超过500个字");
				}
			} else if (start != 5){
				if (evaluateContentEt.getText().toString().length() > 500) {
					UiUtil.showToast("评价内容不超过500个字");
				} else if (evaluateContentEt.getText().toString().length() < 2) {
					UiUtil.showToast("非5星好评需要输入2个字以上");
				} else {
					Log.e("evaluateContentEt", evaluateContentEt.getText().toString().trim().length()+""); 
					// The last three arguments are 5 in both calls whatever the rating; the
					// progress shown next is closed when message 150 arrives.
					MyEvaluationUtil.setModifyComment(handler, peid, evaluateContentEt
						.getText().toString(), start, 5, 5, 5);
					showProgress();
				}
			}
		}
	}

}
