/*
 * Shows the packages of a product detail as swipeable pages, one per PackageContentInfo, with a
 * row of dot indicators. onCreate sets up the inflater and ImageLoader that the whole class uses
 * and finds the pager and radio group. setProductPackageList then builds the adapter and the
 * indicators and keeps them in step through a page-change listener. Each page lists its items
 * through getProductView, and tapping a row opens that product by code. Each page's button adds
 * the items of that package to the Cart singleton.
 */
package cn.velveren.app.activity.product;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.product.PackageContentInfo;
import cn.velveren.app.entity.product.PackageItemInfo;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;

import com.google.android.imageloader.ImageLoader;

import java.util.List;

public class ProductDetailPackageActivity extends BaseActivity
{
	private ImageLoader mImageLoader;
	private LayoutInflater mLayoutInflater;
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	/**
	 * Multiplier for items of point type 2: a price of 1.5 shows as (int)(1.5 * 100) = 150
	 * followed by the fixed suffix.
	 */
	private static double mCashRebate = 100.00;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		putContentView( R.layout.product_detail_package_layout, R.string.product_detail_package_activity_title );

		// These two must be set before setProductPackageList runs, since the pager adapter and
		// getProductView both use them.
		this.mLayoutInflater = LayoutInflater.from( this );
		this.mImageLoader = ImageLoader.get( this );

		ProductDetailsInfo productDetailsInfo = ( ProductDetailsInfo ) getIntent( ).getSerializableExtra( "product_detail_info" );

		findView( );
		setProductPackageList( productDetailsInfo );
	}

	private void findView( )
	{
		mViewPager = ( ViewPager ) findViewById( R.id.product_package_viewpager );
		mRadioGroup = ( RadioGroup ) findViewById( R.id.product_package_radiogroup );
	}

	/**
	 * 设置套餐列表
	 * 
	 * @param productDetailsInfo
	 */
	private void setProductPackageList( ProductDetailsInfo productDetailsInfo )
	{
		// A single package needs no indicator, so the group is hidden. With zero packages the else
		// branch leaves it visible but with no buttons.
		if( productDetailsInfo.getPackageContentInfo( ).size( ) == 1 )
		{
			mRadioGroup.setVisibility( View.GONE );
		}
		else
		{
			mRadioGroup.setVisibility( View.VISIBLE );
		}
		mViewPager.setAdapter( new PackagePagerAdapter( productDetailsInfo.getPackageContentInfo( ) ) );
		// The indicator count equals the package count, so there is one dot per page.
		generateIndicator( mRadioGroup, productDetailsInfo.getPackageContentInfo( ).size( ), R.drawable.package_indicator_selector );
		mViewPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener( ) {
			@Override
			public void onPageSelected( int position )
			{
				// This works only because generateIndicator gives each button an id equal to its
				// index; selecting page 2 checks the button with id 2.
				mRadioGroup.check( position );
			}

			@Override
			public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
			{
				/** ignore **/
			}

			@Override
			public void onPageScrollStateChanged( int state )
			{
				/** ignore **/
			}
		} );
	}

	/**
	 * 生成指示器
	 * 
	 * @param radioGroup
	 * @param count
	 * @param radioButtonDrawableId
	 */
	private void generateIndicator( RadioGroup radioGroup, int count, int radioButtonDrawableId )
	{
		// Removes buttons from any earlier call, so the dot count matches the count passed in
		// exactly.
		radioGroup.removeAllViews( );
		for( int index = 0; index < count; index++ )
		{
			RadioButton radioButton = new RadioButton( this );
			// The id doubles as the page index used by check in onPageSelected and by check(0)
			// below.
			radioButton.setId( index );
			// A transparent button drawable hides the default radio mark, so only the background
			// resource draws the dot.
			radioButton.setButtonDrawable( android.R.color.transparent );
			radioButton.setBackgroundResource( radioButtonDrawableId );
			// The dots are not clickable, so they only follow the pager and cannot change the
			// page.
			radioButton.setClickable( false );
			// Dots are 8 dp square with 3 dp margins on every side, converted to pixels for this
			// display.
			int shapeSize = DisplayUtil.getPxByDp( this, 8 );
			int shapePadding = DisplayUtil.getPxByDp( this, 3 );

			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams( shapeSize, shapeSize );
			lp.setMargins( shapePadding, shapePadding, shapePadding, shapePadding );
			radioGroup.addView( radioButton, lp );
		}
		// Clearing first makes check(0) take effect even if id 0 was already checked, so the first
		// page's dot is marked.
		radioGroup.clearCheck( );
		radioGroup.check( 0 );
	}

	/**
	 * Pager adapter over the package list; a null list gives zero pages.
	 */
	public class PackagePagerAdapter extends PagerAdapter
	{
		List< PackageContentInfo > mList;

		public PackagePagerAdapter( List< PackageContentInfo > list )
		{
			this.mList = list;
		}

		@Override
		public int getCount( )
		{
			return mList != null ? mList.size( ) : 0;
		}

		@Override
		public boolean isViewFromObject( View view, Object object )
		{
			// instantiateItem returns the page view itself as its key, so plain identity is the
			// match.
			return view == object;
		}

		@Override
		public Object instantiateItem( View container, int position )
		{
			// Each call inflates a new page and caches nothing between positions; destroyItem
			// simply removes the view again.
			View view = mLayoutInflater.inflate( R.layout.product_detail_package_item_layout, null );
			PackageContentInfo packageContentInfo = mList.get( position );

			TextView packageListItemTitleTextView = ( TextView ) view.findViewById( R.id.product_detail_package_tiltle );
			LinearLayout packageProductLinearLayout = ( LinearLayout ) view.findViewById( R.id.product_detail_package_product_list );
			TextView packagePriceTextView = ( TextView ) view.findViewById( R.id.package_price_textview );
			Button packageAddCartButton = ( Button ) view.findViewById( R.id.package_addtocart_button );

			packageListItemTitleTextView.setText( packageContentInfo.getSaleRuleName( ) );
			packagePriceTextView.setText( StringUtil.priceToString( packageContentInfo.getTotalPrice( ) ) );

			packageProductLinearLayout.removeAllViews( );

			if( packageContentInfo.getPackageItemInfos( ) != null && packageContentInfo.getPackageItemInfos( ).size( ) > 0 )
			{
				for( int i = 0; i < packageContentInfo.getPackageItemInfos( ).size( ); i++ )
				{
					PackageItemInfo productInfo = packageContentInfo.getPackageItemInfos( ).get( i );
					// The divider line shows under every item except the last: with three items,
					// indices 0 and 1 show it and index 2 hides it.
					boolean isShowLine = true;
					if( i == packageContentInfo.getPackageItemInfos( ).size( ) - 1 )
					{
						isShowLine = false;
					}
					packageProductLinearLayout.addView( getProductView( productInfo, isShowLine ) );
				}
			}

			// The listener holds this page's package, so the button adds only that package's
			// items.
			packageAddCartButton.setOnClickListener( new AddToCartButtonClickListener( packageContentInfo ) );
			( ( ViewPager ) container ).addView( view, 0 );
			return view;
		}

		@Override
		public void destroyItem( View container, int position, Object object )
		{
			( ( ViewPager ) container ).removeView( ( View ) object );
		}

	}

	/**
	 * Builds one item row. The image is bound only when a URL exists, the title leads with a
	 * coloured count text, and the price is chosen by point type. Tapping the row opens that
	 * product.
	 */
	private LinearLayout getProductView( PackageItemInfo productInfo, boolean isShowLine )
	{
		LinearLayout linearLayout = ( LinearLayout ) mLayoutInflater.inflate( R.layout.product_detail_package_product_cell, null );
		ImageView productImageView = ( ImageView ) linearLayout.findViewById( R.id.product_detail_package_product_image );
		TextView productTitleTextView = ( TextView ) linearLayout.findViewById( R.id.product_detail_package_product_title );
		TextView productPriceTextView = ( TextView ) linearLayout.findViewById( R.id.product_detail_package_product_price );
		if( !isShowLine )
		{
			linearLayout.findViewById( R.id.product_detail_package_product_cell_line ).setVisibility( View.GONE );
		}

		if( productInfo.getImageUrl( ) != null )
		{
			setImageView( productImageView, productInfo.getImageUrl( ) );
		}

		/** 设置产品标题 **/
		String productCountString = getResources( ).getString( R.string.product_detail_package_list_item_product_count, productInfo.getQuantity( ) );
		// The count string goes first, so the colour span from 0 to its length covers exactly it,
		// and the title that follows stays uncoloured.
		SpannableStringBuilder style = new SpannableStringBuilder( );
		style.append( productCountString );
		style.append( productInfo.getProductTitle( ) != null ? productInfo.getProductTitle( ) : "" );
		style.setSpan( new ForegroundColorSpan( getResources( ).getColor( R.color.green_light ) ), 0, productCountString.length( ), Spanned.SPAN_EXCLUSIVE_INCLUSIVE );

		productTitleTextView.setText( style );

		/** 设置一口价 **/
		switch( productInfo.getPointType( ) )
		{
			// Types 0 and 1 show the money price and type 2 shows points; any other type leaves
			// the price view with its layout text.
			case 0:
			case 1:
				productPriceTextView.setText( StringUtil.priceToString( productInfo.getPrice( ) ) );
				break;
			case 2:
				// The cast truncates: a price of 2.345 gives 234.5 and shows 234.
				productPriceTextView.setText( String.valueOf( ( int ) ( productInfo.getPrice( ) * mCashRebate ) ) + "积分" );
				break;
		}
		linearLayout.setOnClickListener( new productListOnItemClickListener( productInfo ) );
		return linearLayout;
	}

	/**
	 * A null URL leaves the view untouched. Only a bind result other than OK puts the loadingimg_s
	 * placeholder in.
	 */
	private void setImageView( ImageView imageView, String imageUrl )
	{
		if( imageUrl != null )
		{
			ImageLoader.BindResult bindResult = mImageLoader.bind( imageView, imageUrl, null );
			if( bindResult != ImageLoader.BindResult.OK )
			{
				imageView.setImageResource( R.drawable.loadingimg_s );
			}
		}
	}

	/**
	 * 产品列表的事件监听
	 */
	private class productListOnItemClickListener implements View.OnClickListener
	{

		PackageItemInfo productInfo;

		public productListOnItemClickListener( PackageItemInfo productInfo )
		{
			this.productInfo = productInfo;
		}

		@Override
		public void onClick( View v )
		{
			// Opens ProductActivity with the item's code under the "product_code" key.
			IntentUtil.redirectToNextActivity( ProductDetailPackageActivity.this, ProductActivity.class, "product_code", productInfo.getCode( ) );
		}
	}

	/**
	 * 加入购物车
	 */
	private class AddToCartButtonClickListener implements View.OnClickListener
	{
		private PackageContentInfo contentInfo;

		public AddToCartButtonClickListener( PackageContentInfo contentInfo )
		{
			this.contentInfo = contentInfo;
		}

		@Override
		public void onClick( View v )
		{
			if( contentInfo.getPackageItemInfos( ) != null && contentInfo.getPackageItemInfos( ).size( ) > 0 )
			{
				boolean isAdd = false;
				for( PackageItemInfo packageItemInfo : contentInfo.getPackageItemInfos( ) )
				{
					isAdd = true;
					// A quantity of 0 is added as 1, so each item adds at least one unit; other
					// quantities are passed as they are.
					Cart.getInstance( ).add( packageItemInfo.getID( ), packageItemInfo.getQuantity( ) == 0 ? 1 : packageItemInfo.getQuantity( ) );
				}
				// The toast shows only after the loop has added at least one item; a null or empty
				// item list adds nothing and shows nothing.
				if( isAdd )
				{
					MyToast.show( ProductDetailPackageActivity.this, getString( R.string.product_detail_addtocart_success ) );
				}
			}
		}

	}

}
