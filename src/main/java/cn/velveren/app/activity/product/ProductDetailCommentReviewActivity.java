/*
 * Collects a product review: a rating bar for each property name passed in the property_list
 * extra, plus title, pros, cons and service text. Four scores start at 5, and each rating bar
 * writes its truncated value into the shared ProductReviewSubmitInfo through its view id. The
 * confirm button checks that title and pros are filled and copies the text into that info. It then
 * bundles the info with the product code and hands the bundle to the login check with a
 * CommentScoreResponser.
 */
package cn.velveren.app.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.entity.product.ProductReviewSubmitInfo;
import cn.velveren.app.listener.CommentScoreResponser;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.StringUtil;

import java.util.List;

public class ProductDetailCommentReviewActivity extends BaseActivity {

	/**
	 * Product code from the product_code intent extra, forwarded in the submit bundle.
	 */
	private String mProductCode;

	// 商品评论标题
	private EditText mProductDetailCommentReviewTitleEditText;
	// 优点
	private EditText mProductDetailCommentReviewMeritEditText;
	// 缺点
	private EditText mProductDetailCommentReviewDefectEditText;
	// 售后服务
	private EditText mProductDetailCommentReviewServiceEditText;
	// 用户评价
	private ProductReviewSubmitInfo mProductReviewSubmitInfo;

	// 商品评论整体体验传过来的属性
	public static final String PRODUT_DETAIL_PROPERTY_LIST = "property_list";
	// 商品评论信息
	public static final String PRODUCT_COMMENT_REVIEW_SUBMMIT_INFO = "review_submmit_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_comment_review_layout,
				R.string.product_detail_comment_review_title);
		setActionViews();
		mProductCode = getIntent().getStringExtra("product_code");
		// The property rows are built before the info object exists. This works because setRating
		// runs before the listener is attached, so no callback reaches the null info during setup.
		initPropertyScoreView();
		mProductReviewSubmitInfo = new ProductReviewSubmitInfo();
		// 默认五分
		mProductReviewSubmitInfo.score1 = "5";
		mProductReviewSubmitInfo.score2 = "5";
		mProductReviewSubmitInfo.score3 = "5";
		mProductReviewSubmitInfo.score4 = "5";
		// Text fields are looked up last; the submit listener reads them only on click, after
		// onCreate.
		findView();
	}

	private void findView() {
		mProductDetailCommentReviewTitleEditText = (EditText) findViewById(R.id.product_detail_comment_review_title_edittext);
		mProductDetailCommentReviewMeritEditText = (EditText) findViewById(R.id.product_detail_comment_review_merit_edittext);
		mProductDetailCommentReviewDefectEditText = (EditText) findViewById(R.id.product_detail_comment_review_defect_edittext);
		mProductDetailCommentReviewServiceEditText = (EditText) findViewById(R.id.product_detail_comment_review_service_edittext);
	}

	/**
	 * 初始化商品属性
	 */
	private void initPropertyScoreView() {
		// Unchecked cast of the serialized extra to a list of property names.
		List<String> productPropertyList = (List<String>) getIntent()
				.getSerializableExtra(PRODUT_DETAIL_PROPERTY_LIST);
		LinearLayout propertyListLayout = (LinearLayout) findViewById(R.id.product_detail_comment_review_product_propertys_layout);
		LayoutInflater inflater = LayoutInflater
				.from(ProductDetailCommentReviewActivity.this);

		// Clears whatever the layout placed in the container before adding one row per property.
		propertyListLayout.removeAllViews();

		// Row i gets id 10000 + i, e.g. the third property gets 10002, which the rating listener
		// maps to score3.
		for (int i = 0; i < productPropertyList.size(); i++) {
			// 获得属性的确定分数view
			LinearLayout propertyCustomerReviewItemLayout = getPropertyCustomerReviewItemView(
					productPropertyList.get(i), inflater, i + 10000);

			// 设置间隔，第一个属性距离顶部为0，其余间距为10px
			LinearLayout.LayoutParams viewItemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels: 0 above the first row and 10 above each later row.
			if (i == 0) {
				viewItemParams.setMargins(0, 0, 0, 0);
			} else {
				viewItemParams.setMargins(0, 10, 0, 0);
			}
			propertyListLayout.addView(propertyCustomerReviewItemLayout,
					viewItemParams);
		}
	}

	/**
	 * 得到 商品属性分数框
	 * 
	 * @param propertyName
	 * @param viewId
	 * @return
	 */
	private LinearLayout getPropertyCustomerReviewItemView(
			String propertyName, LayoutInflater inflater, int viewId) {

		// Inflated without a parent, so the caller's LayoutParams decide the row's size.
		LinearLayout propertyCustomerReviewItemLayout = (LinearLayout) inflater
				.inflate(R.layout.product_detail_comment_review_property_cell,
						null);
		TextView propertyNameTextView = (TextView) propertyCustomerReviewItemLayout
				.findViewById(R.id.product_detail_comment_review_property_name);
		RatingBar propertyEggCountRatingBar = (RatingBar) propertyCustomerReviewItemLayout
				.findViewById(R.id.product_detail_comment_review_property_egg);
		final TextView propertyScoreTextView = (TextView) propertyCustomerReviewItemLayout
				.findViewById(R.id.product_detail_comment_review_property_score);

		// 设置属性的名字
		propertyNameTextView.setText(propertyName);
		// 设置默认的分数
		propertyEggCountRatingBar.setRating(5);
		// 设置属性分数ID
		propertyEggCountRatingBar.setId(viewId);
		// Only ids 10000 to 10003 map to score1 to score4; a fifth or later property updates its
		// label but no score.
		propertyEggCountRatingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {

						// The label shows the raw float, e.g. 3.5 gives 3.5分, while the stored
						// score is truncated.
						propertyScoreTextView.setText(String.valueOf(rating)
								+ "分");
						switch (ratingBar.getId()) {
						case 10000:
							mProductReviewSubmitInfo.score1 = getScore(rating);
							break;
						case 10001:
							mProductReviewSubmitInfo.score2 = getScore(rating);
							break;
						case 10002:
							mProductReviewSubmitInfo.score3 = getScore(rating);
							break;
						case 10003:
							mProductReviewSubmitInfo.score4 = getScore(rating);
							break;
						default:
							break;
						}

					}
				});
		// Set by hand because setRating ran before the listener existed and so fired nothing; the
		// label reads 5.0分 at first.
		propertyScoreTextView.setText(String.valueOf(propertyEggCountRatingBar
				.getRating()) + "分");

		return propertyCustomerReviewItemLayout;
	}

	/**
	 * Casting drops the fraction, so 4.5 becomes "4" and 0.5 becomes "0".
	 */
	private String getScore(float rating) {
		return String.valueOf((int) rating);
	}

	/**
	 * Puts the confirm icon in the title bar; its click validates and submits the review.
	 */
	private void setActionViews() {
		showRightIconButton(R.drawable.btn_yes, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 评论标题
				String title = mProductDetailCommentReviewTitleEditText
						.getText().toString();
				// 优点
				String prons = mProductDetailCommentReviewMeritEditText
						.getText().toString();
				// 缺点
				String cons = mProductDetailCommentReviewDefectEditText
						.getText().toString();
				// 服务
				String service = mProductDetailCommentReviewServiceEditText
						.getText().toString();

				/** 输入验证 */
				if (StringUtil.isEmpty(title) || StringUtil.isEmpty(prons)) {
					// Title and pros are required, while cons and service are optional. The first
					// empty required field gets focus, an error hint and cleared text, and the
					// click stops there.
					if (StringUtil.isEmpty(title)) {
						mProductDetailCommentReviewTitleEditText.requestFocus();
						mProductDetailCommentReviewTitleEditText
								.setError(getString(R.string.product_detail_comment_review_title_edittext_error));
						mProductDetailCommentReviewTitleEditText.setText(null);
					} else if (StringUtil.isEmpty(prons)) {
						mProductDetailCommentReviewMeritEditText
								.requestFocus();
						mProductDetailCommentReviewMeritEditText
								.setError(getString(R.string.product_detail_comment_review_merit_edittext_error));
						mProductDetailCommentReviewMeritEditText.setText(null);
					}

					return;
				}

				/**
				 * 先跳入登录界面再点击确定按钮后，传递数据过去
				 */
				Bundle bundle = new Bundle();
				// Text is copied into the shared info only after validation passes; the rating
				// bars set the scores beforehand.
				bundle.putString("product_code", mProductCode);
				mProductReviewSubmitInfo.title = title;
				mProductReviewSubmitInfo.prons = prons;
				mProductReviewSubmitInfo.cons = cons;
				mProductReviewSubmitInfo.service = service;
				bundle.putSerializable(PRODUCT_COMMENT_REVIEW_SUBMMIT_INFO,
						mProductReviewSubmitInfo);
				// 点击确定按钮后判断用户有没有登录
				CustomerAccountManager.getInstance().checkLogin(
						ProductDetailCommentReviewActivity.this,
						LoginActivity.class, new CommentScoreResponser(),
						bundle);

			}
		});

	}

}
