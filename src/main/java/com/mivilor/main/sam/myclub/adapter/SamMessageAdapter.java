package com.mivilor.main.sam.myclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.view.CircleImageView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sma.myclub.vo.MessageCenterInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Binds MessageCenterInfo rows. Messages of type TYPE_IM show an unread count badge, and all other
 * messages show an unread dot.
 */
public class SamMessageAdapter extends BaseAdapter {

	Context mContext;

	LayoutInflater mInflater;
	private final long TYPE_IM = 8008;
	private BitmapUtil bitmapUtil = BitmapUtil.getInstance();

	public SamMessageAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public class ViewHolder {
		public CircleImageView message_icon;
		public TextView message_title;
		public ImageView message_unread;
		public TextView message_time;
		public TextView message_content;
		public LinearLayout llMessageContent;
		public TextView message_num;
	}

	private List<MessageCenterInfo> messageCenterInfos = new ArrayList<MessageCenterInfo>();

	@Override
	public int getCount() {
		return messageCenterInfos.size();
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
		final MessageCenterInfo mci = messageCenterInfos.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myclub_message_conter_list_item_layout, null);
			viewHolder.message_icon = (CircleImageView) convertView.findViewById(R.id.message_icon);
			viewHolder.message_title = (TextView) convertView.findViewById(R.id.message_title);
			viewHolder.message_unread = (ImageView) convertView.findViewById(R.id.message_unread);
			viewHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.message_content = (TextView) convertView.findViewById(R.id.message_content);
			viewHolder.llMessageContent = (LinearLayout) convertView.findViewById(R.id.message_content_layout);
			viewHolder.message_num = (TextView) convertView.findViewById(R.id.message_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.message_title.setText(mci.getTitle());
		viewHolder.message_content.setText(mci.getContent());
		if (mci.getCreateTime() != null) {
			Date currentDateTime = new Date(AppContext.getSystemTime());
			long currentDate = currentDateTime.getTime();
			long CreateDate = mci.getCreateTime().getTime();
			// 1000 * 60 * 60 * 24 * 10 is 864,000,000 ms (ten days), which still fits in an int. A
			// gap below it shows only HH:mm, and a gap above it shows month and day.
			if (currentDate - CreateDate == 1000 * 60 * 60 * 24 * 10) {
				viewHolder.message_time.setText("昨天");
			} else if (currentDate - CreateDate < 1000 * 60 * 60 * 24 * 10) {
				SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
				viewHolder.message_time.setText(formatTime.format(CreateDate));
			} else if (currentDate - CreateDate > 1000 * 60 * 60 * 24 * 10) {
				SimpleDateFormat formatDate = new SimpleDateFormat("MM月dd日");
				viewHolder.message_time.setText(formatDate.format(CreateDate));
			} else {
				viewHolder.message_time.setText("");
			}
		} else {
			viewHolder.message_time.setText("");
		}

		// The icon URL becomes the view's tag so the load callback can tell whether this row has
		// since been rebound to another message.
		final ImageView iv = viewHolder.message_icon;
		// The default head is set first, so a recycled row does not show the previous message's
		// avatar while the new one loads.
		iv.setImageResource(R.drawable.mystore_ic_default_head);
		iv.setTag(mci.getIconUrl());
		// Layout params, content visibility and the unread dot are reset on every bind because
		// rows are recycled.
		viewHolder.llMessageContent.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		viewHolder.message_title.setLayoutParams(params);
		viewHolder.message_unread.setVisibility(View.GONE);
		// getMessageTypeCode() must not be null here. TYPE_IM is boxed to a Long for this equals
		// call.
		if (mci.getMessageTypeCode().equals(TYPE_IM)) {
			if (mci.getNum() > 0) {
				viewHolder.message_num.setVisibility(View.VISIBLE);
				viewHolder.message_num.setText(String.valueOf(mci.getNum()));
				// Counts above 99 are capped: 150 shows "99+", while 42 shows "42".
				if (mci.getNum() > 99) {
					viewHolder.message_num.setVisibility(View.VISIBLE);
					viewHolder.message_num.setText("99+");
				}
			} else {
				viewHolder.message_num.setVisibility(View.GONE);
			}
		} else {
			// Only an isRead value whose text is "0" shows the unread dot.
			if ("0".equals(String.valueOf(mci.getIsRead()))) {
				viewHolder.message_unread.setVisibility(View.VISIBLE);
			} else {
				viewHolder.message_unread.setVisibility(View.GONE);
			}
		}

		bitmapUtil.display(iv, mci.getIconUrl(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					// 只在视图未被复用到其他条目时设置图片
					if (view.getTag() != null && view.getTag().equals(mci.getIconUrl())) {
						iv.setImageBitmap(bitmap);
					}
				} else {
					iv.setImageResource(R.drawable.mystore_ic_default_head);
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		return convertView;
	}

	/**
	 * Null or empty input clears the list. Items are copied into this adapter's own list, so later
	 * changes to the caller's list do not appear until setData is called again.
	 */
	public void setData(List<MessageCenterInfo> list) {
		messageCenterInfos.clear();
		if (CollectionUtils.isNotEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				messageCenterInfos.add(list.get(i));
			}
		}
		notifyDataSetChanged();
	}
}
