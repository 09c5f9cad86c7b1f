/*
 * Shows the gift products of a product detail as a list. onCreate takes the ProductDetailsInfo
 * from the intent and hands its gift list to GiftProductAdapter. For each row, the adapter
 * inflates a cell or reuses one, keeps the cell's image and title views in a holder stored as the
 * view tag, and fills them through fillGiftProductData and setImageView.
 */
package cn.velveren.app.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.entity.product.ProductInfo;

import com.google.android.imageloader.ImageLoader;

import java.util.List;

public class ProductDetailGiftListActivity extends BaseActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		putContentView( R.layout.product_detail_giftlist_layout, R.string.product_detail_gift_title );

		// The activity expects this extra to hold a ProductDetailsInfo, and its gift list becomes
		// the adapter's backing list as it is.
		ProductDetailsInfo productDetailsInfo = ( ProductDetailsInfo ) getIntent( ).getSerializableExtra( "product_detail_info" );

		ListView giftListView = ( ListView ) findViewById( R.id.product_detail_gift_list );
		GiftProductAdapter giftProductAdapter = new GiftProductAdapter( this, productDetailsInfo.getGiftInfos( ) );
		giftListView.setAdapter( giftProductAdapter );
	}

	/**
	 * Adapter backed by the gift list it is given: each position maps one to one to a list index,
	 * and the item id is the position itself.
	 */
	private class GiftProductAdapter extends BaseAdapter
	{
		ImageLoader imageLoader;
		LayoutInflater layoutInflater;
		List< ProductInfo > giftList;

		public GiftProductAdapter( Context context, List< ProductInfo > giftList )
		{
			this.imageLoader = ImageLoader.get( context );
			this.layoutInflater = LayoutInflater.from( context );
			this.giftList = giftList;
		}

		@Override
		public int getCount( )
		{
			return giftList.size( );
		}

		@Override
		public Object getItem( int position )
		{
			return giftList.get( position );
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			ProductInfo productInfo = giftList.get( position );
			GiftProductViewHolder giftProductViewHolder;
			// A recycled view without a tag was not built here, so a fresh cell is inflated and
			// given a holder. Otherwise the holder in the tag saves the findViewById lookups.
			if( convertView == null || convertView.getTag( ) == null )
			{
				giftProductViewHolder = new GiftProductViewHolder( );

				// No parent is passed, so the cell is inflated without layout params from the
				// list.
				convertView = layoutInflater.inflate( R.layout.product_detail_gift_list_cell, null );
				giftProductViewHolder.giftProductImageView = ( ImageView ) convertView.findViewById( R.id.product_detail_gift_list_cell_product_image );
				giftProductViewHolder.giftProductTitleTextView = ( TextView ) convertView.findViewById( R.id.product_detail_gift_list_cell_product_title );
				convertView.setTag( giftProductViewHolder );
			}
			else
			{
				giftProductViewHolder = ( GiftProductViewHolder ) convertView.getTag( );
			}

			fillGiftProductData( productInfo, giftProductViewHolder );

			return convertView;
		}

		/**
		 * A null URL shows the placeholder image and a null title clears the text, so a reused row
		 * does not keep the image or text of the product it showed before.
		 */
		private void fillGiftProductData( ProductInfo productInfo, GiftProductViewHolder giftProductViewHolder )
		{
			if( productInfo.getImageUrl( ) != null )
			{
				setImageView( giftProductViewHolder.giftProductImageView, productInfo.getImageUrl( ) );
			}
			else
			{
				setImageView( giftProductViewHolder.giftProductImageView, null );
			}

			if( productInfo.getTitle( ) != null )
			{
				giftProductViewHolder.giftProductTitleTextView.setText( productInfo.getTitle( ) );
			}
			else
			{
				giftProductViewHolder.giftProductTitleTextView.setText( "" );
			}
		}

		/**
		 * Binds the URL through the ImageLoader made from the adapter's context. Any result other
		 * than OK, and a null URL, put the loadingimg_m placeholder in the view instead.
		 */
		private void setImageView( ImageView imageView, String imageUrl )
		{
			if( imageUrl != null )
			{
				ImageLoader.BindResult bindResult = imageLoader.bind( imageView, imageUrl, null );
				if( bindResult != ImageLoader.BindResult.OK )
				{
					imageView.setImageResource( R.drawable.loadingimg_m );
				}
			}
			else
			{
				imageView.setImageResource( R.drawable.loadingimg_m );
			}
		}

		/**
		 * Holds the two views found once per inflated cell, so getView can take them back from the
		 * view tag.
		 */
		private class GiftProductViewHolder
		{
			ImageView giftProductImageView;
			TextView giftProductTitleTextView;
		}
	}
}
