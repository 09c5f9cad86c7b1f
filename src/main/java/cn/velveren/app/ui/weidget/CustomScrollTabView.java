/*
 * Builds a horizontal tab bar from a list of strings. Tabs get equal widths when there are at most
 * mMaxNum of them, and sit in a horizontally scrolling row of fixed-width tabs otherwise.
 * setItemValues decides the mode, points mContainer at the matching container and inflates one
 * view per string; later lookups and selection all go through mContainer, so it must be called
 * first. Each tab stores its list index as its tag. A click or setSelectItem recolours the tab,
 * shows the optional icon and notifies the listener, and setSelectItem also scrolls so the chosen
 * tab comes into view.
 */
package cn.velveren.app.ui.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;

import java.util.List;

public class CustomScrollTabView extends LinearLayout{

	private Context mContext;
	
	private int mItemColor = 0xffbbbbbb;
	private int mItemSelectColor = 0xff2b8bde;
	private Drawable mItemSelectIcon;
	private boolean mItemSelectIconFill = true;
	private float mItemSize = 16.0f;
	
	// 每项最小的宽度
	private int mItemMinWidth = 120;
	
	/**
	 * 判断是否是均分
	 */
	private boolean mIsWeight = true;
	
	/**
	 * 容器：平均分配时使用
	 */
	private LinearLayout mNoScrollContainer;
	/**
	 * Whichever of the two containers setContainer chose; item lookups and bounds checks use its
	 * child count.
	 */
	private LinearLayout mContainer;
	
	/**
	 * 容器：滚动时使用
	 */
	private LinearLayout mScrollLinearLayout;
	private LinearLayout mScrollContainer;
	private HorizontalScrollView mScrollView;

	private LayoutInflater mLayoutInflater;
	private List<String> mDataSource;

	/**
	 * 可滚动情况下最大显示项
	 */
	private int mMaxNum = 4;
	
	/**
	 * 左右图片的宽度
	 */
	private int mImageViewWidth = 20;
	
	/**
	 * Gap between each side image and the tab row.
	 */
	private int mImageViewMargin = 1;
	
	private TextView mSelectedTextView;
	private ImageView mSelectedImageView;
	private int mSelectedItemViewIndex;
	private OnTabItemListener mItemListener;

	/**
	 * Static, so all instances share the width read by the most recent constructor.
	 */
	public static int mScreenWidth;
	
	public CustomScrollTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		getAttrs(context, attrs);
		getScreenSize();
		
		mLayoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		if ( mLayoutInflater != null ){
			mLayoutInflater.inflate(R.layout.custom_scroll_tab_layout, this);
			findView();
		}
	}

	/**
	 * 设置数据集合
	 * @param list
	 */
	public void setItemValues(List<String> list){
		// The order matters: setContainer reads the mode from setIsWeight, and addTabView adds
		// into the container that setContainer picks.
		mDataSource = list;
		
		// 判断是否可均分
		setIsWeight();
		
		// 设置容器
		setContainer();
		
		// 添加标签项
		addTabView();
	}
	
	/**
	 * 设置某项显示数据
	 * @param itemIndex
	 * @param value
	 */
	public void setItemValue(int itemIndex, String value){
		View view = getItemView(itemIndex);
		if ( view != null ){
			TextView textView = (TextView)view.findViewById(R.id.custom_tab_item_textview);
			textView.setText(value);
		}
	}
	
	/**
	 * 设置点击事件
	 * @param listener
	 */
	public void setOnCustomTabItemClick(OnTabItemListener listener){
		mItemListener = listener;
	}
	
	/**
	 * 设置选中项
	 * @param itemIndex
	 */
	public void setSelectItem(int itemIndex){
		View v = getItemView(itemIndex);
		if ( v != null ){
			setItemOnClick(v);
		}
		
		// Runs even when the index has no view, but scrolls only for index mMaxNum - 1 or higher.
		setScorll(itemIndex);
	}
	
	/**
	 * 获取选中View
	 * @return
	 */
	public View getSelectItemView(){
			return getItemView(mSelectedItemViewIndex);
	}
	
	/**
	 * 获取选中标签项Index
	 * @return int
	 */
	public int getSelectItemIndex(){
		return mSelectedItemViewIndex;
	}
	
	/**
	 * 获取某项View
	 * @param itemIndex
	 * @return
	 */
	public View getItemView(int itemIndex){
		View view = null;
		// Bounded by the active container's children rather than by the list.
		if ( itemIndex >= 0 && itemIndex < mContainer.getChildCount() ){
			view = mContainer.getChildAt(itemIndex);
		}
		return view;
	}
	
	/**
	 * 获取配置属性
	 * @param context
	 * @param attrs
	 */
	private void getAttrs(Context context, AttributeSet attrs){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomView);
		try {
			mItemColor = typedArray.getColor(0, mItemColor);
			float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
			// Converted the same way as in the paging tab view: the default is scaled to pixels
			// and the result scaled back to sp.
			mItemSize = typedArray.getDimension(1, mItemSize * scaledDensity) / scaledDensity;
			mItemSelectColor = typedArray.getColor(2, mItemSelectColor);
			mItemSelectIcon = typedArray.getDrawable(3);
			mItemSelectIconFill = typedArray.getBoolean(4, mItemSelectIconFill);
		} finally {
			typedArray.recycle();
		}
	}
	
	private void getScreenSize(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
	}
	
	private void findView(){
		mScrollLinearLayout = (LinearLayout)findViewById(R.id.tab_item_scroll_linearlayout);
		mScrollView = (HorizontalScrollView)findViewById(R.id.tab_item_scroll);
		mScrollContainer = (LinearLayout)findViewById(R.id.tab_item_scroll_container);
		mNoScrollContainer = (LinearLayout)findViewById(R.id.tab_item_no_scroll_container);
		
		setImageViewSize();
	}
	
	private void setImageViewSize(){
		// The side images get a fixed width and a margin facing the tab row, matching the space
		// that setIsWeight subtracts.
		LayoutParams leftLayoutParams = new LayoutParams(mImageViewWidth, LayoutParams.WRAP_CONTENT);
		leftLayoutParams.setMargins(0, 0, mImageViewMargin, 0);
		
		LayoutParams rightLayoutParams = new LayoutParams(mImageViewWidth, LayoutParams.WRAP_CONTENT);
		rightLayoutParams.setMargins(mImageViewMargin, 0, 0, 0);
		
		ImageView leftImageView = (ImageView)findViewById(R.id.tab_item_left_imageview);
		ImageView rightImageView = (ImageView)findViewById(R.id.tab_item_right_imageview);
		
		leftImageView.setLayoutParams(leftLayoutParams);
		rightImageView.setLayoutParams(rightLayoutParams);
	}
	
	/**
	 * 添加标签列表
	 */
	private void addTabView(){
		// Only the active container is cleared; the other one keeps any tabs from an earlier call
		// while it is hidden.
		mContainer.removeAllViews();
		if ( mDataSource != null && mDataSource.size() > 0 ){
			for ( int i = 0; i < mDataSource.size(); i++ ){
				addItemView(i, mDataSource.get(i));
			}
		}	
	}
	
	/**
	 * 添加子项
	 * @param index
	 * @param value
	 */
	private void addItemView(int index, String value){
		View view = getItemView(value);
		// The tag holds the list index, which getItemIndex parses back.
		view.setTag(index);
		
		LayoutParams mItemLayoutParams;
		if ( mIsWeight ){
			mItemLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		}else{
			// In scroll mode each tab has a fixed pixel width, so the row can grow past the screen
			// and scroll.
			mItemLayoutParams = new LayoutParams(mItemMinWidth, LayoutParams.MATCH_PARENT);
		}
		
		
		mContainer.addView(view, mItemLayoutParams);
	}
	
	/**
	 * 创建标签项
	 * @param value
	 */
	private View getItemView(String value){
		View view = mLayoutInflater.inflate(R.layout.custom_scroll_tab_item_layout, null);
		TextView textView = (TextView)view.findViewById(R.id.custom_tab_item_textview);
		ImageView imageView = (ImageView)view.findViewById(R.id.custom_tab_item_imageview);
		
		textView.setTextColor(mItemColor);
		textView.setTextSize(mItemSize);
		textView.setText(value);
		
		if ( !mItemSelectIconFill ){
			// Used only when the fill flag is off: the icon is sized to its content and placed at
			// the bottom centre.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER);
			imageView.setLayoutParams(params);
		}
		// Hidden at first and shown only while the tab is selected.
		imageView.setVisibility(View.GONE);
		
		setItemClick(view);
		return view;
	}
	
	private void setItemClick(View view){
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setItemOnClick(v);
			}
		});
	}
	
	private void setItemOnClick(View view){
		int num = getItemIndex(view);
		// An index outside the active container is ignored, so neither the selection nor the
		// listener is touched.
		if ( num >= 0 && num < mContainer.getChildCount() ){
			setSelectedItem(view);
			if ( mItemListener != null ){
				mItemListener.onItemClick(view, num);
			}
		}
	}
	
	private int getItemIndex(View view){
		// -1 means there is no usable tag; parsing the tag's text turns the Integer set in
		// addItemView back into an int.
		int num = -1;
		if ( view != null && view.getTag() != null ){
			String tagString = view.getTag().toString();
			if ( tagString != null && !"".equals(tagString.trim()) ){
				try{
					num = Integer.parseInt(tagString);
				}catch(Exception e){	
				}
			}
		}
		return num;
	}
	
	private void setSelectedItem(View view){
		if ( view != null ){
			// The previous tab is reset first, so it returns to the normal colour and hides its
			// icon.
			if ( mSelectedTextView != null ){
				mSelectedTextView.setTextColor(mItemColor);
				mSelectedTextView = null;
			}
			
			if ( mSelectedImageView != null ){
				mSelectedImageView.setVisibility(View.GONE);
				mSelectedImageView = null;
			}
			
			TextView textView = (TextView)view.findViewById(R.id.custom_tab_item_textview);
			ImageView imageView = (ImageView)view.findViewById(R.id.custom_tab_item_imageview);
			mSelectedItemViewIndex = getItemIndex(view);

			textView.setTextColor(mItemSelectColor);
			mSelectedTextView = textView;
			
			if ( mItemSelectIcon != null ){
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(mItemSelectIcon);
				mSelectedImageView = imageView;
			}
		}
	}
	
	/**
	 * 是否均分
	 */
	private void setIsWeight(){
		mIsWeight = true;
		if ( mDataSource != null && mDataSource.size() > 0 ){
			if ( mDataSource.size() <= mMaxNum ){
				mIsWeight = true;
			}else{
				mIsWeight = false;
				// Example: on a 1080-pixel screen, (1080 - 21 * 2) / 4 gives 259 pixels per tab
				// after integer division.
				mItemMinWidth = ( mScreenWidth - (mImageViewWidth + mImageViewMargin) * 2 )/ mMaxNum;
				
			}
		}
	}
	
	/**
	 * 判断使用哪个容器
	 */
	private void setContainer(){
		if ( mIsWeight ){
			// Must be set before addTabView, which adds every tab to mContainer.
			mContainer = mNoScrollContainer;
			mScrollLinearLayout.setVisibility(View.GONE);
			mNoScrollContainer.setVisibility(View.VISIBLE);
		}else{
			mContainer = mScrollContainer;
			mScrollLinearLayout.setVisibility(View.VISIBLE);
			mNoScrollContainer.setVisibility(View.GONE);
		}
	}
	
	private void setScorll(int itemIndex){
		// Indexes below mMaxNum - 1 never scroll; at mMaxNum - 1 the target offset works out to 0.
		if ( itemIndex + 1 >= mMaxNum ){
			Runnable runnable = setRunnable(itemIndex);
			// Posted so that the scroll runs after the pending layout pass.
			mScrollView.post(runnable);
		}
	}
	
	private Runnable setRunnable(final int itemIndex){
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// Scrolls so the chosen tab is the last of the mMaxNum visible ones; with width
				// 259, index 5 scrolls to (5 + 1 - 4) * 259 = 518.
				mScrollView.smoothScrollTo((itemIndex + 1 - mMaxNum) * mItemMinWidth, 0);
			}
		};
		return runnable;
	}
	
}
