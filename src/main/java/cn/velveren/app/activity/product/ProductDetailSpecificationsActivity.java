/*
 * Loads the specifications of one product by its code and shows them. onCreate reads the code from
 * the intent extras and starts a CBContentResolver whose query calls ProductService. A
 * ContentStateObserver is linked to the content view and the resolver before the query starts.
 * When a non-null result arrives, onLoaded fills the header with the title and a styled price. It
 * then shows the specifications, chosen by the result's type, either as a grouped list through
 * SpecListViewAdapter or as HTML in a WebView.
 */
package cn.velveren.app.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.product.ProductSpecificationInfo;
import cn.velveren.app.entity.product.ProductSpecificationItemInfo;
import cn.velveren.app.entity.product.ProductSpecificationsInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.util.TextUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class ProductDetailSpecificationsActivity extends BaseActivity
{
	/**
	 * Kept as a field so the activity holds the resolver created in getProductSpecificationData.
	 */
	private CBContentResolver< ProductSpecificationsInfo > mResolver;

	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		putContentView( R.layout.product_detail_specification_layout, R.string.product_detail_specification_title );
		// The extras must be present and carry the code, which the resolver's query captures.
		String productCode = getIntent( ).getExtras( ).getString( "product_code" );
		getProductSpecificationData( productCode );
	}

	/**
	 * 获取产品规格信息
	 * 
	 * @param productCode
	 */
	private void getProductSpecificationData( final String productCode )
	{
		mResolver = new CBContentResolver< ProductSpecificationsInfo >( ) {

			@Override
			public ProductSpecificationsInfo query( ) throws IOException, ServiceException, BizException
			{
				return new ProductService( ).getProductSpecification( productCode );
			}

			@Override
			public void onLoaded( ProductSpecificationsInfo result )
			{
				super.onLoaded( result );

				// A null result is only logged, and the views keep their layout state.
				if( result != null )
				{
					Log.i( "sly", " Not Null" );
					setProductBasicData( result );

					setProductSpecificationData( result );

				}
				else
				{
					Log.i( "sly", "Null" );
				}
			}
		};

		ContentStateObserver cso = new ContentStateObserver( );
		// The observer gets the content root plus the ids of the specification layout, the loading
		// view and the error view. It is linked to the resolver before startQuery is called.
		cso.setView( getWindow( ).getDecorView( ).findViewById( android.R.id.content ), R.id.product_detail_specification_layout, R.id.loading, R.id.error );
		cso.setResolver( mResolver );

		mResolver.setVisible( true );
		mResolver.startQuery( );
	}

	/**
	 * 设置产品的基本信息
	 * 
	 * @param productSpecificationsInfo
	 */
	private void setProductBasicData( ProductSpecificationsInfo productSpecificationsInfo )
	{
		TextView productNameTextView = ( TextView ) findViewById( R.id.product_detail_specification_title );
		TextView productCurrentPriceTextView = ( TextView ) findViewById( R.id.product_detail_specification_currentprice );
		productNameTextView.setText( productSpecificationsInfo.getProductBasicInfo( ).getTitle( ) );

		// Two bold styles are built for the price text: the first is black and takes the price
		// view's text size, the second is red and takes the name view's text size.
		TextUtil.TextStyleWrapper tilteTextStyleWrapper = new TextUtil.TextStyleWrapper( );
		tilteTextStyleWrapper.setTextBold( true );
		tilteTextStyleWrapper.setTextColor( getResources( ).getColor( R.color.black ) );
		tilteTextStyleWrapper.setTextSize( Math.round( productCurrentPriceTextView.getTextSize( ) ) );

		TextUtil.TextStyleWrapper priceTextStyleWrapper = new TextUtil.TextStyleWrapper( );
		priceTextStyleWrapper.setTextBold( true );
		priceTextStyleWrapper.setTextColor( getResources( ).getColor( R.color.red ) );
		priceTextStyleWrapper.setTextSize( Math.round( productNameTextView.getTextSize( ) ) );

		LinkedList< TextUtil.TextStyleWrapper > styleWrapperList = new LinkedList< TextUtil.TextStyleWrapper >( );
		styleWrapperList.add( tilteTextStyleWrapper );
		styleWrapperList.add( priceTextStyleWrapper );

		// Holds the single argument that fills the {0} slot appended to the price title.
		LinkedList< String > args = new LinkedList< String >( );

		// Types 0 and 1 show the current price plus the cash rebate in money form, so 99.0 and
		// 10.0 become priceToString(109.0). Type 2 shows the point exchange value with the fixed
		// suffix, and any other type leaves args empty.
		switch( productSpecificationsInfo.getProductBasicInfo( ).getPrice( ).getPointType( ) )
		{
			case 0:
			case 1:
				args.add( StringUtil
						.priceToString( productSpecificationsInfo.getProductBasicInfo( ).getPrice( ).getCurrentPrice( ) + productSpecificationsInfo.getProductBasicInfo( ).getPrice( ).getCashRebate( ) ) );
				break;
			case 2:
				args.add( String.valueOf( productSpecificationsInfo.getProductBasicInfo( ).getPrice( ).getPointExchange( ) ) + "积分" );
				break;
		}

		// Any exception from the formatting is only printed, and the price view keeps the text it
		// already had.
		try
		{
			productCurrentPriceTextView.setText( TextUtil.applyFormatStyleAllParamSections( getString( R.string.product_detail_currentprice_title ) + "{0}", args, styleWrapperList ) );
		}
		catch( Exception e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * 设置产品的规格信息
	 * 
	 * @param productSpecificationsInfo
	 */
	private void setProductSpecificationData( ProductSpecificationsInfo productSpecificationsInfo )
	{
		ListView specificationListView = ( ListView ) findViewById( R.id.product_detail_specification_listview );
		WebView specificationWebView = ( WebView ) findViewById( R.id.product_detail_specification_webview );
		TextView specificationTextView = ( TextView ) findViewById( R.id.product_detail_specification_empty_title );

		// Type 0 means structured groups for the list; any other type is shown as HTML content.
		if( productSpecificationsInfo.getType( ) == 0 )
		{
			List< ProductSpecificationInfo > productSpecificationInfos = productSpecificationsInfo.getSpecificationInfo( );

			// A null or empty group list hides the list and shows the empty title view instead.
			if( productSpecificationInfos != null && productSpecificationInfos.size( ) > 0 )
			{
				Log.i( "sly", "productSpecificationsInfo Not Null" );
				SpecListViewAdapter specListViewAdapter = new SpecListViewAdapter( productSpecificationInfos, this );
				specificationListView.setAdapter( specListViewAdapter );
			}
			else
			{
				Log.i( "sly", "productSpecificationsInfo Null" );
				specificationListView.setVisibility( View.GONE );
				specificationTextView.setVisibility( View.VISIBLE );
			}
		}
		else
		{
			Log.i( "sly", "WebView" );
			specificationWebView.setVisibility( View.VISIBLE );
			specificationListView.setVisibility( View.GONE );
			// The content is loaded as UTF-8 HTML with no base URL and no history URL.
			specificationWebView.loadDataWithBaseURL( null, productSpecificationsInfo.getSpecificationContent( ), "text/html", "UTF-8", null );
		}

	}

	/**
	 * 规格说明适配器
	 */
	public class SpecListViewAdapter extends BaseAdapter
	{
		private List< ProductSpecificationInfo > mSpecInfos;
		private Context mContext;
		private LayoutInflater mInflater;

		public SpecListViewAdapter( List< ProductSpecificationInfo > specInfos, Context context )
		{
			this.mSpecInfos = specInfos;
			this.mContext = context;
			this.mInflater = LayoutInflater.from( mContext );

		}

		@Override
		public int getCount( )
		{
			return mSpecInfos.size( );
		}

		@Override
		public Object getItem( int position )
		{
			return mSpecInfos.get( position );
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			// Rows are built per group, so a recycled row cannot be reused as is
			convertView = mInflater.inflate( R.layout.product_detail_specification_cell, null );
			LinearLayout specificationCellLayout = ( LinearLayout ) convertView.findViewById( R.id.product_detail_specification_cell_layout );

			ProductSpecificationInfo info = mSpecInfos.get( position );

			// A null group leaves the freshly inflated row with its layout defaults.
			if( info != null )
			{
				TextView groupNameTextView = ( TextView ) convertView.findViewById( R.id.product_detail_specification_cell_title );
				groupNameTextView.setText( info.getGroupName( ) );

				List< ProductSpecificationItemInfo > itemInfos = info.getSpecificationList( );
				// Null items are skipped, so a group of three items with one null adds two lines.
				for( int i = 0; i < itemInfos.size( ); i++ )
				{
					ProductSpecificationItemInfo item = itemInfos.get( i );
					if( item != null )
					{
						TextView itemValueTextView = new TextView( mContext );
						itemValueTextView.setTextColor( getResources( ).getColor( R.color.product_black ) );
						// setTextSize with a plain number uses scaled pixels, so 14 follows the
						// user's font scale.
						itemValueTextView.setTextSize( 14 );
						// Each line is the key, a colon and the value with no space: a key
						// "Weight" and a value "2kg" show "Weight:2kg".
						itemValueTextView.setText( item.getKey( ) + ":" + item.getValue( ) );
						specificationCellLayout.addView( itemValueTextView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
					}
				}
			}
			return convertView;
		}
	}

}
