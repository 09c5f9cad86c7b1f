/*
 * Shows the photos attached to a product's "shine" comments one per page in a full-screen pager,
 * with the author, time, rating and text of the comment that owns the current photo. handleIntent
 * flattens the comment list passed in the intent into imageUrlsList, and each entry keeps the
 * index of its comment in commentVOsList. initViews then builds the pager over that list, so
 * onCreate must call them in that order after setContentView. When the last photo is selected and
 * more comments exist, getCommentList requests the next page through ApiUtil, and handleMessage
 * appends the new comments and photos to both shared lists. The adapter adds one trailing page
 * that only reports loading or no-more.
 */
package com.mivilor.main.sam.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.DensityUtil;
import com.mivilor.main.sam.detail.R;
import com.mivilor.main.sam.detail.api.ApiUtil;
import com.mivilor.main.sam.detail.view.MyViewPager;
import com.mivilor.main.sam.detail.view.TouchImageView;
import com.mivilor.main.sam.detail.vo.CommentPage;
import com.mivilor.main.sam.detail.vo.CommentVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe  晒晒详情页
 */
public class CommentShineActivity extends MainActivity {
	
	/**
	 * Comment type passed with every page request made by getCommentList.
	 */
	private final String commentFlag = "shine";

	private static final int PAGE_SIZE = 10;

	private TextView UserName;// 用户名
	private TextView commentTime;// 评论时间
	private TextView commentContent;// 评论内容
	private RatingBar ratingBar;
	
	/**
	 * Page number the next request will ask for; it is advanced past each page that arrives.
	 */
	private int currentPage;
	/**
	 * Total comment count reported for the product; once commentVOsList reaches it, no more pages
	 * are requested.
	 */
	private int totalSize = 0;
	private long productId;
	private long merchantId;
	private List<CommentVO> commentVOsList;
	/**
	 * Index in commentVOsList of the comment whose photo opens first; imageIndex is the photo
	 * within that comment.
	 */
	private int position = 0;
	private int imageIndex = 0;
	
	// 标志是否正在加载评论
	private boolean isLoading = false;
	/**
	 * One entry per photo across all loaded comments, in comment order; both the pager and the
	 * counter read it.
	 */
	private ArrayList<CommentImgVo> imageUrlsList = new ArrayList<CommentImgVo>();
	/**
	 * Flattened pager index of the photo to open first, worked out in handleIntent.
	 */
	private int currentItem = 0;

	private LinearLayout leftBtn;
	private TextView rightBtn;
	private MyViewPager mViewPager;
	private ViewPagerAdapter vpAdapter;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only HANDLER_MSG_GETPRODUCTCOMMENT is handled; any other message is ignored.
		case ApiUtil.HANDLER_MSG_GETPRODUCTCOMMENT:
			cancelProgress();
			// Cleared here so that getCommentList can issue the next request.
			isLoading = false;
			ResultVO<CommentPage> resultVO = (ResultVO<CommentPage>) msg.obj;
			if (resultVO.getData() != null) {
				CommentPage commentPage = resultVO.getData();
				totalSize = commentPage.getTotalCount();
				if (commentPage.getTotalCount() > 0 && commentPage.getDetails() != null) {
					currentPage = commentPage.getPageNo();
					List<CommentVO> experienceVOs = commentPage.getDetails();
					// A first page replaces whatever was loaded instead of being appended.
					if (currentPage <= 1) {
						commentVOsList.clear();
						imageUrlsList.clear();
					}
					if (experienceVOs != null && experienceVOs.size() > 0) {
						for (int Pos = 0; Pos < experienceVOs.size(); Pos++) {
							CommentVO commentVO = experienceVOs.get(Pos);
							if (!TextUtils.isEmpty(commentVO.getShinePic())) {
								String[] pics = commentVO.getShinePic().split(",");
								for (int i = 0; i < pics.length; i++) {
									CommentImgVo imgVo = new CommentImgVo();
									imgVo.setImageUrl(pics[i]);
									// commentVOsList has not grown yet, so its size plus Pos is
									// the index this comment will have after the addAll below;
									// with 10 comments already loaded, the second new comment maps
									// to 11.
									imgVo.setCommentPosition(commentVOsList.size() + Pos);// 未拼接前评论的位置
									imageUrlsList.add(imgVo);
								}
							}
						}
						// Keeps the number before "/" and replaces only the total, so "10/12"
						// followed by five new photos becomes "10/17".
						String text = rightBtn.getText().toString();
						String currentImg = text.substring(0, text.indexOf("/"));
						rightBtn.setText(currentImg + "/" + imageUrlsList.size());	
						commentVOsList.addAll(experienceVOs);
						if (totalSize == commentVOsList.size()) {
							vpAdapter.setOver(true);
						} else {
							vpAdapter.setOver(false);
						}
						vpAdapter.notifyDataSetChanged(imageUrlsList);
					}
					// The page number comes from the response, so the next request asks for the
					// page after the one just received.
					currentPage++;
				} else {
					// Zero comments or missing details means nothing more will arrive, so the
					// trailing page switches to its no-more message.
					vpAdapter.setOver(true);
					vpAdapter.notifyDataSetChanged(imageUrlsList);
				}
				
			}
			break;
		}

	}

	@Override
	public void handleIntent() {
		Intent intent = getIntent();
		productId = intent.getLongExtra("productId",0l);
		merchantId = intent.getLongExtra("merchantId", 0l);
		// The caller has already shown the given page, so loading resumes at the next one; with no
		// extra, this gives page 2.
		currentPage = intent.getIntExtra("currentPage",1)+1;
		commentVOsList = (List<CommentVO>) intent.getSerializableExtra("commentVOsList");
		position = intent.getIntExtra("position", 0);
		imageIndex = intent.getIntExtra("imgIndex", 0);
		totalSize = intent.getIntExtra("totalSize",0);
		// item counts photos in flattened order. For example, if comment 0 has two photos and
		// comment 1 has three, position 1 and imgIndex 1 give currentItem 3. If nothing matches,
		// currentItem stays 0.
		int item = 0;
		for (int commentPos = 0; commentPos < commentVOsList.size();commentPos++) {
			CommentVO commentVO = commentVOsList.get(commentPos);
			if (!TextUtils.isEmpty(commentVO.getShinePic())) {
				// A comment's photo addresses are stored as one comma-separated string, and each
				// part becomes its own page.
				String[] pics = commentVO.getShinePic().split(",");
				for (int i = 0; i < pics.length; i++) {
					CommentImgVo imgVo = new CommentImgVo();
					imgVo.setImageUrl(pics[i]);
					imgVo.setCommentPosition(commentPos);// 未拼接前评论的位置
					imageUrlsList.add(imgVo);
					if (commentPos == position && imageIndex == i) {
						currentItem = item;
					}
					item++;
				}
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_comment_shine_activity);
		handleIntent();
		initViews();
	}

	@Override
	public void onDestroy() {
		// The image loader is a shared instance whose listener refers to this screen's progress
		// bars, so the listener is cleared before the screen goes away.
		BitmapUtil.getInstance().setImageLoadingListener(null);
		super.onDestroy();
	}

	@Override
	public void initViews() {
		mViewPager = (MyViewPager) findViewById(R.id.myviewpager);
		leftBtn = (LinearLayout) findViewById(R.id.left_btn);
		rightBtn = (TextView) findViewById(R.id.right_btn);
		setOnclickListener(leftBtn);
		
		//用户名
		UserName = (TextView) findViewById(R.id.comment_username);
		//评论时间  			   	
		commentTime = (TextView)findViewById(R.id.comment_createdate);
		//评星
		ratingBar = (RatingBar) findViewById(R.id.comment_rating);
		//评论内容
		commentContent = (TextView)findViewById(R.id.comment_content_tv);

		updateComment(position);
		
		vpAdapter = new ViewPagerAdapter(imageUrlsList, this);
		// If every comment is already here, the trailing page shows the no-more text from the
		// start.
		if (totalSize == commentVOsList.size()) {
			vpAdapter.setOver(true);
		} else {
			vpAdapter.setOver(false);
		}
		mViewPager.setAdapter(vpAdapter);
		mViewPager.setCurrentItem(currentItem);
		rightBtn.setText((currentItem + 1) + "/" + imageUrlsList.size());

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The trailing status page has no imageUrlsList entry, so selecting it changes
				// neither the counter nor the comment details.
				if (position != imageUrlsList.size()) {
					rightBtn.setText((position + 1) + "/"
							+ imageUrlsList.size());
					int commentPos = imageUrlsList.get(position)
							.getCommentPosition();
					updateComment(commentPos);
					if (totalSize != commentVOsList.size()) {
						// Reaching the last real photo while comments remain triggers the next
						// page load; getCommentList ignores repeat calls while a request is
						// pending.
						if (position == imageUrlsList.size() - 1) {
							getCommentList();
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Dragging from the last photo toward the status page by more than 34dp calls
				// setCanScroll(false) and puts the pager back on that photo, so the status page
				// can only be glimpsed. Any other scroll re-enables scrolling.
				if (position == imageUrlsList.size() - 1
						&& positionOffsetPixels > DensityUtil.dip2px(CommentShineActivity.this,
								34.0f)) {
					mViewPager.setCanScroll(false);
					mViewPager.setCurrentItem(position);
				} else {
					mViewPager.setCanScroll(true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
    public void updateComment(int position) {
		// position is an index into commentVOsList, taken either from a photo's commentPosition or
		// from the intent.
		CommentVO commentVO = commentVOsList.get(position);
		if (commentVO != null) {
			UserName.setText(commentVO.getNickName());
			//评论时间  			   	
			commentTime.setText(commentVO.getCreateTime()+"");
			//评星
			int ratingLog = commentVO.getRate();
			ratingBar.setRating(ratingLog);
			//评论内容
	        String content = commentVO.getContent();
	        if(content == null){
	            // A comment without text shows a placeholder instead.
	            content = "暂无评价";
	        }
			commentContent.setText(content);
			commentContent.setMovementMethod(new ScrollingMovementMethod());
		}
    }

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume down and volume up page forward and back; the matching key-up events are
			// consumed in onKeyUp.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1), true);
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() - 1), true);
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP||keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		}else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
		} else {
			super.onClick(v);
		}
	}
	
	/**
	 * 加载评论列表
	 * */
	public void getCommentList() {
		// isLoading stays true until handleMessage receives the reply, so only one request is in
		// flight at a time.
		if (!isLoading) {
			isLoading = true;
			Lg.e("取数据", currentPage);
			ApiUtil.getProductCommentList(handler, productId, merchantId,
					currentPage, PAGE_SIZE, commentFlag, null,null);
		}
	}
	
	/**
	 * @describe 
	 * 晒晒详情图片的实体类
	 */
	class CommentImgVo{
		/**
		 * Holds one photo's address and the index in commentVOsList of the comment it belongs to.
		 */
		private String imageUrl;
		private int commentPosition;
		
		public int getCommentPosition() {
			return commentPosition;
		}
		public void setCommentPosition(int commentPosition) {
			this.commentPosition = commentPosition;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		
		
	}

	/**
	 * Pager adapter over the flattened photo list, with one extra page after the last photo that
	 * shows a loading or no-more message chosen by isOver.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private Context m_context;
		ArrayList<CommentImgVo> m_imageUrlList;
		boolean isOver = false;

		public ViewPagerAdapter(ArrayList<CommentImgVo> imageUrlsList, Context context) {
			m_imageUrlList = imageUrlsList;
			m_context = context;
		}
		
		public void setOver(boolean isOver) {
			this.isOver = isOver;
		}

		@Override
		public int getCount() {
			// The extra count is the trailing status page; a null list gives no pages.
			return m_imageUrlList != null ? m_imageUrlList.size() + 1 : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Every page object is the RelativeLayout built in instantiateItem, so this cast holds
			// for all pages.
			RelativeLayout layout = (RelativeLayout) object;
			((ViewPager) container).removeView(layout);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					m_context).inflate(
					R.layout.product_comment_shine_gallery_item, null, false);
			ProgressBar progress = (ProgressBar) layout.findViewById(R.id.shine_progress);
			TextView noMoreText = (TextView) layout.findViewById(R.id.shine_no_more);
			TouchImageView touchImage = (TouchImageView) layout.findViewById(R.id.shine_touch_image);
			
			// An index equal to the list size is the trailing status page.
			if (position == m_imageUrlList.size()) {
				if (!isOver) {
					noMoreText.setText("加载中，请稍后");
				} else {
					noMoreText.setText("没有更多了");
				}
				noMoreText.setVisibility(View.VISIBLE);
				touchImage.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
			} else {
				noMoreText.setVisibility(View.GONE);
				touchImage.setVisibility(View.VISIBLE);
				progress.setVisibility(View.VISIBLE);
				
				CommentImgVo imgVo = m_imageUrlList.get(position);
				String imageUrl = imgVo.getImageUrl();
				// The tag carries the address, so the load listener sets a bitmap only on a view
				// still tagged with it.
				touchImage.setTag(imageUrl);
				// The listener is set on the shared loader just before display, so it drives this
				// page's progress bar.
				BitmapUtil.getInstance().setImageLoadingListener(new ImgLoaderListener(progress));
				BitmapUtil.getInstance().display(touchImage, imageUrl, true, false);
			}

			((ViewPager) container).addView(layout, 0);
			return layout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void notifyDataSetChanged(
				ArrayList<CommentImgVo> imageUrlsList) {
			this.m_imageUrlList = imageUrlsList;
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager recreate every page on each data change;
			// this is how the status page picks up a new isOver value and new photos appear.
			return PagerAdapter.POSITION_NONE;
		}
	}
	
	private class ImgLoaderListener implements Serializable,
			ImageLoadingListener {

		private ProgressBar progress;
		
		public ImgLoaderListener(ProgressBar progress) {
			this.progress = progress;
		}

		@Override
		public void onLoadingCancelled(String url, View view) {
			progress.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String url, View view, Bitmap bitmap) {
			progress.setVisibility(View.GONE);
			// Skips the bitmap when the view is now tagged with a different address.
			if (view != null && url.equals(view.getTag())) {
				((ImageView) view).setImageBitmap(bitmap);
			}
		}

		@Override
		public void onLoadingFailed(String url, View view, FailReason failReason) {
			progress.setVisibility(View.GONE);
			if (url != null && view != null) {
				// A failed load leaves a default image as the view's background.
				view.setBackgroundResource(R.drawable.common_default_90_90);
			}
		}

		@Override
		public void onLoadingStarted(String url, View view) {
			progress.setVisibility(View.VISIBLE);
		}
	}
}
