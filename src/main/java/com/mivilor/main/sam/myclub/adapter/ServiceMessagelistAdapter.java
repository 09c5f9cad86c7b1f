package com.mivilor.main.sam.myclub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.view.CircleImageView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.vo.ServiceMessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Binds customer-service sessions. An offline agent's avatar is drawn in grayscale, and the unread
 * count badge is capped at "99+".
 */
public class ServiceMessagelistAdapter extends BaseAdapter {

	private BitmapUtil bitmapUtil = BitmapUtil.getInstance();

	private Context mContext;

	private LayoutInflater mInflater;

	public ServiceMessagelistAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	static  class ViewHolder {
		public CircleImageView messageIcon;
		public TextView messageTitle;
		public TextView messageTime;
		public TextView messageCount;
	}

	private List<ServiceMessageInfo> serviceMessage = new ArrayList<ServiceMessageInfo>();

	@Override
	public int getCount() {
		return serviceMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ServiceMessageInfo mci = serviceMessage.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.mystore_mymessage_customer_service_list_item, null);
			viewHolder.messageIcon = (CircleImageView) convertView.findViewById(R.id.message_icon);

			viewHolder.messageTitle = (TextView) convertView.findViewById(R.id.message_title);
			viewHolder.messageTime = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.messageCount = (TextView) convertView.findViewById(R.id.message_tips_1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.messageTitle.setText(mci.getCsrName());
		if (mci.getStartTime() != null) {
			Date currentDateTime = new Date(AppContext.getSystemTime());
			long currentDate = currentDateTime.getTime();
			long CreateDate = mci.getStartTime().getTime();
			// 按天数比较
			TimeZone timeZone = TimeZone.getDefault();
			long timeCurrent = (currentDate + timeZone.getOffset(currentDate)) / 86400000;
			long timeCreate = (CreateDate + timeZone.getOffset(CreateDate)) / 86400000;
			Lg.e("时间值",timeCurrent-timeCreate);
			// Days are whole multiples of 86,400,000 ms of the device's local time, so they roll
			// over at local midnight. For example, a start time of 23:30 and a current time of 00:30
			// the next day differ by 1 and show "昨天". A difference of 0 shows HH:mm, and 2 or more
			// shows month and day. A negative difference (start time after the system time) leaves
			// the text empty.
			if ((timeCurrent-timeCreate)>0&&(timeCurrent-timeCreate)<2) {
				viewHolder.messageTime.setText("昨天");
			} else if ((timeCurrent-timeCreate) == 0) {
				SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
				viewHolder.messageTime.setText(formatTime.format(CreateDate));
			} else if ((timeCurrent-timeCreate) >= 2) {
				SimpleDateFormat formatDate = new SimpleDateFormat("MM月dd日");
				viewHolder.messageTime.setText(formatDate.format(CreateDate));
			} else {
				viewHolder.messageTime.setText("");
			}
		} else {
			viewHolder.messageTime.setText("");
		}

		final ImageView iv = viewHolder.messageIcon;
		Resources  res = mContext.getResources();

		// The placeholder is always the gray default head, whatever the online state, until a load
		// callback replaces it. It is decoded again on every bind.
		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.myclub_ic_im_default_head);
		iv.setImageBitmap(getGrayBitmap(bmp));
		// The logo URL becomes the tag so onLoadingComplete can skip rows that were rebound while
		// the image was loading.
		iv.setTag(mci.getLogoURL());
		if (mci.getNum() > 0) {
			viewHolder.messageCount.setVisibility(View.VISIBLE);
			viewHolder.messageCount.setText(String.valueOf(mci.getNum()));
			// A count of 150 shows "99+", while 42 shows "42".
			if (mci.getNum() > 99) {
				viewHolder.messageCount.setText("99+");
			}
		} else {
			viewHolder.messageCount.setVisibility(View.GONE);
		}

		bitmapUtil.display(iv, mci.getLogoURL(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// On a failed load the default head is shown, in color when the agent is online
				// and in gray when offline.
				Resources  res = mContext.getResources();
				Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.myclub_ic_im_default_head);
				if(mci.isOnline())
				{
					iv.setImageBitmap(bmp);
				}else
				{
					iv.setImageBitmap(getGrayBitmap(bmp));
				}

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					// The bitmap is applied only if the row still shows the same URL. A recycled
					// row keeps the image of the session it now shows.
					if (view.getTag() != null
							&& view.getTag().equals(mci.getLogoURL())) {
						if(mci.isOnline())
						{
							iv.setImageBitmap(bitmap);
						}else
						{
							iv.setImageBitmap(getGrayBitmap(bitmap));
						}

					}
				} else {
					Resources  res = mContext.getResources();
					Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.myclub_ic_im_default_head);
					if(mci.isOnline())
					{
						iv.setImageBitmap(bmp);
					}else
					{
						iv.setImageBitmap(getGrayBitmap(bmp));
					}

				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		return convertView;
	}

	/**
	 * Null or empty input clears the list. Items are copied, so later changes to the caller's list
	 * do not appear until setData is called again.
	 */
	public void setData(List<ServiceMessageInfo> list) {
		serviceMessage.clear();
		if (CollectionUtils.isNotEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				serviceMessage.add(list.get(i));
			}
		}
		notifyDataSetChanged();
	}

	@SuppressLint("SimpleDateFormat")
	private String dateFormat(Date date) {
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
		Date currentDateTime = new Date(AppContext.getSystemTime());
		String currentDate = formatDate.format(currentDateTime);
		String stringCreateDateTime = formatDate.format(date);

		if (currentDate.equals(stringCreateDateTime)) {
			stringCreateDateTime = formatTime.format(date);
		}
		return stringCreateDateTime;
	}

	/** 生成去色（灰度）的位图，用于离线客服头像 */
	private static Bitmap getGrayBitmap(Bitmap mBitmap) {
		// The result is drawn into a new ARGB_8888 bitmap of the same size, and the source bitmap
		// is left unchanged. Saturation 0 maps each pixel to its gray level and leaves alpha as it
		// was.
		Bitmap mGrayBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(mGrayBitmap);
		Paint mPaint = new Paint();
		ColorMatrix mColorMatrix = new ColorMatrix();
		mColorMatrix.setSaturation(0);
		ColorMatrixColorFilter mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
		mPaint.setColorFilter(mColorFilter);
		mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
		return mGrayBitmap;
	}
}
