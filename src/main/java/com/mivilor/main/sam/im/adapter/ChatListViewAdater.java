/*
 * Backs the chat ListView of the customer-service screen: it holds the ChatMsgVO list, picks one
 * of three row layouts per message, and binds text with animated emoticons, images, file
 * attachments and product cards into recycled row views. Text passes through deCodeFromServer,
 * Html.fromHtml and handler before display; images and files are shown from local storage when
 * present and otherwise fetched with the image loader or an AsyncTask, and files are saved to
 * disk. Product cards fetch product details over a Request and store the result back into the
 * message, so later binds skip the fetch. All rows share the fragment's isChooseModel flag: in
 * choose mode, clicks toggle the message's checked state and report it through
 * OnChooseChangeListener. Long presses open copy/delete/more popups whose actions go back to the
 * fragment.
 */
package com.mivilor.main.sam.im.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.CircleImageView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.core.util.Util;
import com.mivilor.main.sam.im.CustomerServiceFragment;
import com.mivilor.main.sam.im.ShowImageActivity;
import com.mivilor.main.sam.myclub.util.IMConstant;
import com.mivilor.main.sam.im.listener.OnChooseChangeListener;
import com.mivilor.main.sam.im.tracker.IMTracker;
import com.mivilor.main.sam.im.utils.CountingInputStream;
import com.mivilor.main.sam.im.utils.DateUtil;
import com.mivilor.main.sam.im.utils.EmotionFaceConversionUtil;
import com.mivilor.main.sam.im.utils.IMUtil;
import com.mivilor.main.sam.im.utils.ImageFileUtil;
import com.mivilor.main.sam.im.utils.ProgressListener;
import com.mivilor.main.sam.im.utils.ProgressOutHttpEntity;
import com.mivilor.main.sam.im.view.AnimatedGifDrawable;
import com.mivilor.main.sam.im.view.AnimatedImageSpan;
import com.mivilor.main.sam.im.view.PopupBuilder;
import com.mivilor.main.sam.im.view.PorterDuffView;
import com.mivilor.main.sam.im.vo.ChatMsgVO;
import com.mivilor.main.sam.im.vo.MerchantInfoVO;
import com.mivilor.main.sam.im.vo.ProductDetailVO;
import com.mivilor.main.sam.im.vo.UploadImageResponseVO;
import com.mivilor.main.sam.myclub.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * Adapter whose positions map directly to indexes in chatMsgList; every mutator calls
 * notifyDataSetChanged so the ListView rebinds the visible rows, and each bind recreates listeners
 * that capture the position and message current at that time.
 */
@SuppressLint("NewApi")
public class ChatListViewAdater extends BaseAdapter {

	/**
	 * The constructor replaces this initial list with the caller's list reference, so clear, add
	 * and remove here change the caller's list as well.
	 */
	private List<ChatMsgVO> chatMsgList = new LinkedList<ChatMsgVO>();
	private CustomerServiceFragment customerServiceFragment;
	private BitmapUtil bitmapUtil = BitmapUtil.getInstance();
	private OnChooseChangeListener onChooseChangeListener;
	/**
	 * Gate so that setSendImageUI starts at most one ImageUploadAsyncTask at a time: set to false
	 * just before a task starts and back to true in that task's onPostExecute.
	 */
	private boolean uploadFlag = true;
	/**
	 * View-type ids returned by getItemViewType; they must stay within 0..getViewTypeCount()-1
	 * because the ListView uses them to index its recycle pools.
	 */
	private final int CHAT_MSG_NORMAL = 0;
	private final int CHAT_MSG_URL_CARD = 1;
	private final int CHAT_MSG_ORDER_CARD = 2;
	private Context mContext;

	public ChatListViewAdater(List<ChatMsgVO> chatMsgList, Context mContext,
			CustomerServiceFragment customerServiceFragment) {
		// The list is stored by reference, not copied; see the field note above.
		this.chatMsgList = chatMsgList;
		this.mContext = mContext;
		this.customerServiceFragment = customerServiceFragment;
		// The fragment also serves as the selection listener, so it must implement
		// OnChooseChangeListener for this assignment to compile.
		this.onChooseChangeListener = customerServiceFragment;
	}

	public void clear() {
		chatMsgList.clear();
		this.notifyDataSetChanged();
	}

	public void addItem(ChatMsgVO chatMsgEntity) {
		chatMsgList.add(chatMsgEntity);
		this.notifyDataSetChanged();
	}

	/**
	 * Clears checked as well as visibility, so leaving choose mode drops any selection;
	 * showCheckBox below keeps existing checked states.
	 */
	public void hideCheckBox() {
		Iterator<ChatMsgVO> i = chatMsgList.iterator();
		while (i.hasNext()) {
			ChatMsgVO chatMsgVO = i.next();
			chatMsgVO.setChecked(false);
			chatMsgVO.setCheckBoxShown(false);
		}
		this.notifyDataSetChanged();
	}

	public void showCheckBox() {
		Iterator<ChatMsgVO> i = chatMsgList.iterator();
		while (i.hasNext()) {
			ChatMsgVO chatMsgVO = i.next();
			chatMsgVO.setCheckBoxShown(true);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: fileType 3 gives CHAT_MSG_URL_CARD (1), fileType 4 gives CHAT_MSG_ORDER_CARD
		// (2), and 0, 1 or any other file type gives CHAT_MSG_NORMAL (0).
		ChatMsgVO chatMsgVO = getItem(position);
		// file type 3 is a product card, 4 an order card, everything else a normal message
		return chatMsgVO.getFileType() == 3 ? 1 : (4 == chatMsgVO.getFileType() ? 2 : 0); 
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, or the ListView
		// could hand a row of the wrong layout to a bind.
		return 3;
	}

	public void addItems(List<ChatMsgVO> chatMsgEntities) {
		chatMsgList.addAll(chatMsgEntities);
		this.notifyDataSetChanged();
	}

	/**
	 * Inserts at index 0, so every existing message moves down one position; the refresh rebinds
	 * visible rows so their listeners capture the new positions.
	 */
	public void addHistoryMsg(ChatMsgVO chatMsgEntity) {
		chatMsgList.add(0, chatMsgEntity);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chatMsgList.size();
	}

	@Override
	public ChatMsgVO getItem(int position) {
		return chatMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// No stable ids are offered; every item reports 0.
		return 0;
	}

	public ChatMsgVO getLastItem() {
		int size = chatMsgList.size();
		// Returns null on an empty list rather than throwing, so callers must check for null.
		if (size <= 0) {
			return null;
		}
		return chatMsgList.get(size - 1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Any exception during inflation or binding is logged to Crashlytics and swallowed; the
		// method then returns whatever convertView holds at that point, which is null if the
		// failure happened before inflation.
		try {
			ViewHolder holder = null;
			CardViewHolder cardViewHolder = null;
			int type = getItemViewType(position);
			LayoutInflater inflater = LayoutInflater.from(mContext);
			if (type == CHAT_MSG_NORMAL) {
				// A recycled view comes from the pool for this same view type; a missing tag is
				// treated like no view, and a fresh layout is inflated and its holder stored as
				// the tag.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					// Inflated with a null parent, so the root's layout params from XML are not
					// applied against the ListView.
					convertView = inflater.inflate(R.layout.im_chat_msg_item, null);
					holder = initViewHolder(convertView, holder);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			} else if (type == CHAT_MSG_URL_CARD) {
				if (convertView == null || convertView.getTag() == null) {
					cardViewHolder = new CardViewHolder();
					convertView = inflater.inflate(R.layout.im_chat_msg_card_item, null);
					cardViewHolder = initCardViewHolder(convertView, cardViewHolder);
					convertView.setTag(cardViewHolder);
				} else {
					cardViewHolder = (CardViewHolder) convertView.getTag();
				}
			} else if (type == CHAT_MSG_ORDER_CARD) {
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.im_chat_msg_item, null);
					holder = initViewHolder(convertView, holder);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			}
			
			
	
			// Read straight from the list instead of through getItem; a null entry leaves the row
			// as inflated or recycled, without binding.
			final ChatMsgVO chatMsgEntity = chatMsgList.get(position);
			if (chatMsgEntity != null) {
				if (type == CHAT_MSG_NORMAL) {
					setMessageUI(chatMsgEntity, holder, position);
				} else if (type == CHAT_MSG_URL_CARD) {
					setUrlCardUI(chatMsgEntity, cardViewHolder, position);
				} else if (type == CHAT_MSG_ORDER_CARD) {
					setMessageUI(chatMsgEntity, holder, position);
				}
			}

		} catch (Exception e) {
			Crashlytics.logException(e);
		}
		return convertView;
	}
	
	/**
	 * Resolves every child view of im_chat_msg_item once per inflation, so later binds avoid
	 * findViewById; both the send and receive halves are held, and the bind methods switch one
	 * container off.
	 */
	private ViewHolder initViewHolder(View convertView, ViewHolder holder) {
		holder.receiverHeadIv = (CircleImageView) convertView.findViewById(R.id.im_receiver_head_iv);
		holder.senderHeadIv = (CircleImageView) convertView.findViewById(R.id.im_sender_head_iv);
		holder.chatTimeTv = (TextView) convertView.findViewById(R.id.im_chat_time_tv);
		holder.receiverMsgContentTv = (TextView) convertView.findViewById(R.id.im_receiver_msg_content);
		holder.senderMsgContentTv = (TextView) convertView.findViewById(R.id.im_sender_msg_content);
		holder.receiveContainerRl = (RelativeLayout) convertView.findViewById(R.id.im_receive_container);
		holder.sendContainerRl = (RelativeLayout) convertView.findViewById(R.id.im_send_container);
		holder.sendFailedIv = (ImageView) convertView.findViewById(R.id.im_send_fail_iv);
		holder.sendPorterDuffView = (PorterDuffView) convertView.findViewById(R.id.im_sender_msg_iv);
		holder.receivePorterDuffView = (PorterDuffView) convertView.findViewById(R.id.im_receiver_msg_iv);
		holder.sendMsgLl = (LinearLayout) convertView.findViewById(R.id.im_sender_msg_ll);
		holder.receiveMsgFileRl = (RelativeLayout) convertView.findViewById(R.id.im_receiver_msg_file);
		holder.receiverMsgFileTv = (TextView) convertView.findViewById(R.id.im_receiver_msg_file_flag);
		holder.receiverMsgFileNameTv = (TextView) convertView.findViewById(R.id.im_receiver_msg_file_name);
		holder.receiverMsgFileSizeTv = (TextView) convertView.findViewById(R.id.im_receiver_msg_file_size);
		holder.receiverMsgFileProgressbar = (ProgressBar) convertView.findViewById(R.id.im_receiver_msg_file_progressbar);
		holder.receiverMsgImageProgressbar = (ProgressBar) convertView.findViewById(R.id.im_receiver_msg_image_progressbar);
		holder.senderMsgImageProgressbar = (ProgressBar) convertView.findViewById(R.id.im_sender_msg_image_progressbar);
		holder.receiverMsgFileLL = (LinearLayout) convertView.findViewById(R.id.im_receiver_msg_file_info);
		holder.sendMsgFileProgressbar = (ProgressBar) convertView.findViewById(R.id.im_send_msg_file_progressbar);
		holder.sendMsgFileRl = (RelativeLayout) convertView.findViewById(R.id.im_send_msg_file);
		holder.sendMsgFileTv = (TextView) convertView.findViewById(R.id.im_send_msg_file_flag);
		holder.sendMsgFileNameTv = (TextView) convertView.findViewById(R.id.im_send_msg_file_name);
		holder.sendMsgFileSizeTv = (TextView) convertView.findViewById(R.id.im_send_msg_file_size);
		holder.sendMsgFileLL = (LinearLayout) convertView.findViewById(R.id.im_send_msg_file_info);
		holder.cbChooseItem = (CheckBox) convertView.findViewById(R.id.cb_msg_choose);
		holder.llMsgItemRoot = (LinearLayout) convertView.findViewById(R.id.ll_msg_item_root);
		holder.receiveTransferRl = (RelativeLayout) convertView.findViewById(R.id.im_receive_transfer_rl);
		holder.receiveTransferTv = (TextView) convertView.findViewById(R.id.im_receiver_transfer_tv);
		holder.TransferFailRl = (RelativeLayout) convertView.findViewById(R.id.im_transfer_or_fail_rl);
		holder.receiveTransferIn = (TextView) convertView.findViewById(R.id.im_receiver_transfer_in);
		return holder;
	}
	
	/**
	 * Resolves the product-card layout views for both directions; the send and receive halves have
	 * separate ids for image, name, prices, freight, spinner and fallback text.
	 */
	private CardViewHolder initCardViewHolder(View convertView, CardViewHolder holder) {
		holder.receiverHeadIv = (CircleImageView) convertView.findViewById(R.id.im_receiver_head_iv);
	
		holder.chatTimeTv = (TextView) convertView.findViewById(R.id.im_chat_time_tv);
		
		holder.chatProductIv = (ImageView) convertView.findViewById(R.id.im_chat_product_imageview);
		holder.chatProductNameTv = (TextView) convertView.findViewById(R.id.im_chat_product_name_textview);
		holder.chatProductPriceTv = (TextView) convertView.findViewById(R.id.im_chat_product_price_textview);
		holder.chatProductMarketPriceTv = (TextView) convertView.findViewById(R.id.im_chat_product_market_price_textview);
		holder.chatProductFreightTv = (TextView) convertView.findViewById(R.id.im_chat_product_freight_textview);
		
		holder.receiveContainerRl = (RelativeLayout) convertView.findViewById(R.id.im_receive_container);
	
		holder.chatCardMsgProgressbar = (ProgressBar) convertView.findViewById(R.id.im_card_msg_progressbar);
		holder.chatProductLl = (LinearLayout) convertView.findViewById(R.id.im_chat_product_ll);
		holder.chatMsgContentTv = (TextView) convertView.findViewById(R.id.im_card_msg_content);
		
		
		holder.senderHeadIv = (CircleImageView) convertView.findViewById(R.id.im_sender_head_iv);
		
		holder.senderChatProductIv = (ImageView) convertView.findViewById(R.id.im_sender_chat_product_imageview);
		holder.senderChatProductNameTv = (TextView) convertView.findViewById(R.id.im_sender_chat_product_name_textview);
		holder.senderChatProductPriceTv = (TextView) convertView.findViewById(R.id.im_sender_chat_product_price_textview);
		holder.senderChatProductMarketPriceTv = (TextView) convertView.findViewById(R.id.im_sender_chat_product_market_price_textview);
		holder.senderChatProductFreightTv = (TextView) convertView.findViewById(R.id.im_sender_chat_product_freight_textview);
		
		holder.senderContainerRl = (RelativeLayout) convertView.findViewById(R.id.im_send_container);
		holder.senderChatCardMsgProgressbar = (ProgressBar) convertView.findViewById(R.id.im_sender_card_msg_progressbar);
		holder.senderChatProductLl = (LinearLayout) convertView.findViewById(R.id.im_sender_chat_product_ll);
		holder.senderChatMsgContentTv = (TextView) convertView.findViewById(R.id.im_sender_card_msg_content);
		
		holder.sendFailedIv = (ImageView) convertView.findViewById(R.id.im_send_card_fail_iv);
		holder.cbChooseItem = (CheckBox) convertView.findViewById(R.id.cb_msg_choose);
		holder.llMsgItemRoot = (LinearLayout) convertView.findViewById(R.id.ll_msg_item_root);
    return holder;
	}

	/**
	 * Resolves views for an order-card layout whose ids (order code, time, amount, delivery fee,
	 * fail icon) are all on the sender side.
	 */
	private OrderCardViewHolder initOrderCardViewHolder(View convertView, OrderCardViewHolder holder) {
		holder.chatTimeTv = (TextView) convertView.findViewById(R.id.im_chat_time_tv);
		holder.senderChaTOrderHeadIv = (CircleImageView) convertView.findViewById(R.id.im_sender_head_iv);
		holder.senderChatOrderCardMsgProgressbar = (ProgressBar) convertView.findViewById(R.id.im_sender_card_msg_progressbar);
		holder.senderChatOrderLl = (LinearLayout) convertView.findViewById(R.id.im_sender_order_card_msg_ll);
		holder.senderCardMsgOrderCode = (TextView) convertView.findViewById(R.id.im_sender_card_msg_ordercode);
		holder.senderCardMsgOrderTime = (TextView) convertView.findViewById(R.id.im_sender_card_msg_ordertime);
		holder.senderCardMsgOrderAmount = (TextView) convertView.findViewById(R.id.im_sender_card_msg_orderamount);
		holder.sendOrderCardFailedIv = (ImageView) convertView.findViewById(R.id.im_send_order_card_fail_iv);
		holder.senderOrderCardMsgContainer = (RelativeLayout) convertView.findViewById(R.id.im_send_order_card_container);
		holder.senderCardMsgOrderDeliveryFee = (TextView) convertView.findViewById(R.id.im_sender_card_msg_delivery_fee);
		holder.cbChooseItem = (CheckBox) convertView.findViewById(R.id.cb_msg_choose);
		holder.llMsgItemRoot = (LinearLayout) convertView.findViewById(R.id.ll_msg_item_root);
		return holder;
	}

	/**
	 * Binding order matters: the time header comes first, then the direction-specific content
	 * (which sets content click listeners via setMatchURLUI), then the checkbox, and, in choose
	 * mode, the content click listeners set here replace those, so taps toggle selection instead
	 * of opening links.
	 */
	private void setMessageUI(final ChatMsgVO chatMsgVO, final ViewHolder holder, final int position) {
		if (chatMsgVO.isShowTime()) {
			holder.chatTimeTv.setVisibility(View.VISIBLE);
			// Cleared first because the TextView may be recycled from another message; if
			// createDate is null the header stays visible but empty.
			holder.chatTimeTv.setText("");

			if (chatMsgVO.getCreateDate() != null) {
				Date date = DateUtil.stringToDate(chatMsgVO.getCreateDate());

				String dateStr = DateUtil.dateFormat(date);
				holder.chatTimeTv.setText(dateStr);
			}
		} else {
			holder.chatTimeTv.setVisibility(View.GONE);
		}

		if (chatMsgVO.isSendMsg()) {
			setSendMessageUI(chatMsgVO, holder, position);
		} else {
			setReceiveMessageUI(chatMsgVO, holder, position);
		}

		if (chatMsgVO.isCheckBoxShown()) {
			holder.cbChooseItem.setVisibility(View.VISIBLE);
		} else {
			holder.cbChooseItem.setVisibility(View.GONE);
		}

		// The checked state is set before the listener is attached; an OnClickListener does not
		// fire on setChecked, so this does not report a change.
		holder.cbChooseItem.setChecked(chatMsgVO.isChecked());
		// Toggles from the message's own flag rather than the CheckBox state, refreshes all rows,
		// then tells the fragment the new state and this row's position.
		holder.cbChooseItem.setOnClickListener(new View.OnClickListener() {

			boolean isChecked;

			@Override
			public void onClick(View v) {
				if (chatMsgVO.isChecked()) {
					isChecked = false;
				} else {
					isChecked = true;
				}
				chatMsgVO.setChecked(isChecked);
				ChatListViewAdater.this.notifyDataSetChanged();
				onChooseChangeListener.onChooseChange(isChecked, position);
			}

		});

		// Only in choose mode does a tap on the row root or on either text bubble toggle
		// selection, using the same flip-and-report steps as the checkbox.
		if (customerServiceFragment.isChooseModel) {
			holder.llMsgItemRoot.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, position);
				}

			});
			holder.senderMsgContentTv.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, position);
				}

			});
			holder.receiverMsgContentTv.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, position);
				}

			});
		}

		// A transfer prompt row is shown for messages flagged isTransfer; tapping it logs tracker
		// code "7", asks the fragment to redirect, and swaps the prompt for the in-progress label.
		if (chatMsgVO.isTransfer()) {
			holder.receiveTransferRl.setVisibility(View.VISIBLE);
			holder.receiveTransferRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IMTracker.pointIMTextFunction("7");
					customerServiceFragment.redirectCSRFromCustomer(chatMsgVO);
					holder.receiveTransferRl.setVisibility(View.GONE);
					holder.TransferFailRl.setVisibility(View.VISIBLE);
					holder.receiveTransferIn.setText("转接中...");
				}
			});
			// Registers a finish callback with the fragment on every bind of a transfer message;
			// when called, it clears isTransfer on every message in the list and refreshes, which
			// hides all transfer prompts.
			customerServiceFragment.setOnTransferFinishListener(new CustomerServiceFragment.OnTransferFinishListener() {
				
				@Override
				public void onFinishTransfer() {
					for (ChatMsgVO msg : chatMsgList) {
						if (msg.isTransfer()) {
							msg.setIsTransfer(false);
						}
					}
					ChatListViewAdater.this.notifyDataSetChanged();
				}
			});
		} else {
			// Non-transfer rows hide both transfer views and drop the click listener so a recycled
			// row cannot start a transfer.
			holder.receiveTransferRl.setVisibility(View.GONE);
			holder.TransferFailRl.setVisibility(View.GONE);
			holder.receiveTransferRl.setOnClickListener(null);
		}
		
		// A failed transfer shows the status row with the failed label; otherwise the time header
		// is computed again exactly as at the top of this method.
		if (chatMsgVO.isTransferFailed()) {
			holder.TransferFailRl.setVisibility(View.VISIBLE);
			holder.receiveTransferIn.setText("转接失败");
		} else {
			if (chatMsgVO.isShowTime()) {
				holder.chatTimeTv.setVisibility(View.VISIBLE);
				holder.chatTimeTv.setText("");

				if (chatMsgVO.getCreateDate() != null) {
					Date date = DateUtil.stringToDate(chatMsgVO.getCreateDate());

					String dateStr = DateUtil.dateFormat(date);
					holder.chatTimeTv.setText(dateStr);
				}
			} else {
				holder.chatTimeTv.setVisibility(View.GONE);
			}
		}

		 
	}

	/**
	 * Sent messages show only the send container; failed sends go to setFailChatUI, which draws
	 * the failure bubble and resend icon instead of the normal content.
	 */
	private void setSendMessageUI(final ChatMsgVO chatMsgVO, final ViewHolder holder, final int pos) {
		holder.receiveContainerRl.setVisibility(View.GONE);
		holder.sendContainerRl.setVisibility(View.VISIBLE);

		if (chatMsgVO.isFail()) {
			setFailChatUI(chatMsgVO, holder, pos);
		} else {
			holder.sendFailedIv.setVisibility(View.GONE);
			// Restores the normal bubble background, since a recycled row may carry the failure
			// background from setFailChatUI.
			resetPadding(holder.sendMsgLl, R.drawable.im_send_bkg);
			// fileType 0 is text, 1 is an image, and any other value is bound as a file
			// attachment.
			if (chatMsgVO.getFileType() == 0) {
				// Pipeline: drop literal <br> tags, turn emoticon img tags into #[...]#
				// placeholders, let Html.fromHtml strip remaining markup and decode entities, then
				// attach gif spans. Example: "hi<br><img src='/em/5.gif'>" becomes "hi#[" +
				// EMOTION_FACE_PATH + "05.gif]#" before the span is set.
				String message = chatMsgVO.getMessage().replaceAll("<br>", "");
				SpannableStringBuilder ssb = handler(holder.senderMsgContentTv,
						Html.fromHtml(deCodeFromServer(message).toString()).toString());
				setMatchURLUI(chatMsgVO, holder, ssb, pos);
				holder.senderMsgContentTv.setText(ssb);
				holder.senderMsgContentTv.setVisibility(View.VISIBLE);

				// The popup opens only outside choose mode; returning true consumes the long press
				// in both cases, so no click follows it.
				holder.senderMsgContentTv.setOnLongClickListener(new OnLongClickListener() {

					@SuppressLint("NewApi")
					@Override
					public boolean onLongClick(View v) {
						if (!customerServiceFragment.isChooseModel) {
							showPopup(v, holder.senderMsgContentTv.getText().toString(), chatMsgVO, pos);
						}
						return true;
					}
				});

				// The image and file views of the send half are hidden so a recycled row that held
				// an image or file shows only the text.
				holder.sendPorterDuffView.setVisibility(View.GONE);
				holder.senderMsgImageProgressbar.setVisibility(View.GONE);
				
				holder.sendMsgFileRl.setVisibility(View.GONE);
				
			} else if (chatMsgVO.getFileType()==1) {
				setSendImageUI(chatMsgVO, holder, pos);
				
			}else{
				setSendFileUI(chatMsgVO, holder, pos);
			}

		}

	}

	// copy / delete / more popup for text messages
	private void showPopup(View v, final String copyText, final ChatMsgVO chatMsgVO, final int pos) {
		// Index 0 copies the bubble's displayed text, 1 deletes, and 2 enters choose mode with
		// this message pre-checked; each choice logs its own tracker code first.
		new PopupBuilder(mContext).setPopup(new String[] { "复制", "删除", "更多" }, new PopupBuilder.onItemClickListener() {
			@Override
			public void onItemClick(TextView textView, int index) {
				switch (index) {
				case 0:
					IMTracker.pointIMTextFunction("1");
					copy(copyText);
					UiUtil.showToast("复制成功");
					break;
				case 1: {
					IMTracker.pointIMTextFunction("2");
					if (chatMsgVO.isFail()) {
						// A failed message was never stored on the server, so it is removed
						// locally by position only.
						chatMsgList.remove(pos);
						ChatListViewAdater.this.notifyDataSetChanged();
						UiUtil.showToast("删除成功");
					} else {
						// Converts the stored send time from "yyyy-MM-dd HH:mm:ss" to the same
						// fields with all separators removed ("yyyyMMddHHmmss"), the form handed
						// to deleteMessage along with the message id.
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String parsedSendTime = null;
						String sendTime = chatMsgVO.getSendTime();
						String msgId = chatMsgVO.getMsgId();
						if (!TextUtils.isEmpty(sendTime) && !TextUtils.isEmpty(msgId)) {
							try {
								Date date = sdf2.parse(sendTime);
								parsedSendTime = sdf1.format(date);
							} catch (Exception e) {
								e.printStackTrace();
							}
							int[] positions = new int[] { pos };
							customerServiceFragment.deleteMessage(msgId, parsedSendTime, positions);
						} else {
							// Without both a send time and a message id, the deletion goes through
							// deleteFailMessage by position.
							customerServiceFragment.deleteFailMessage(new int[] { pos });
						}
					}
				}
					break;
				case 2:
					IMTracker.pointIMTextFunction("3");
					// Enters choose mode and marks this message checked; the refresh then shows
					// all checkboxes through the fragment's state. onChooseChange is not called
					// for this pre-check.
					customerServiceFragment.enterChooseModel();
					chatMsgVO.setChecked(true);
					ChatListViewAdater.this.notifyDataSetChanged();
					break;
				}
			}
		}).show(v);
	}

	// delete / more popup for image and card messages
    private void showPopup(View v, final ChatMsgVO chatMsgVO, final int pos) {
		
		// Same delete and choose-mode logic as the text popup but without copy, so index 0 is
		// delete and 1 is more; no tracker codes are logged here.
		new PopupBuilder(mContext).setPopup(new String[] {"删除", "更多" }, new PopupBuilder.onItemClickListener() {
			@Override
			public void onItemClick(TextView textView, int index) {
				switch (index) {
				case 0:
				{
					if(chatMsgVO.isFail()){
					  chatMsgList.remove(pos);
					  ChatListViewAdater.this.notifyDataSetChanged();
					  UiUtil.showToast("删除成功");
					}else{
						SimpleDateFormat sdf1=new SimpleDateFormat("yyyyMMddHHmmss");
		   	            SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		   	            String parsedSendTime=null;
		   	            String sendTime=chatMsgVO.getSendTime();
		   	            String msgId=chatMsgVO.getMsgId();
		   	            
		   	            if(!TextUtils.isEmpty(sendTime)&&!TextUtils.isEmpty(msgId)){
		   	            	try {
								Date date=sdf2.parse(sendTime);
								parsedSendTime=sdf1.format(date);
							} catch (Exception e) {
								e.printStackTrace();
							}
		   	            	int[] positions=new int[]{pos};
		   	            	customerServiceFragment.deleteMessage(msgId, parsedSendTime, positions);
	   	            	} else {
	   	            		customerServiceFragment.deleteFailMessage(new int[] { pos });
	   	            	}
					}
				}
					break;
				case 1:
					customerServiceFragment.enterChooseModel();
					chatMsgVO.setChecked(true);
					ChatListViewAdater.this.notifyDataSetChanged();
					break;
				}
			}
		}).show(v);
	}
	
	private void copy(String text) {
		// ClipData and the content ClipboardManager exist from API 11; older devices fall back to
		// the text-only android.text.ClipboardManager. In both cases the copied text is trimmed.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData cd = ClipData.newPlainText(null, text.trim());
			cm.setPrimaryClip(cd);
		} else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(text.trim());
		}
	}
	
	/**
	 * Sets a background while keeping the view's current padding.
	 */
	private void resetPadding(View view, int resId) {
		// Padding is read first because setBackgroundResource can replace a view's padding with
		// the padding of the new drawable (nine-patches); restoring it keeps the bubble's content
		// position unchanged.
		int bottom = view.getPaddingBottom();
		int top = view.getPaddingTop();
		int right = view.getPaddingRight();
		int left = view.getPaddingLeft();
		view.setBackgroundResource(resId);
		view.setPadding(left, top, right, bottom);
	}
	
	/**
	 * Receive-side counterpart of setSendMessageUI; text is bound only when the message is
	 * non-null, and there is no failure state on this side.
	 */
	private void setReceiveMessageUI(final ChatMsgVO chatMsgVO, final ViewHolder holder, final int pos) {
		holder.sendContainerRl.setVisibility(View.GONE);
		holder.receiveContainerRl.setVisibility(View.VISIBLE);
		if(chatMsgVO.getFileType()==0){
		if (chatMsgVO.getMessage() != null) {
			String message = chatMsgVO.getMessage().replaceAll("<br>", "");
			// Same decode pipeline and long-press popup as for sent text, applied to the receive
			// bubble.
			SpannableStringBuilder ssb = handler(holder.receiverMsgContentTv,
					Html.fromHtml(deCodeFromServer(message).toString()).toString());
			setMatchURLUI(chatMsgVO, holder, ssb, pos);
			holder.receiverMsgContentTv.setText(ssb);
			holder.receiverMsgContentTv.setVisibility(View.VISIBLE);
             
			holder.receiverMsgContentTv.setOnLongClickListener(new OnLongClickListener() {

				@SuppressLint("NewApi")
				@Override
				public boolean onLongClick(View v) {
					if (!customerServiceFragment.isChooseModel) {
						showPopup(v, holder.receiverMsgContentTv.getText().toString(), chatMsgVO, pos);
					}
					return true;
				}
			});
			
			holder.receivePorterDuffView.setVisibility(View.GONE);
			holder.receiverMsgImageProgressbar.setVisibility(View.GONE);
			
			holder.receiveMsgFileRl.setVisibility(View.GONE);
		}
		}else if(chatMsgVO.getFileType()==1){
			setReceiveImageUI(chatMsgVO, holder, pos);
		}else{
			setReceiveFileUI(chatMsgVO,holder,pos);
		}
	}
  
	/**
	 * Shows a received attachment: the local path is derived from the download URL, an existing
	 * file is shown with its size and opened on tap, and a missing file triggers
	 * FileDownloadAsyncTask.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setReceiveFileUI(final ChatMsgVO chatMsgVO, final ViewHolder holder, final int position) {
		holder.receiverMsgContentTv.setVisibility(View.GONE);
		holder.receivePorterDuffView.setVisibility(View.GONE);
		holder.receiverMsgImageProgressbar.setVisibility(View.GONE);
		String tempUrl = chatMsgVO.getDownloadURL();
		String fileName = null;
		// The local name is the last path segment of the URL, run through localFileName; for
		// ".../files/report.pdf" this gives "report.pdf". A URL with no slash leaves fileName
		// null.
		if (tempUrl.lastIndexOf("/") != -1) {
			fileName = localFileName(tempUrl.substring(tempUrl.lastIndexOf("/") + 1));
		}
		// Files are stored per customer id and CSR id pair, so the same name in different
		// conversations maps to different paths.
		final String filePath = ImageFileUtil.getDocFilePath(chatMsgVO.getCustomerId(), chatMsgVO.getCsrId(), fileName);
		// The displayed name comes from getImageNames, not from the URL segment used for the local
		// path.
		holder.receiverMsgFileNameTv.setText(chatMsgVO.getImageNames());
		File file = new File(filePath);
		// An existing file counts as downloaded; its size label is taken from the file length on
		// disk.
		if (file.exists()) {
			holder.receiverMsgFileSizeTv.setText(ImageFileUtil.convertFileSize(file.length()));
			holder.receiveMsgFileRl.setVisibility(View.VISIBLE);
			holder.receiverMsgFileProgressbar.setVisibility(View.GONE);
			// In choose mode the tap toggles selection; otherwise it opens the file with whatever
			// app handles its MIME type.
			holder.receiveContainerRl.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (customerServiceFragment.isChooseModel) {
						if (chatMsgVO.isChecked()) {
							isChecked = false;
						} else {
							isChecked = true;
						}
						chatMsgVO.setChecked(isChecked);
						ChatListViewAdater.this.notifyDataSetChanged();
						onChooseChangeListener.onChooseChange(isChecked, position);
					} else {

						// open the downloaded file with a viewer for its type
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.DEFAULT");

						// Needed because mContext may not be an Activity; starting an activity
						// from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.fromFile(new File(filePath));
						intent.setDataAndType(uri, getMimeType(filePath));
						mContext.startActivity(intent);

					}
				}
			});

		} else {
			// No local copy yet: the spinner is shown and the flag and info views hidden until
			// FileDownloadAsyncTask reports success; every bind made while the file is absent
			// starts a new task.
			holder.receiveMsgFileRl.setVisibility(View.VISIBLE);
			holder.receiverMsgFileProgressbar.setVisibility(View.VISIBLE);
			holder.receiverMsgFileTv.setVisibility(View.GONE);
			holder.receiverMsgFileLL.setVisibility(View.GONE);

			FileDownloadAsyncTask fileDownloadAsyncTask = new FileDownloadAsyncTask(filePath, tempUrl, holder, true);
			fileDownloadAsyncTask.execute();

		}
	}
	
	/**
	 * Mirror of setReceiveFileUI for the send half; the only differences are the send-side views
	 * and isReceive false passed to the download task.
	 */
	private void setSendFileUI(final ChatMsgVO chatMsgVO, final ViewHolder holder, final int position) {
		holder.senderMsgContentTv.setVisibility(View.GONE);
		holder.sendPorterDuffView.setVisibility(View.GONE);
		holder.senderMsgImageProgressbar.setVisibility(View.GONE);
		String tempUrl = chatMsgVO.getDownloadURL();
		String fileName = null;
		if (tempUrl.lastIndexOf("/") != -1) {
			fileName = localFileName(tempUrl.substring(tempUrl.lastIndexOf("/") + 1));
		}
		final String filePath = ImageFileUtil.getDocFilePath(chatMsgVO.getCustomerId(), chatMsgVO.getCsrId(), fileName);
		holder.sendMsgFileNameTv.setText(chatMsgVO.getImageNames());
		File file = new File(filePath);
		if (file.exists()) {
			holder.sendMsgFileSizeTv.setText(ImageFileUtil.convertFileSize(file.length()));
			holder.sendMsgFileRl.setVisibility(View.VISIBLE);
			holder.sendMsgFileProgressbar.setVisibility(View.GONE);
			holder.sendContainerRl.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (customerServiceFragment.isChooseModel) {
						if (chatMsgVO.isChecked()) {
							isChecked = false;
						} else {
							isChecked = true;
						}
						chatMsgVO.setChecked(isChecked);
						ChatListViewAdater.this.notifyDataSetChanged();
						onChooseChangeListener.onChooseChange(isChecked, position);
					} else {

						// open the downloaded file with a viewer for its type
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.DEFAULT");

						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.fromFile(new File(filePath));
						intent.setDataAndType(uri, getMimeType(filePath));
						mContext.startActivity(intent);

					}
				}
			});

		} else {
			holder.sendMsgFileRl.setVisibility(View.VISIBLE);
			holder.sendMsgFileProgressbar.setVisibility(View.VISIBLE);
			holder.sendMsgFileTv.setVisibility(View.GONE);
			holder.sendMsgFileLL.setVisibility(View.GONE);

			FileDownloadAsyncTask fileDownloadAsyncTask = new FileDownloadAsyncTask(filePath, tempUrl, holder, false);
			fileDownloadAsyncTask.execute();

		}
	}
	
	
	/**
	 * Shows product links as underlined, clickable text.
	 */
	private void setMatchURLUI(final ChatMsgVO chatMsgVO, final ViewHolder holder, SpannableStringBuilder ssb,
			final int position) {
		// Text that IMUtil recognises as a product URL is styled as a link on both bubbles; only
		// the bubble whose container is visible is seen.
		if (IMUtil.isYhdURL(ssb.toString())) {
			// setFlags replaces all paint flags with underline only, which is why anti-aliasing is
			// turned back on right after.
			holder.senderMsgContentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.senderMsgContentTv.getPaint().setAntiAlias(true);
			Resources resource = mContext.getResources();
			ColorStateList csl = resource.getColorStateList(R.color.blue_31b6e7);
			holder.senderMsgContentTv.setTextColor(csl);
			holder.senderMsgContentTv.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					// Outside choose mode the product id comes from getPmId, or else from the last
					// '/' segment of the raw message; for ".../item/12345" that is "12345".
					if (customerServiceFragment.isChooseModel) {
						if (chatMsgVO.isChecked()) {
							isChecked = false;
						} else {
							isChecked = true;
						}
						chatMsgVO.setChecked(isChecked);
						ChatListViewAdater.this.notifyDataSetChanged();
						onChooseChangeListener.onChooseChange(isChecked, position);
					} else {
						IMTracker.pointIMProductDetail(); // 点击商品链接点击数
						String pmId = "";
						if (chatMsgVO.getPmId() != null) {
							pmId = chatMsgVO.getPmId().toString();
						} else {
							String[] temps = chatMsgVO.getMessage().split("/");
							if (temps.length >= 1) {
								pmId = temps[temps.length - 1];
							}
						}
						// On the send side an empty id, or one that still carries a query string
						// ("?"), is not opened.
						if (!TextUtils.isEmpty(pmId) && !pmId.contains("?")) {
							gotoProductDetail(pmId);
						}
					}
				}
			});

			holder.receiverMsgContentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.receiverMsgContentTv.getPaint().setAntiAlias(true);
			holder.receiverMsgContentTv.setTextColor(csl);
			holder.receiverMsgContentTv.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (customerServiceFragment.isChooseModel) {
						if (chatMsgVO.isChecked()) {
							isChecked = false;
						} else {
							isChecked = true;
						}
						chatMsgVO.setChecked(isChecked);
						ChatListViewAdater.this.notifyDataSetChanged();
						onChooseChangeListener.onChooseChange(isChecked, position);
					} else {
						IMTracker.pointIMProductDetail(); // 点击商品链接点击数
						String pmId = "";
						if (chatMsgVO.getPmId() != null) {
							pmId = chatMsgVO.getPmId().toString();
						} else {
							String[] temps = chatMsgVO.getMessage().split("/");
							if (temps.length >= 1) {
								pmId = temps[temps.length - 1];
							}
						}
						// The receive side opens the product page without the empty or "?" check.
						gotoProductDetail(pmId);
					}
				}
			});

		} else {
			// Non-link text resets paint flags, color and click listener, so a recycled row that
			// held a link does not keep its style or behaviour.
			holder.senderMsgContentTv.getPaint().setFlags(0);
			Resources resource = mContext.getResources();
			ColorStateList csl = resource.getColorStateList(R.color.main_text_color);
			holder.senderMsgContentTv.setTextColor(csl);
			holder.senderMsgContentTv.setOnClickListener(null);

			holder.receiverMsgContentTv.getPaint().setFlags(0);
			holder.receiverMsgContentTv.setTextColor(csl);
			holder.receiverMsgContentTv.setOnClickListener(null);
		}
	}

	/**
	 * Chooses the image source: a local imagePath (a picture picked for sending) wins; otherwise
	 * the path under the conversation's RealImage folder built from the image name is used, and
	 * fileName is what the full-screen viewer opens.
	 */
	private synchronized void setSendImageUI(final ChatMsgVO chatMsgVO, final ViewHolder holder, final int pos) {
		holder.senderMsgContentTv.setVisibility(View.GONE);
		holder.sendPorterDuffView.setVisibility(View.GONE);
		holder.sendMsgFileRl.setVisibility(View.GONE);
		holder.senderMsgImageProgressbar.setVisibility(View.VISIBLE);
		
        final String imageName = localFileName(chatMsgVO.getImageNames());
        String imagePath = chatMsgVO.getImagePath();
        final String downloadURL=chatMsgVO.getDownloadURL();
        String fileName=null;
	    if(!TextUtils.isEmpty(imagePath)){
	    	fileName=ImageFileUtil.getImageName(imagePath);
	    }else{
	    	imagePath=ImageFileUtil.getIMRealImageFile(chatMsgVO.getCustomerId(), chatMsgVO.getCsrId(), imageName);
	    	fileName=imageName;
	    }
	    
		// An image still uploading is decoded from disk and drawn with the PorterDuff overlay,
		// which ImageUploadAsyncTask turns into a progress display.
		if (chatMsgVO.isUpload()) {
			Bitmap bm = BitmapFactory.decodeFile(imagePath);
			holder.sendPorterDuffView.setPorterDuffMode(true);
			holder.sendPorterDuffView.setImageResource(0);
			holder.sendPorterDuffView.setBitmap(bm);
			holder.sendPorterDuffView.setVisibility(View.VISIBLE);
			holder.senderMsgImageProgressbar.setVisibility(View.GONE);
			// Only one upload starts at a time; the flag is cleared before execute so a rebind
			// during the upload does not start a second task.
			if (isUploadFlag()) {
				setUploadFlag(false);
				ImageUploadAsyncTask imageUploadAsyncTask = new ImageUploadAsyncTask(holder.sendPorterDuffView,
						imagePath, "https://webim.shop.example/app/customer/uploadFile.action", chatMsgVO);
				imageUploadAsyncTask.execute();
			}
		} else {
			// Uploaded images show the local file if it exists; otherwise the image is fetched
			// from downloadURL and cached to the RealImage path for the next bind and for the
			// viewer.
			holder.sendPorterDuffView.setPorterDuffMode(false);
			// With an empty imagePath neither branch runs, so the progress bar made visible above
			// stays visible.
			if (!TextUtils.isEmpty(imagePath)) {
				File image = new File(imagePath);
				if (image.exists()) {
					
					bitmapUtil.display(holder.sendPorterDuffView, "file://" + imagePath, true, true); 
					holder.sendPorterDuffView.setVisibility(View.VISIBLE);
					holder.senderMsgImageProgressbar.setVisibility(View.GONE);
				} else {
					final String realImagePath=ImageFileUtil.getIMRealImageFile(chatMsgVO.getCustomerId(), chatMsgVO.getCsrId(), imageName);
					bitmapUtil.loadImage(downloadURL, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.sendPorterDuffView.setVisibility(View.GONE);
							holder.senderMsgImageProgressbar.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
							holder.sendPorterDuffView.setVisibility(View.VISIBLE);
							holder.senderMsgImageProgressbar.setVisibility(View.GONE);
							holder.sendPorterDuffView.setBitmap(bitmap);
							// Only a non-null bitmap is written to disk.
							if(bitmap!=null){
								ImageFileUtil.saveRealImage(bitmap, realImagePath);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
				}
			}
		}

		// Copied into a final local so the anonymous listener can capture it.
		final String s = fileName;
		holder.sendPorterDuffView.setOnClickListener(new OnClickListener() {
			boolean isChecked;

			@Override
			public void onClick(View v) {

				if (customerServiceFragment.isChooseModel) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, pos);
				} else {
					// The viewer path is rebuilt from the external storage root, a fixed app
					// folder, the customer and CSR ids and the RealImage folder, then passed as
					// the "bigPath" extra.
					String dir = Environment.getExternalStorageDirectory() + File.separator + "sam_club"
							+ File.separator + "IM" + File.separator + chatMsgVO.getCustomerId() + "_"
							+ chatMsgVO.getCsrId() + File.separator + "RealImage" + File.separator + s;
					Intent intent = new Intent(mContext, ShowImageActivity.class);
					intent.putExtra("bigPath", dir);
					mContext.startActivity(intent);
				}

			}
		});

		// Image messages get the delete/more popup (no copy), and only outside choose mode.
		holder.sendPorterDuffView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!customerServiceFragment.isChooseModel) {
					showPopup(v, chatMsgVO, pos);
				}
				return true;
			}
		});

	}

	/**
	 * Resets to the empty placeholder first, because the recycled view may still show another
	 * message's bitmap.
	 */
	private void setReceiveImageUI(final ChatMsgVO chatMsgVO, final ViewHolder holder, final int pos) {
		holder.receiverMsgContentTv.setVisibility(View.GONE);
		holder.receiveMsgFileRl.setVisibility(View.GONE);
		holder.receiverMsgImageProgressbar.setVisibility(View.VISIBLE);
		holder.receivePorterDuffView.setVisibility(View.GONE);
		holder.receivePorterDuffView.setImageResource(R.drawable.im_ic_empty);
		
		final String imageName = localFileName(chatMsgVO.getImageNames());
		final String downloadURL=chatMsgVO.getDownloadURL();
		// Received images are cached only in the RealImage path computed from the image name.
		final String realImagePath=ImageFileUtil.getIMRealImageFile(chatMsgVO.getCustomerId(), chatMsgVO.getCsrId(), imageName);
		String fileName=imageName;
		File imageFile = new File(realImagePath);
		// A cached file is shown at once and its tap listener set now; otherwise the tap listener
		// is set only after the load completes, so an image still loading does not react to taps.
		if (imageFile.exists()) {
			holder.receivePorterDuffView.setVisibility(View.VISIBLE);
			holder.receiverMsgImageProgressbar.setVisibility(View.GONE);
			bitmapUtil.display(holder.receivePorterDuffView, "file://" + realImagePath, true, true); 
			final String s = fileName;
			holder.receivePorterDuffView.setOnClickListener(new OnClickListener() {
				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (customerServiceFragment.isChooseModel) {
						if (chatMsgVO.isChecked()) {
							isChecked = false;
						} else {
							isChecked = true;
						}
						chatMsgVO.setChecked(isChecked);
						ChatListViewAdater.this.notifyDataSetChanged();
						onChooseChangeListener.onChooseChange(isChecked, pos);
					} else {

						String dir = Environment.getExternalStorageDirectory() + File.separator + "sam_club"
								+ File.separator + "IM" + File.separator + chatMsgVO.getCustomerId() + "_"
								+ chatMsgVO.getCsrId() + File.separator + "RealImage" + File.separator + s;
						Intent intent = new Intent(mContext, ShowImageActivity.class);
						intent.putExtra("bigPath", dir);
						mContext.startActivity(intent);
					}

				}
			});
		} else {
			bitmapUtil.loadImage(downloadURL, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					holder.receiverMsgImageProgressbar.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
					// The bitmap is set even if null; only a non-null bitmap is saved to disk.
					holder.receivePorterDuffView.setBitmap(bitmap);
					holder.receivePorterDuffView.setVisibility(View.VISIBLE);
					holder.receiverMsgImageProgressbar.setVisibility(View.GONE);
					if(bitmap!=null){
		               ImageFileUtil.saveRealImage(bitmap, realImagePath);
					}
					final String s = imageName;
					holder.receivePorterDuffView.setOnClickListener(new OnClickListener() {
						boolean isChecked;

						@Override
						public void onClick(View v) {
							if (customerServiceFragment.isChooseModel) {
								if (chatMsgVO.isChecked()) {
									isChecked = false;
								} else {
									isChecked = true;
								}
								chatMsgVO.setChecked(isChecked);
								ChatListViewAdater.this.notifyDataSetChanged();
								onChooseChangeListener.onChooseChange(isChecked, pos);
							} else {

								String dir = Environment.getExternalStorageDirectory() + File.separator + "sam_club"
										+ File.separator + "IM" + File.separator + chatMsgVO.getCustomerId() + "_"
										+ chatMsgVO.getCsrId() + File.separator + "RealImage" + File.separator + s;
								Intent intent = new Intent(mContext, ShowImageActivity.class);
								intent.putExtra("bigPath", dir);
								mContext.startActivity(intent);
							}

						}
					});
				
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			});
		}
		

		// Set on every bind, whether or not the image is cached.
		holder.receivePorterDuffView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!customerServiceFragment.isChooseModel) {
					showPopup(v, chatMsgVO, pos);
				}
				return true;
			}
		});
	}

	/**
	 * One holder covers both directions of a normal row; the bind methods hide one container and
	 * fill the other, so every view a bind may have shown must be reset on the next bind of a
	 * recycled row.
	 */
	class ViewHolder {
		TextView chatTimeTv;
		CircleImageView senderHeadIv;
		TextView senderMsgContentTv;
		CircleImageView receiverHeadIv;
		TextView receiverMsgContentTv;

		PorterDuffView sendPorterDuffView;
		PorterDuffView receivePorterDuffView;
		ProgressBar senderMsgImageProgressbar;
		ProgressBar receiverMsgImageProgressbar;
		ProgressBar receiverMsgFileProgressbar;
		ProgressBar sendMsgFileProgressbar;

		RelativeLayout sendContainerRl;
		RelativeLayout receiveContainerRl;

		RelativeLayout receiveMsgFileRl;
		RelativeLayout sendMsgFileRl;
		ImageView sendFailedIv;

		TextView receiverMsgFileTv;
		TextView sendMsgFileTv;

		TextView receiverMsgFileNameTv;
		TextView receiverMsgFileSizeTv;

		TextView sendMsgFileNameTv;
		TextView sendMsgFileSizeTv;
		CheckBox cbChooseItem;

		LinearLayout receiverMsgFileLL;
		LinearLayout sendMsgFileLL;
		LinearLayout sendMsgLl;
		LinearLayout llMsgItemRoot;
		RelativeLayout receiveTransferRl;
		TextView receiveTransferTv;
		RelativeLayout TransferFailRl;
		TextView receiveTransferIn;
	}
	
	/**
	 * Holder for product-card rows, with separate view sets for the receive and send halves plus a
	 * shared time header, checkbox and root.
	 */
	class CardViewHolder {
		
		CircleImageView senderHeadIv;
		CircleImageView receiverHeadIv;
	
		TextView chatTimeTv;
		ImageView chatProductIv;
		TextView chatProductNameTv;
		TextView chatProductPriceTv;
		TextView chatProductMarketPriceTv;
		TextView chatProductFreightTv;
		
		ImageView senderChatProductIv;
		TextView senderChatProductNameTv;
		TextView senderChatProductPriceTv;
		TextView senderChatProductMarketPriceTv;
		TextView senderChatProductFreightTv;
		
		RelativeLayout receiveContainerRl;
		RelativeLayout senderContainerRl;
		ProgressBar senderChatCardMsgProgressbar;
		ProgressBar chatCardMsgProgressbar;
		LinearLayout senderChatProductLl;
		LinearLayout chatProductLl;
		TextView senderChatMsgContentTv;
		TextView chatMsgContentTv;
		ImageView sendFailedIv;
		CheckBox cbChooseItem;
		LinearLayout llMsgItemRoot;
	
	}
	
	/**
	 * Holder for order-card rows; only sender-side views exist.
	 */
	class OrderCardViewHolder {

		CircleImageView senderChaTOrderHeadIv;
		TextView chatTimeTv;
		
		ProgressBar senderChatOrderCardMsgProgressbar;
		LinearLayout senderChatOrderLl;
		RelativeLayout senderOrderCardMsgContainer;
		
		TextView senderCardMsgOrderCode;
		TextView senderCardMsgOrderTime;
		TextView senderCardMsgOrderAmount;
		TextView senderCardMsgOrderDeliveryFee;
		
		ImageView sendOrderCardFailedIv;
		CheckBox cbChooseItem;
		LinearLayout llMsgItemRoot;
	
	}

	/**
	 * Binds a product card: the time header, the direction-specific card, the auto-scroll, then
	 * the checkbox and the choose-mode listeners, in that order.
	 */
	private void setUrlCardUI(final ChatMsgVO chatMsgVO, final CardViewHolder cardViewHolder, final int pos) {
		
		showChatTime(chatMsgVO, cardViewHolder);
		
		if (chatMsgVO.isSendMsg()) {
			setSendMsgCardUI(chatMsgVO, cardViewHolder, pos);
		} else {
			setReceiveMsgUI(chatMsgVO, cardViewHolder, pos);
		}

		// Binding the last message moves the list's selection to it; the header count is added
		// because the pull-to-refresh list places header views before the adapter rows. With 10
		// messages and 1 header, position 9 selects row 10.
		PullToRefreshListView chatListView=this.customerServiceFragment.getChatListView();
		ListView lv=chatListView.getRefreshableView();
		if (pos == getCount() - 1) {
			lv.setSelection(pos + lv.getHeaderViewsCount());
		}

		if (chatMsgVO.isCheckBoxShown()) {
			cardViewHolder.cbChooseItem.setVisibility(View.VISIBLE);
		} else {
			cardViewHolder.cbChooseItem.setVisibility(View.GONE);
		}

		// The checked state is set before the listener; this toggle follows the same
		// flip-and-report steps as in setMessageUI.
		cardViewHolder.cbChooseItem.setChecked(chatMsgVO.isChecked());
		cardViewHolder.cbChooseItem.setOnClickListener(new View.OnClickListener() {

			boolean isChecked;

			@Override
			public void onClick(View v) {
				if (chatMsgVO.isChecked()) {
					isChecked = false;
				} else {
					isChecked = true;
				}
				chatMsgVO.setChecked(isChecked);
				ChatListViewAdater.this.notifyDataSetChanged();
				onChooseChangeListener.onChooseChange(isChecked, pos);
			}

		});
		
		// In choose mode, taps on the row root and on the send-side fallback text toggle
		// selection.
		if (customerServiceFragment.isChooseModel) {
			cardViewHolder.llMsgItemRoot.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, pos);
				}

			});
			cardViewHolder.senderChatMsgContentTv.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, pos);
				}

			});
		}
	}

	/**
	 * Order-card counterpart of setUrlCardUI; only sent order cards get content bound, and
	 * received ones get just the time, scroll and checkbox handling.
	 */
	private void setOrderCardUI(final ChatMsgVO chatMsgVO, final OrderCardViewHolder orderCardViewHolder, final int pos) {

		showChatTime(chatMsgVO, orderCardViewHolder);
		
		if (chatMsgVO.isSendMsg()) {
			setSendMsgOrderCardUI(chatMsgVO, orderCardViewHolder, pos);
		} 

		PullToRefreshListView chatListView=this.customerServiceFragment.getChatListView();
		ListView lv=chatListView.getRefreshableView();
		if (pos == getCount() - 1) {
			lv.setSelection(pos + lv.getHeaderViewsCount());
		}

		if (chatMsgVO.isCheckBoxShown()) {
			orderCardViewHolder.cbChooseItem.setVisibility(View.VISIBLE);
		} else {
			orderCardViewHolder.cbChooseItem.setVisibility(View.GONE);
		}

		orderCardViewHolder.cbChooseItem.setChecked(chatMsgVO.isChecked());
		orderCardViewHolder.cbChooseItem.setOnClickListener(new View.OnClickListener() {

			boolean isChecked;

			@Override
			public void onClick(View v) {
				if (chatMsgVO.isChecked()) {
					isChecked = false;
				} else {
					isChecked = true;
				}
				chatMsgVO.setChecked(isChecked);
				ChatListViewAdater.this.notifyDataSetChanged();
				onChooseChangeListener.onChooseChange(isChecked, pos);
			}

		});
		
		if (customerServiceFragment.isChooseModel) {
			orderCardViewHolder.llMsgItemRoot.setOnClickListener(new View.OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, pos);
				}

			});
		}
		
	}
	
	/**
	 * Shows the formatted createDate when isShowTime is set; the text is cleared first so a null
	 * date shows an empty header rather than a stale one.
	 */
	private void showChatTime(final ChatMsgVO chatMsgVO, final CardViewHolder cardViewHolder) {
		if (chatMsgVO.isShowTime()) {
			cardViewHolder.chatTimeTv.setVisibility(View.VISIBLE);
			cardViewHolder.chatTimeTv.setText("");

			if (chatMsgVO.getCreateDate() != null) {
				Date date = DateUtil.stringToDate(chatMsgVO.getCreateDate());

				String dateStr = DateUtil.dateFormat(date);
				cardViewHolder.chatTimeTv.setText(dateStr);
			}
		} else {
			cardViewHolder.chatTimeTv.setVisibility(View.GONE);
		}
	}
	
	private void showChatTime(final ChatMsgVO chatMsgVO, final OrderCardViewHolder orderCardViewHolder) {
		if (chatMsgVO.isShowTime()) {
			orderCardViewHolder.chatTimeTv.setVisibility(View.VISIBLE);
			orderCardViewHolder.chatTimeTv.setText("");

			if (chatMsgVO.getCreateDate() != null) {
				Date date = DateUtil.stringToDate(chatMsgVO.getCreateDate());

				String dateStr = DateUtil.dateFormat(date);
				orderCardViewHolder.chatTimeTv.setText(dateStr);
			}
		} else {
			orderCardViewHolder.chatTimeTv.setVisibility(View.GONE);
		}
	}

	/**
	 * A failed send shows the resend icon; then the send container and product layout are shown,
	 * with the price either refreshed by a request or taken from the stored currentPrice.
	 */
	private void setSendMsgCardUI(final ChatMsgVO chatMsgVO, final CardViewHolder cardViewHolder, final int pos) {
		
		if (chatMsgVO.isFail()) {
			
			setSendMsgFailedUI(chatMsgVO, cardViewHolder, pos);
			
		} else {
			cardViewHolder.sendFailedIv.setVisibility(View.GONE);
		}
		
		cardViewHolder.receiveContainerRl.setVisibility(View.GONE);
		cardViewHolder.senderContainerRl.setVisibility(View.VISIBLE);
		cardViewHolder.senderChatCardMsgProgressbar.setVisibility(View.GONE);		
		cardViewHolder.senderChatProductLl.setVisibility(View.VISIBLE);
		
		if(chatMsgVO.isNeedToCallProductDetail()){
			callProductDetailForSendMSG(chatMsgVO, cardViewHolder);
		} else {
			// The stored price goes through Util.getDecimalPoint, then Double.toString, then
			// Util.setPriceSpan for display.
			Util.setPriceSpan(cardViewHolder.senderChatProductPriceTv, Double.toString(Util.getDecimalPoint(chatMsgVO.getCurrentPrice().doubleValue()).doubleValue()));
		}
		
		cardViewHolder.senderChatProductNameTv.setText(chatMsgVO.getCnName());
		bitmapUtil.display(cardViewHolder.senderChatProductIv, chatMsgVO.getProductDefaultUrl(), true, true);
		
		// Outside choose mode a tap opens the product page when a pmId exists; in choose mode it
		// only toggles selection.
		cardViewHolder.senderContainerRl.setOnClickListener(new OnClickListener() {

				boolean isChecked;

				@Override
				public void onClick(View v) {
					if(chatMsgVO.getPmId() != null && !customerServiceFragment.isChooseModel){
						gotoProductDetail(chatMsgVO.getPmId().toString());
					}

					if (customerServiceFragment.isChooseModel) {
						if (chatMsgVO.isChecked()) {
							isChecked = false;
						} else {
							isChecked = true;
						}
						chatMsgVO.setChecked(isChecked);
						ChatListViewAdater.this.notifyDataSetChanged();
						onChooseChangeListener.onChooseChange(isChecked, pos);
					}

				}
			});

		// Long press opens the delete/more popup only outside choose mode.
		cardViewHolder.senderContainerRl.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!customerServiceFragment.isChooseModel) {
					showPopup(v, chatMsgVO, pos);
				}
				return true;
			}
		});
 }
	
	/**
	 * Tapping the resend icon clears the fail flag, removes the message from the list by identity,
	 * refreshes, and passes the message to the fragment to send again; in choose mode it only
	 * toggles selection.
	 */
	private void setSendMsgFailedUI(final ChatMsgVO chatMsgVO, final CardViewHolder cardViewHolder,final int pos ) {
		 cardViewHolder.sendFailedIv.setVisibility(View.VISIBLE);
		 cardViewHolder.sendFailedIv.setOnClickListener(new OnClickListener(){
			 
			boolean isChecked;
			@Override
			public void onClick(View v) {
		
				if (customerServiceFragment.isChooseModel) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, pos);
				} else {
					
					chatMsgVO.setFail(false);
					chatMsgList.remove(chatMsgVO);
					ChatListViewAdater.this.notifyDataSetChanged();
					customerServiceFragment.sendOrderAndProductMsg(chatMsgVO);
				}
				
			}
	    });
	}
	
	/**
	 * Same resend behaviour as setSendMsgFailedUI, wired to the order card's fail icon.
	 */
	private void setSendOrderCardMsgFailedUI(final ChatMsgVO chatMsgVO, final OrderCardViewHolder orderCardViewHolder,final int pos ) {
		orderCardViewHolder.sendOrderCardFailedIv.setVisibility(View.VISIBLE);
		orderCardViewHolder.sendOrderCardFailedIv.setOnClickListener(new OnClickListener(){
			 
			boolean isChecked;
			@Override
			public void onClick(View v) {
		
				if (customerServiceFragment.isChooseModel) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, pos);
				} else {
					
					chatMsgVO.setFail(false);
					chatMsgList.remove(chatMsgVO);
					ChatListViewAdater.this.notifyDataSetChanged();
					customerServiceFragment.sendOrderAndProductMsg(chatMsgVO);
				}
				
			}
	    });
	}
	
	
	/**
	 * A received card has three states: details still needed (spinner and request), details failed
	 * (raw message text as a link), or details present (product layout).
	 */
	private void setReceiveMsgUI(final ChatMsgVO chatMsgVO, final CardViewHolder cardViewHolder, final int pos) {
		cardViewHolder.receiveContainerRl.setVisibility(View.VISIBLE);
		cardViewHolder.senderContainerRl.setVisibility(View.GONE);
		
		if(chatMsgVO.isNeedToCallProductDetail()){
			
			callProductDetailForReceiveMSG(chatMsgVO, cardViewHolder, pos);
			
		} else {
			
			cardViewHolder.chatCardMsgProgressbar.setVisibility(View.GONE);

			if(chatMsgVO.isFailToCallProductDetail()){
				
				cardViewHolder.chatMsgContentTv.setText(chatMsgVO.getMessage());
				cardViewHolder.chatMsgContentTv.setVisibility(View.VISIBLE);
				cardViewHolder.chatProductLl.setVisibility(View.GONE);
				
			} else {

				cardViewHolder.chatMsgContentTv.setVisibility(View.GONE);
				cardViewHolder.chatProductLl.setVisibility(View.VISIBLE);

				cardViewHolder.chatProductFreightTv.setText(IMUtil.getFreightInfo(chatMsgVO.getFreightInformation()));		
				Util.setPriceSpan(cardViewHolder.chatProductPriceTv, Double.toString(Util.getDecimalPoint(chatMsgVO.getCurrentPrice().doubleValue()).doubleValue()));
				cardViewHolder.chatProductNameTv.setText(chatMsgVO.getCnName());

				// setFlags replaces the paint flags with strike-through only; anti-aliasing is
				// restored right after.
				TextPaint tp = cardViewHolder.chatProductMarketPriceTv.getPaint();
				tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tp.setAntiAlias(true);
				// The market price is prefixed with a yen sign and drawn struck through next to
				// the current price.
				cardViewHolder.chatProductMarketPriceTv.setText("￥" + chatMsgVO.getMaketPrice());
				bitmapUtil.display(cardViewHolder.chatProductIv, chatMsgVO.getProductDefaultUrl(), true, true);
				cardViewHolder.receiveContainerRl.setOnClickListener(new OnClickListener() {

					boolean isChecked;

					@Override
					public void onClick(View v) {
						
						if (customerServiceFragment.isChooseModel) {
							if (chatMsgVO.isChecked()) {
								isChecked = false;
							} else {
								isChecked = true;
							}
							chatMsgVO.setChecked(isChecked);
							ChatListViewAdater.this.notifyDataSetChanged();
							onChooseChangeListener.onChooseChange(isChecked, pos);
						} else {
							if(chatMsgVO.getPmId() != null){
								gotoProductDetail(chatMsgVO.getPmId().toString());
							}
						}
					}
				});
			}
			
		}
		
	}
	
	
	 
	/**
	 * The delivery-fee label is visible when the fee is null or zero and hidden for any other
	 * amount; the code, time and amount come straight from the message.
	 */
	private void setSendMsgOrderCardUI(final ChatMsgVO chatMsgVO, final OrderCardViewHolder orderCardViewHolder,
			final int pos) {

		if (chatMsgVO.isFail()) {

			setSendOrderCardMsgFailedUI(chatMsgVO, orderCardViewHolder, pos);

		} else {
			orderCardViewHolder.sendOrderCardFailedIv.setVisibility(View.GONE);
		}

		if (chatMsgVO.getOrderDeliveryFee() == null || chatMsgVO.getOrderDeliveryFee().doubleValue() == 0) {
			orderCardViewHolder.senderCardMsgOrderDeliveryFee.setVisibility(View.VISIBLE);
		} else {
			orderCardViewHolder.senderCardMsgOrderDeliveryFee.setVisibility(View.GONE);
		}
		orderCardViewHolder.senderOrderCardMsgContainer.setVisibility(View.VISIBLE);
		orderCardViewHolder.senderChatOrderCardMsgProgressbar.setVisibility(View.GONE);
		orderCardViewHolder.senderChatOrderLl.setVisibility(View.VISIBLE);
		orderCardViewHolder.senderCardMsgOrderCode.setText(chatMsgVO.getOrderCode());
		orderCardViewHolder.senderCardMsgOrderTime.setText(chatMsgVO.getOrderTime());
		// Calls toString on getOrderPrice, so the amount is shown in that value's default string
		// form.
		orderCardViewHolder.senderCardMsgOrderAmount.setText(chatMsgVO.getOrderPrice().toString());
		
		 // The long-press listener is attached only when the row is bound outside choose mode.
		 if (!customerServiceFragment.isChooseModel) {
			 orderCardViewHolder.senderOrderCardMsgContainer.setOnLongClickListener(new OnLongClickListener() {
				 @Override
				 public boolean onLongClick(View v) {
					 showPopup(v, chatMsgVO, pos);
					 return true;
				 }
			 });
		 }
	}
        
	/**
	 * Loads the product details for a received product card.
	 */
	private void callProductDetailForReceiveMSG(final ChatMsgVO chatMsgVO, final CardViewHolder cardViewHolder, final int pos) {
		
		// While the request is running only the spinner shows; both the product layout and the
		// fallback text are hidden.
		cardViewHolder.chatCardMsgProgressbar.setVisibility(View.VISIBLE);		
		cardViewHolder.chatProductLl.setVisibility(View.GONE);
		cardViewHolder.chatMsgContentTv.setVisibility(View.GONE);
		
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("pmId", chatMsgVO.getPmId());
		Request request = AppContext.newRequest();
		// The anonymous TypeToken subclass carries the generic ResultVO<ProductDetailVO> type so
		// the response can be parsed into it.
		request.applyParam("/detail/getProductDetail?", hashMap, new TypeToken<ResultVO<ProductDetailVO>>() {
		}.getType());
		request.setCallBack(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// msg.obj carries the parsed result; a null result or one without data counts as
				// failure. Returning false leaves the message unhandled by this callback.
				ResultVO<ProductDetailVO> productDetail = (ResultVO<ProductDetailVO>) msg.obj;
				if (productDetail != null && productDetail.isOKHasData()) {
					ProductDetailVO productDetailVO = productDetail.getData();
					setCallProudctDetailSuccessUI(productDetailVO, chatMsgVO, cardViewHolder, pos);
				} else {
					setCallProudctDetailFailUI(chatMsgVO, cardViewHolder, pos);
				}

				return false;
			}

		});
		request.execute();
	}
	
	/**
	 * Copies the fetched price, market price, name, freight and first picture into the message and
	 * clears both fetch flags, so later binds use the stored values without another request.
	 */
	private void setCallProudctDetailSuccessUI(ProductDetailVO productDetailVO, 
			                                   final ChatMsgVO chatMsgVO, 
			                                   final CardViewHolder cardViewHolder, 
			                                   final int pos) {
		
		chatMsgVO.setCurrentPrice(productDetailVO.getCurrentPrice());
		chatMsgVO.setMaketPrice(productDetailVO.getMaketPrice());
		chatMsgVO.setCnName(productDetailVO.getCnName());
		MerchantInfoVO merchantInfoVO = productDetailVO.getMerchantInfoVO();
		
		// With no merchant info, the message keeps its previous freight information.
		if(merchantInfoVO != null)
			chatMsgVO.setFreightInformation(merchantInfoVO.getFreightInformation());
		
		List<String> defaultPictureUrl = productDetailVO.getDefaultPictureURL();
		
		// Only the first default picture URL is kept; an empty or null list leaves the previous
		// URL.
		if(defaultPictureUrl != null && !defaultPictureUrl.isEmpty())
			chatMsgVO.setProductDefaultUrl(defaultPictureUrl.get(0));
		
		chatMsgVO.setNeedToCallProductDetail(false);
		chatMsgVO.setFailToCallProductDetail(false);

		cardViewHolder.chatCardMsgProgressbar.setVisibility(View.GONE);
		cardViewHolder.chatProductLl.setVisibility(View.VISIBLE);

		cardViewHolder.chatProductFreightTv.setText(IMUtil.getFreightInfo(chatMsgVO.getFreightInformation()));		
		Util.setPriceSpan(cardViewHolder.chatProductPriceTv, Double.toString(Util.getDecimalPoint(chatMsgVO.getCurrentPrice().doubleValue()).doubleValue()));
		cardViewHolder.chatProductNameTv.setText(chatMsgVO.getCnName());

		TextPaint tp = cardViewHolder.chatProductMarketPriceTv.getPaint();
		tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tp.setAntiAlias(true);
		cardViewHolder.chatProductMarketPriceTv.setText("￥" + chatMsgVO.getMaketPrice());
		bitmapUtil.display(cardViewHolder.chatProductIv, chatMsgVO.getProductDefaultUrl(), true, true);
		cardViewHolder.receiveContainerRl.setOnClickListener(new OnClickListener() {

			boolean isChecked;

			@Override
			public void onClick(View v) {

				if (customerServiceFragment.isChooseModel) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, pos);
				} else {
					if(chatMsgVO.getPmId() != null){
						gotoProductDetail(chatMsgVO.getPmId().toString());
					}
				}
			}});
		
	}
	
	/**
	 * Marks the fetch as failed so later binds take the fallback branch of setReceiveMsgUI, then
	 * shows the raw message text styled as a link.
	 */
	private void setCallProudctDetailFailUI(final ChatMsgVO chatMsgVO, 
			                                final CardViewHolder cardViewHolder, 
			                                final int pos) {
		
		chatMsgVO.setNeedToCallProductDetail(false);
		chatMsgVO.setFailToCallProductDetail(true);

		cardViewHolder.chatMsgContentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cardViewHolder.chatMsgContentTv.getPaint().setAntiAlias(true);
		Resources  resource = mContext.getResources();
		ColorStateList  csl = resource.getColorStateList(R.color.blue_31b6e7);
		cardViewHolder.chatMsgContentTv.setTextColor(csl);
		cardViewHolder.chatMsgContentTv.setText(chatMsgVO.getMessage());
		cardViewHolder.chatMsgContentTv.setVisibility(View.VISIBLE);
		cardViewHolder.chatCardMsgProgressbar.setVisibility(View.GONE);
		cardViewHolder.chatMsgContentTv.setOnClickListener(new View.OnClickListener() {

			boolean isChecked;

			@Override
			public void onClick(View v) {
				if (customerServiceFragment.isChooseModel) {
					if (chatMsgVO.isChecked()) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					chatMsgVO.setChecked(isChecked);
					ChatListViewAdater.this.notifyDataSetChanged();
					onChooseChangeListener.onChooseChange(isChecked, pos);
				} else {
					// Outside choose mode the raw message is opened as a URI with ACTION_VIEW.
					Uri uri = Uri.parse(chatMsgVO.getMessage());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				}

			}
		});
	}
	
	
	/**
	 * Refreshes the price of a sent product card.
	 */
	private void callProductDetailForSendMSG(final ChatMsgVO chatMsgVO, final CardViewHolder cardViewHolder) {
		
		// Refreshes only the price of a sent card: on success the price view and stored
		// currentPrice are updated and the fetch flag cleared; on failure the price view is hidden
		// and the flag stays set, so the next bind requests again.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("pmId", chatMsgVO.getPmId());
		Request request = AppContext.newRequest();
		request.applyParam("/detail/getProductDetail?", hashMap, new TypeToken<ResultVO<ProductDetailVO>>() {
		}.getType());
		request.setCallBack(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				ResultVO<ProductDetailVO> productDetail = (ResultVO<ProductDetailVO>) msg.obj;
				if (productDetail != null && productDetail.isOKHasData()) {
					ProductDetailVO productDetailVO = productDetail.getData();
					Util.setPriceSpan(cardViewHolder.senderChatProductPriceTv, Double.toString(Util.getDecimalPoint(productDetailVO.getCurrentPrice().doubleValue()).doubleValue()));
					chatMsgVO.setCurrentPrice(productDetailVO.getCurrentPrice());
					chatMsgVO.setNeedToCallProductDetail(false);
				} else {
					cardViewHolder.senderChatProductPriceTv.setVisibility(View.GONE);
				}

				return false;
			}

		});
		request.execute();
	}
	
	/**
	 * Requires mContext to be a MainActivity, which builds the product-detail intent from the
	 * internal detail scheme with the "im" source and the pmId parameter.
	 */
	private void gotoProductDetail(String pmId){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("pmId", pmId);
		Intent intent = ((MainActivity) mContext).getUrlIntent("sam://detail", "im", param);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		
		
	}
	
	/**
	 * Replaces emoticon img tags from the server with local #[...]# placeholders.
	 */
	public SpannableStringBuilder deCodeFromServer(String content) {
		// Returns null for null or empty content. Each img tag whose src holds "em/" or "gif/" and
		// ".gif" has the text between them zero-padded to two digits and is replaced by a
		// placeholder; for "<img src='x/em/7.gif'>" the number "7" becomes "07".
		SpannableStringBuilder sb = null;
		if (TextUtils.isEmpty(content)) {
			sb = null;
		} else {
			sb = new SpannableStringBuilder(content);
			String regex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(content);
			while (m.find()) {
				String tempText = m.group();
				try {
					if (tempText.indexOf("em/") != -1 && tempText.indexOf(".gif") != -1) {
						String num = tempText.substring(tempText.indexOf("em/")
								+ "em/".length(), tempText.indexOf(".gif"));
						if(num.length()==1){
							num="0"+num;					
						}
						String regexReplace = "#[" + IMConstant.EMOTION_FACE_PATH + num + ".gif" + "]#";
						sb.replace(m.start(), m.end(), regexReplace);
						// Replacing shifts later offsets, so a fresh matcher is made on the new
						// text; the placeholder no longer matches the img pattern, so the
						// restarted search moves past it.
						m = p.matcher(sb.toString());
					} else if (tempText.indexOf("gif/") != -1 && tempText.indexOf(".gif") != -1) {
						String num = tempText.substring(tempText.indexOf("gif/")
								+ "gif/".length(), tempText.indexOf(".gif"));
						if(num.length()==1){
							num="0"+num;
						}
						String regexReplace = "#[" + IMConstant.EMOTION_FACE_PATH + num + ".gif" + "]#";
						sb.replace(m.start(), m.end(), regexReplace);
						m = p.matcher(sb.toString());
					}
				} catch (Exception e) {
					Lg.e(e.getMessage(), e);
				}
			}
		}

		return sb;
	}

	/**
	 * Replaces local emoticon placeholders with their server form.
	 */
	public SpannableStringBuilder enCodeForServer(String content) {
		// Reverse of deCodeFromServer: each two-digit placeholder is replaced by the facesMap
		// entry for its number, so "#[" + EMOTION_FACE_PATH + "07.gif]#" looks up key "07". Empty
		// input gives null.
		SpannableStringBuilder sb = null;
		if (TextUtils.isEmpty(content)) {
			sb = null;
		} else {
			sb = new SpannableStringBuilder(content);
			String regex = "(\\#\\[" + IMConstant.EMOTION_FACE_PATH + ")\\d{2}(.gif\\]\\#)";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(content);
			while (m.find()) {
				String tempText = m.group();
				try {
					String start = "#[" + IMConstant.EMOTION_FACE_PATH;
					String num = tempText.substring(start.length(), tempText.length() - ".gif]#".length());

					sb.replace(m.start(), m.end(), EmotionFaceConversionUtil.facesMap.get(num));
					// A fresh matcher is made after each replacement because the text length has
					// changed.
					m = p.matcher(sb.toString());
				} catch (Exception e) {
					Lg.e(e.getMessage(), e);
				}
			}

		}

		return sb;
	}

	/**
	 * Replaces emoticon placeholders with animated gif spans from the assets.
	 */
	public SpannableStringBuilder handler(TextView gifTextView, String content) {

		// Attaches an AnimatedImageSpan over each two-digit placeholder without changing the text,
		// loading the gif from assets at EMOTION_FACE_PATH + number + ".gif". Empty content gives
		// null.
		SpannableStringBuilder sb = null;
		if (TextUtils.isEmpty(content)) {
			sb = null;
		} else {
			sb = new SpannableStringBuilder(content);
			String regex = "(\\#\\[" + IMConstant.EMOTION_FACE_PATH + ")\\d{2}(.gif\\]\\#)";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(content);
			while (m.find()) {
				String tempText = m.group();
				try {
					String start = "#[" + IMConstant.EMOTION_FACE_PATH;
					String num = tempText.substring(start.length(), tempText.length() - ".gif]#".length());
					String gif = IMConstant.EMOTION_FACE_PATH + num + ".gif";

					InputStream is = mContext.getAssets().open(gif);
					// Each animation frame update invalidates the TextView so the span redraws;
					// postInvalidate allows the call from any thread.
					sb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(is, new AnimatedGifDrawable.UpdateListener() {
						@Override
						public void update() {
							if (gifTextView != null) {
								gifTextView.postInvalidate();
							}
						}
					})), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					is.close();
				} catch (Exception e) {
					Lg.e(e.getMessage(), e);
				}
			}
		}

		return sb;

	}

	/**
	 * Failed sends show the resend icon and the failure background; outside choose mode, a tap
	 * clears the fail flag, removes the message and resends it through sendMsg for text or
	 * sendImage for any other type.
	 */
	private void setFailChatUI(final ChatMsgVO chatMsgVO, final ViewHolder holder, final int pos) {
		holder.sendFailedIv.setVisibility(View.VISIBLE);
		holder.sendFailedIv.setOnClickListener(new OnClickListener(){
			boolean isChecked;
			
			@Override
			public void onClick(View v) {
					if (customerServiceFragment.isChooseModel) {
						if (chatMsgVO.isChecked()) {
							isChecked = false;
						} else {
							isChecked = true;
						}
						chatMsgVO.setChecked(isChecked);
						ChatListViewAdater.this.notifyDataSetChanged();
						onChooseChangeListener.onChooseChange(isChecked, pos);
					} else {
						
						chatMsgVO.setFail(false);
						chatMsgList.remove(chatMsgVO);
						ChatListViewAdater.this.notifyDataSetChanged();
						// resend: text goes through sendMsg, everything else through sendImage
						if(chatMsgVO.getFileType()==0){
							customerServiceFragment.sendMsg(chatMsgVO);
						}else{
							customerServiceFragment.sendImage(chatMsgVO);
						}
					}
			}
	    });
		if(chatMsgVO.getFileType()==0){
		// The background is cleared first and then the failure background is applied, with the
		// padding kept through both calls.
		resetPadding(holder.sendMsgLl, 0);
		resetPadding(holder.sendMsgLl, R.drawable.im_send_failure_bkg);
		// Failed text goes through the same decode and link pipeline as normal sent text.
		String message = chatMsgVO.getMessage().replaceAll("<br>", "");
		SpannableStringBuilder ssb = handler(holder.senderMsgContentTv,
				Html.fromHtml(deCodeFromServer(message).toString()).toString());
		setMatchURLUI(chatMsgVO, holder, ssb, pos);
		holder.senderMsgContentTv.setText(ssb);
		holder.senderMsgContentTv.setVisibility(View.VISIBLE);
		holder.sendPorterDuffView.setVisibility(View.GONE);
		holder.senderMsgImageProgressbar.setVisibility(View.GONE);
		holder.sendMsgFileRl.setVisibility(View.GONE);
		}else{
			String imagePath = chatMsgVO.getImagePath();
			resetPadding(holder.sendMsgLl, 0);
			resetPadding(holder.sendMsgLl, R.drawable.im_send_failure_bkg);
			// A failed image is decoded from its local path and drawn without the PorterDuff
			// overlay.
			Bitmap bm = BitmapFactory.decodeFile(imagePath);
			holder.sendPorterDuffView.setPorterDuffMode(false);
			holder.sendPorterDuffView.setImageResource(0);
			holder.sendPorterDuffView.setBitmap(bm);
			holder.senderMsgContentTv.setVisibility(View.GONE);
			holder.sendPorterDuffView.setVisibility(View.VISIBLE);
			holder.senderMsgImageProgressbar.setVisibility(View.GONE);
		}
	}
	

	private static String getMimeType(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		return type == null ? "*/*" : type;
	}

	/**
	 * Keeps only the last path segment, so "a/b/../c.png" becomes "c.png"; "." and ".." become an
	 * empty string, and null stays null.
	 */
	private static String localFileName(String name) {
		if (name == null) {
			return null;
		}
		String n = new File(name).getName();
		if ("..".equals(n) || ".".equals(n)) {
			return "";
		}
		return n;
	}

	/**
	 * Rebinds a message as text through setMessageUI when fileType is 0, and otherwise as a sent
	 * image.
	 */
	private void setSuccessedChatUI(ChatMsgVO chatMsgEntity, final ViewHolder holder, final int pos) {
		if (chatMsgEntity.getFileType() == 0) {
			setMessageUI(chatMsgEntity, holder, pos);
		} else {
			setSendImageUI(chatMsgEntity, holder, pos);
		}
	}

	/**
	 * Reads the whole stream into memory: the initial buffer capacity is the content length, or
	 * 4096 when the length is negative (unknown), and reading goes in 4096-byte chunks. The stream
	 * is closed in all cases; a null stream returns null.
	 */
	public byte[] toByteArray(InputStream instream, int contentLength) throws IOException {
		if (instream == null) {
			return null;
		}
		try {
			int i = contentLength;
			if (i < 0) {
				i = 4096;
			}
			ByteArrayBuffer buffer = new ByteArrayBuffer(i);
			byte[] tmp = new byte[4096];
			int l;
			while ((l = instream.read(tmp)) != -1) {
				buffer.append(tmp, 0, l);
			}
			return buffer.toByteArray();
		} finally {
			instream.close();
		}
	}

	// only one image upload runs at a time
	public boolean isUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(boolean uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	/**
	 * Posts the image as multipart form data with session fields read from Storage, reports upload
	 * progress on the message's PorterDuffView, and on completion marks the message failed or
	 * uploaded before refreshing the list.
	 */
	public class ImageUploadAsyncTask extends AsyncTask<Object, Integer, ResultVO<UploadImageResponseVO>> {
		private PorterDuffView porterDuffView;
		private String filePath;
		private long totalSize;
		private String url;
		private ChatMsgVO chatMsgVO;

		public ImageUploadAsyncTask(PorterDuffView porterDuffView, String filePath, String url, ChatMsgVO chatMsgVO) {
			this.filePath = filePath;
			this.porterDuffView = porterDuffView;
			this.url = url;
			this.chatMsgVO = chatMsgVO;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the upload, so the overlay starts at 0 progress.
			porterDuffView.setProgress(0);
		}

		@Override
		protected ResultVO<UploadImageResponseVO> doInBackground(Object... params) {

			ResultVO<UploadImageResponseVO> result = null;
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);
			// Auth token and client info travel as headers; the session id, cid and sut are sent
			// as form fields below.
			httpPost.setHeader("userToken", UserInfo.getToken());
			httpPost.setHeader("clientInfo", AppContext.getClientInfo().toString());
			MultipartEntityBuilder entitys = MultipartEntityBuilder.create();
			try {

				entitys.addTextBody("jsonpCallback", "im_file_upload");
				entitys.addTextBody("iframe", "true");
				entitys.addTextBody("sid", Storage.getString("im.session_id", ""));
				// The same millisecond timestamp is sent as field "t"; the formatted date is only
				// logged.
				Long time = System.currentTimeMillis();
				Date date = new Date(time);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdf.format(date);
				Lg.i("upload_time", sdf.format(date));
				entitys.addTextBody("t", String.valueOf(time));
				String stu = Storage.getString("im.sut", "");
				String cid = Storage.getString("im.cid", "");
				entitys.addTextBody("cid", cid);
				entitys.addTextBody("sut", stu);
				entitys.addPart("xFile", new FileBody(new File(filePath)));

				HttpEntity httpEntity = entitys.build();
				// The total size is taken from the built entity before it is wrapped, so progress
				// is a percentage: 50,000 of 200,000 bytes gives 25, shown as 0.25f.
				totalSize = httpEntity.getContentLength();

				ProgressOutHttpEntity progressHttpEntity = new ProgressOutHttpEntity(httpEntity, new ProgressListener() {
					@Override
					public void transferred(long transferedBytes) {
						Lg.d("transferred", 100 * transferedBytes / totalSize);
						publishProgress((int) (100 * transferedBytes / totalSize));
					}
				});
				httpPost.setEntity(progressHttpEntity);
				HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
				HttpEntity entity = httpResponse.getEntity();
				String serverResponse = EntityUtils.toString(entity);
				// Any failure in building, sending or parsing leaves result null, which
				// onPostExecute treats as a failed upload.
				result = DataHelper.gson.fromJson(serverResponse, new TypeToken<ResultVO<UploadImageResponseVO>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager frees this one-off client's connections
				// whether or not the request succeeded.
				if (httpClient != null && httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Progress arrives as a whole percentage and is scaled to 0..1 for the view.
			Lg.d("onProgressUpdate", progress[0] / 100.0f);
			porterDuffView.setProgress(progress[0] / 100.0f);
		}

		@Override
		protected void onPostExecute(ResultVO<UploadImageResponseVO> result) {
			// Reopened first, so the refresh at the end can start the next pending upload.
			setUploadFlag(true);
			Lg.d("onPostExecute", DataHelper.gson.toJson(result));
			if (result != null && result.isOKHasData()) {

				// A result of 1 marks the message failed; error code 11304 also makes the fragment
				// call showBlackListView with the server's description.
				if (result.getData().getResult() == 1) {
					chatMsgVO.setFail(true);
					if (result.getData().getErrorCode() == 11304) {
						
						customerServiceFragment.showBlackListView(result.getData().getDesc());
					}
				} else {
					porterDuffView.setPorterDuffMode(false);
					chatMsgVO.setUpload(false);
				}

				// Whatever the result code, the overlay is cleared and isUpload set to false once
				// the server answered with data, so the rebind does not upload again.
				porterDuffView.setPorterDuffMode(false);
				chatMsgVO.setUpload(false);
			} else {
				chatMsgVO.setFail(true);
			}
			// The refresh rebinds the row, so a failed message now shows the failure bubble and
			// resend icon.
			ChatListViewAdater.this.notifyDataSetChanged();
		}
	}

	/**
	 * Downloads an image into memory, decodes it downsampled for a 220x220 target, shows it, and
	 * saves both a full and a thumbnail copy.
	 */
	public class ImageDownloadAsyncTask extends AsyncTask<Object, Integer, Bitmap> {
		private PorterDuffView porterDuffView;
		private String realImagePath;
		private String thumbnailPath;
		private String url;
		private ChatMsgVO chatMsgVO;
		private int width = 220;
		private int height = 220;

		public ImageDownloadAsyncTask(PorterDuffView porterDuffView, String realImagePath, String thumbnailPath,
				ChatMsgVO chatMsgVO, String url) {
			this.realImagePath = realImagePath;
			this.porterDuffView = porterDuffView;
			this.chatMsgVO = chatMsgVO;
			this.thumbnailPath = thumbnailPath;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			HttpClient httpClient = new DefaultHttpClient();
			Bitmap bitmap = null;
			try {
				httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);

				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = httpResponse.getEntity();
					final long size = entity.getContentLength();
					InputStream is = entity.getContent();
					
					CountingInputStream cis = new CountingInputStream(is, new ProgressListener() {
						@Override
						public void transferred(long transferedBytes) {
							Lg.i("FileDownLoadAsyncTask", "总字节数：" + size + " 已下载字节数：" + transferedBytes);
							// Progress is the percentage of the reported content length read so
							// far.
							publishProgress((int) (100 * transferedBytes / size));
						}
					});
					byte[] byteIn = toByteArray(cis, (int) size);
					
					// decode bounds first to pick a sample size for the 220x220 target
					BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
					// The first decode reads only the dimensions, so the sample size can be chosen
					// before any pixels are allocated.
					bmpFactoryOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(byteIn, 0, byteIn.length, bmpFactoryOptions);
					// The ratios use integer division before ceil; for a 1000x700 image, 700/220 =
					// 3 and 1000/220 = 4, both above 1, so inSampleSize becomes the larger value,
					// 4. Downsampling applies only when both ratios exceed 1.
					int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / height);
					int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / width);
					if (heightRatio > 1 && widthRatio > 1) {
						if (heightRatio > widthRatio) {
							bmpFactoryOptions.inSampleSize = heightRatio;
						} else {
							bmpFactoryOptions.inSampleSize = widthRatio;
						}
					}
					bmpFactoryOptions.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeByteArray(byteIn, 0, byteIn.length, bmpFactoryOptions);
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null && httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			return bitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			porterDuffView.setProgress(progress[0] / 100.0f);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// On success the overlay is dropped, needToDownload cleared and the bitmap saved; a
			// null bitmap leaves the view unchanged.
			porterDuffView.clearAnimation();
			if (bitmap != null) {
				porterDuffView.setPorterDuffMode(false);
				porterDuffView.setBitmap(bitmap);
				chatMsgVO.setNeedToDownload(false);
				ImageFileUtil.saveRealImage(bitmap, realImagePath);
				ImageFileUtil.saveThumbnailImage(bitmap, thumbnailPath);
			}
		}
	}
	
	/**
	 * Streams a file to filePath in 1024-byte chunks; success means an HTTP 200 response whose
	 * body was fully written, and on any other outcome the file at that path is deleted in the
	 * finally block.
	 */
	public class FileDownloadAsyncTask extends AsyncTask<Object, Integer, Boolean> {
		private String url;
		private String filePath;
		private ViewHolder viewHolder;
		private Long length;
		private boolean isReceive;
		public FileDownloadAsyncTask(String filePath, String url, ViewHolder holder, boolean isReceive) {
			this.filePath = filePath;
			this.url = url;
			this.viewHolder = holder;
			this.isReceive = isReceive;

		}

		@Override
		protected Boolean doInBackground(Object... params) {
			Lg.e("doInBackground");
			HttpClient httpClient = new DefaultHttpClient();
			Boolean isSuccess = false;
			FileOutputStream fileOutputStream = null;
			InputStream is = null;
			try {
				httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);

				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = httpResponse.getEntity();
					// Kept so onPostExecute can show the size label from the reported content
					// length.
					length = entity.getContentLength();
					is = entity.getContent();

					if (is != null) {
						File file = new File(filePath);
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
						}
						fileOutputStream.flush();
					}
					isSuccess = true;

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null && httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().shutdown();
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Deletion comes after the output stream is closed, so a partial file is not left
				// behind after a failed download.
				if (!isSuccess) {
					new File(filePath).delete();
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return isSuccess;
		}

		@Override
		protected void onPostExecute(final Boolean isSuccess) {
			Lg.e("isSuccess", isSuccess);
			// On success the container opens the file on tap (with no choose-mode toggle here),
			// the spinner is hidden and the flag, info and size label shown; on failure the
			// spinner stays visible until the next bind starts another download.
			if (isSuccess) {
				if (isReceive) {
					
					viewHolder.receiveContainerRl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!customerServiceFragment.isChooseModel) {
								// open the downloaded file with a viewer for its type
								Intent intent = new Intent("android.intent.action.VIEW");
								intent.addCategory("android.intent.category.DEFAULT");

								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Uri uri = Uri.fromFile(new File(filePath));
								intent.setDataAndType(uri, getMimeType(filePath));
								mContext.startActivity(intent);
							}
						}
					});

					viewHolder.receiverMsgFileProgressbar.setVisibility(View.GONE);
					viewHolder.receiverMsgFileTv.setVisibility(View.VISIBLE);
					viewHolder.receiverMsgFileLL.setVisibility(View.VISIBLE);
					viewHolder.receiverMsgFileSizeTv.setText(ImageFileUtil.convertFileSize(length));
					
				}else {
					
					viewHolder.sendContainerRl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!customerServiceFragment.isChooseModel) {
								// open the downloaded file with a viewer for its type
								Intent intent = new Intent("android.intent.action.VIEW");
								intent.addCategory("android.intent.category.DEFAULT");

								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Uri uri = Uri.fromFile(new File(filePath));
								intent.setDataAndType(uri, getMimeType(filePath));
								mContext.startActivity(intent);
							}
						}
					});

					viewHolder.sendMsgFileProgressbar.setVisibility(View.GONE);
					viewHolder.sendMsgFileTv.setVisibility(View.VISIBLE);
					viewHolder.sendMsgFileLL.setVisibility(View.VISIBLE);
					viewHolder.sendMsgFileSizeTv.setText(ImageFileUtil.convertFileSize(length));
				}
			} 
		}
	}

}
