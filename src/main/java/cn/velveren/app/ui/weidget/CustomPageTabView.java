/*
 * Builds a horizontal tab bar from a list of strings and picks one of two layouts by how many tabs
 * fit the screen width. When every tab can get at least mItemMinWidth pixels, all tabs share one
 * row at equal widths. Otherwise they are cut into equal pages that are pre-built into mMap and
 * shown through a ViewPager. setItemValues must run before any lookup or selection, because it
 * decides the mode, computes the page size and inflates every tab view. Each tab stores its list
 * index as its tag, and both clicks and setSelectItem go through one path that recolours the tab,
 * shows the optional icon and notifies the listener.
 */
package cn.velveren.app.ui.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPageTabView extends LinearLayout{

	private Context mContext;
	
	/**
	 * Text colour of unselected tabs; replaced by attribute index 0 of the CustomView styleable
	 * when the layout sets it.
	 */
	private int mItemColor = 0xffbbbbbb;
	/**
	 * Text colour of the selected tab, from attribute index 2 when set.
	 */
	private int mItemSelectColor = 0xff2b8bde;
	/**
	 * Icon shown on the selected tab; when null, selecting a tab only changes its text colour.
	 */
	private Drawable mItemSelectIcon;
	/**
	 * When false, the selection icon gets wrap-content size and bottom-centre gravity instead of
	 * the parameters from the item layout.
	 */
	private boolean mItemSelectIconFill = true;
	/**
	 * Text size in sp, passed straight to TextView.setTextSize.
	 */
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
	private LinearLayout mNoPageContainer;
	private ImageView mLeftImageView;
	private ImageView mRightImageView;
	
	/**
	 * 容器：页面
	 */
	private LinearLayout mPageLinearLayout;
	/**
	 * Holds the pages when the tabs do not fit in one row; it is shown or hidden through its
	 * parent mPageLinearLayout.
	 */
	private ViewPager mPageContainer;

	private LayoutInflater mLayoutInflater;
	private List<String> mDataSource;
	/**
	 * Maps page index to its pre-built page layout; addTabView fills it, and both the adapter and
	 * getItemView read it.
	 */
	private Map<Integer, LinearLayout> mMap;

	/**
	 * 每页最大显示项
	 */
	private int mPageSize;
	/**
	 * Number of pages, rounded up so that a partly filled last page still counts.
	 */
	private int mTotalPage;
	
	private TextView mSelectedTextView;
	private ImageView mSelectedImageView;
	/**
	 * List index of the most recent selection; it stays 0 until a tab is selected.
	 */
	private int mSelectedItemViewIndex;
	private OnTabItemListener mItemListener;

	/**
	 * Static, so all instances share the width read by the most recent constructor.
	 */
	public static int mScreenWidth;
	
	public CustomPageTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		getAttrs(context, attrs);
		getScreenSize();
		
		mMap = new HashMap<>();
		
		mLayoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The child layouts are inflated and looked up only when the inflater is available; the
		// other methods rely on the fields that findView sets.
		if ( mLayoutInflater != null ){
			mLayoutInflater.inflate(R.layout.custom_page_tab_layout, this);
			findView();
		}
	}

	/**
	 * 设置数据集合
	 * @param list
	 */
	public void setItemValues(List<String> list){
		// The steps below must keep this order, because calculatePage, setContainer and addTabView
		// all read the mode that setIsWeight decides.
		mDataSource = list;
		
		// 判断是否可均分
		setIsWeight();
		
		// 计算分页
		calculatePage();
		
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
		// Null for an index outside the list, in which case nothing changes.
		View v = getItemView(itemIndex);
		if ( v != null ){
			TextView textView = (TextView) v.findViewById(R.id.custom_tab_item_textview);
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
			// Goes through the same path as a user click, so the listener is notified as well.
			setItemOnClick(v);
		}
	}
	
	/**
	 * 获取选中View
	 * @return
	 */
	public View getSelectItemView(){
			// Before any selection this returns the first tab, or null when the list is empty.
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
		if ( itemIndex >= 0 && itemIndex < mDataSource.size() ){
			if ( mIsWeight ){
				view = mNoPageContainer.getChildAt(itemIndex);
			}else{
				// Splits the list index into a page and a position on it; with 9 tabs per page,
				// index 10 is child 1 of page 1.
				int pageIndex = itemIndex / mPageSize;
				int temp = itemIndex % mPageSize;
				if ( mMap.containsKey(pageIndex) ){
					LinearLayout v = mMap.get(pageIndex);
					if( v != null ){
						view = v.getChildAt(temp);
					}
				}
			}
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
			// Attributes are read by position within the CustomView styleable: 0 normal colour, 1
			// text size, 2 selected colour, 3 icon, 4 icon fill flag.
			mItemColor = typedArray.getColor(0, mItemColor);
			float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
			// The default is scaled to pixels and the result scaled back, so mItemSize stays in
			// sp; with scaledDensity 3, the default 16 becomes 48 pixels and then 16 again.
			mItemSize = typedArray.getDimension(1, mItemSize * scaledDensity) / scaledDensity;
			mItemSelectColor = typedArray.getColor(2, mItemSelectColor);
			mItemSelectIcon = typedArray.getDrawable(3);
			mItemSelectIconFill = typedArray.getBoolean(4, mItemSelectIconFill);
		} finally {
			// Recycled in finally so the TypedArray is released even if a read throws.
			typedArray.recycle();
		}
	}
	
	private void getScreenSize(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
	}
	
	private void findView(){
		mPageLinearLayout = (LinearLayout)findViewById(R.id.tab_item_page_linearlayout);
		mPageContainer = (ViewPager)findViewById(R.id.tab_item_viewpager);
		mNoPageContainer = (LinearLayout)findViewById(R.id.tab_item_no_page_container);
		mLeftImageView = (ImageView)findViewById(R.id.tab_item_left_imageview);
		mRightImageView = (ImageView)findViewById(R.id.tab_item_right_imageview);
	}
	
	/**
	 * 添加标签列表
	 */
	private void addTabView(){
		// All containers and the page map are emptied first, so each call to setItemValues
		// rebuilds from scratch.
		mNoPageContainer.removeAllViews();
		mPageContainer.removeAllViews();
		mMap.clear();

		
		if ( mIsWeight ){
			if ( mDataSource != null && mDataSource.size() > 0 ){
				for ( int i = 0; i < mDataSource.size(); i++ ){
					addItemView(i, mDataSource.get(i), mNoPageContainer);
				}
			}
		}else{
			// Skipped when calculatePage produced no pages or no page size.
			if ( mTotalPage > 0 && mPageSize > 0 ){
				for ( int i = 0; i < mTotalPage; i++ ){
					mMap.put(i, getPageView(i));
				}
				
				initPageView();
			}
		}
	}
	
	/**
	 * 设置分页控制器
	 */
	private void initPageView(){
		// A new adapter is set on every rebuild so the pager reads the current contents of mMap.
		mPageContainer.setAdapter(new ViewPagerAdapter());
	}
	
	/**
	 * 获取某一页数据
	 * @param pageIndex
	 * @return
	 */
	private LinearLayout getPageView(int pageIndex){
		LinearLayout container = new LinearLayout(mContext);			
		LayoutParams mContainerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(mContainerLayoutParams);
		
		// 结束项、最后一页可能不满
		int start = mPageSize * pageIndex; 
		// end is exclusive and is clamped to the list size on the last page.
		int end = mPageSize * ( pageIndex + 1 );
		boolean isAddTempView = false;
		
		if( end > mDataSource.size() ){ 
			end = mDataSource.size();
			// The spacer is added only when the page is short, not when the list fills the last
			// page exactly.
			isAddTempView = true;
		}	
				
		for ( int i = start; i < end; i++ ){
			addItemView(i, mDataSource.get(i), container);
		}
		
		// 添加假项
		if ( isAddTempView ){
			View tempView = new View(mContext);
			// The weight equals the number of missing tabs, so real tabs keep the width they have
			// on full pages; with page size 9 and 1 tab on the page, the spacer gets weight 8.
			float weight = mPageSize - ( end - start);
			LayoutParams tempLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
			container.addView(tempView, tempLayoutParams);
			
		}
		
		return container;
	}
	
	/**
	 * 添加子项
	 * @param index
	 * @param value
	 * @param container
	 */
	private void addItemView(int index, String value, LinearLayout container){
		View view = getItemView(value, index);
		// Zero width with weight 1 makes every tab in a container equally wide.
		LayoutParams mItemLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		container.addView(view, mItemLayoutParams);
	}
	
	/**
	 * 创建标签项
	 * @param value
	 * @param index
	 */
	private View getItemView(String value, int index){
		// Inflated without a parent; addItemView supplies the layout parameters when it adds the
		// view.
		View view = mLayoutInflater.inflate(R.layout.custom_page_tab_item_layout, null);
		TextView textView = (TextView)view.findViewById(R.id.custom_tab_item_textview);
		ImageView imageView = (ImageView)view.findViewById(R.id.custom_tab_item_imageview);
		
		// The list index is stored as the tag, and getItemIndex reads it back on every click.
		view.setTag(index);
		
		textView.setTextColor(mItemColor);
		textView.setTextSize(mItemSize);
		textView.setText(value);
		
		if ( !mItemSelectIconFill ){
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
		// An index outside the list is ignored, so neither the selection nor the listener is
		// touched.
		int num = getItemIndex(view);
		if ( num >= 0 && num < mDataSource.size() ){
			setSelectedItem(view);
			if ( mItemListener != null ){
				mItemListener.onItemClick(view, num);
			}
		}
	}
	
	private int getItemIndex(View view){
		// -1 means there is no usable tag; parsing the tag's text turns the Integer set in
		// getItemView back into an int.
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
			// The previous tab is reset before the new one is marked, so it returns to the normal
			// colour and hides its icon.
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
			
			// Without an icon, mSelectedImageView stays null and the next selection has nothing to
			// hide.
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
		// Defaults to equal widths, which also covers a null or empty list.
		mIsWeight = true;
		if ( mDataSource != null && mDataSource.size() > 0 ){
			// Every tab must get at least mItemMinWidth pixels; 10 tabs at 120 need 1200, which
			// switches a 1080-pixel screen to paging.
			if ( mDataSource.size() * mItemMinWidth <= mScreenWidth ){
				mIsWeight = true;
			}else{
				mIsWeight = false;
			}
		}
	}
	
	/**
	 * 判断使用哪个容器
	 */
	private void setContainer(){
		if ( mIsWeight ){
			mPageLinearLayout.setVisibility(View.GONE);
			mNoPageContainer.setVisibility(View.VISIBLE);
		}else{
			mPageLinearLayout.setVisibility(View.VISIBLE);
			mNoPageContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 计算页面
	 */
	private void calculatePage(){
		if ( !mIsWeight){
			if ( mDataSource != null && mDataSource.size() > 0 ){
				// Page size is how many minimum-width tabs fit the screen, and the page count is
				// rounded up: 10 tabs with page size 9 give 2 pages.
				mPageSize = mScreenWidth / mItemMinWidth;
				mTotalPage = mDataSource.size() / mPageSize;
				int temp = mDataSource.size() % mPageSize;
				
				if ( temp > 0 ){
					mTotalPage++;
				}
			}
		}
	}
	
	public class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// The pages are pre-built, so the count is the number of entries in mMap.
			return mMap.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity check matches page and
			// key.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			View v =  mMap.get(position);
			((ViewPager)container).addView(v, 0);
			return v;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
	}
	
}
