/*
 * Supplies the rows of a message-detail list backed by an internal list that setData replaces and
 * then redraws. Binding a row reports that message as read to the owning MessageDetailsActivity,
 * which the constructor must receive. It then fills in the title, the content and a creation time
 * formatted by dateFormat.
 */
package com.mivilor.main.sam.myclub.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.util.CollectionUtils;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.activity.MessageDetailsActivity;
import com.mivilor.main.sma.myclub.vo.MessageCenterInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageDetailsAdapter extends BaseAdapter {
	MessageDetailsActivity mContext;
	LayoutInflater mInflater;

	private List<MessageCenterInfo> messagedetailinfo = new ArrayList<MessageCenterInfo>();
	/**
	 * Holds the id of the message most recently bound; every getView call overwrites it.
	 */
	private Long upmessageid;

    public MessageDetailsAdapter(Activity context) {
        mContext=(MessageDetailsActivity) context;
   	    mInflater=LayoutInflater.from(mContext);
   }
    @Override
    public int getCount() {
    	return messagedetailinfo.size();
   }
    @Override
    public Object getItem(int position) {
    	return messagedetailinfo.get(position);
    }
    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
    	final MessageCenterInfo messagedetail = messagedetailinfo.get(position);
    	ViewHolder viewHolder;

    	if(convertView==null){
    		 viewHolder= new ViewHolder();
    		 convertView=mInflater.inflate(R.layout.myclub_message_account_info_item,null);
    		 viewHolder.messagedetail_title=(TextView) convertView.findViewById(R.id.mess_title);
 			 viewHolder.messagedetail_time=(TextView) convertView.findViewById(R.id.info_time);
 			 viewHolder.messagedetail_content=(TextView) convertView.findViewById(R.id.messagedetail_content);
 			 viewHolder.messagedetail_goon=(ImageView) convertView.findViewById(R.id.messagedetail_goon);
    		 convertView.setTag(viewHolder);
 		}else{
 			viewHolder=(ViewHolder) convertView.getTag();
 		}
    	// getView runs each time a row comes into view, so the same message can be reported as
    	// read more than once.
    	upmessageid = messagedetail.getMessageId();
    	//修改已读
        mContext.markMessageRead(upmessageid);

    	viewHolder.messagedetail_title.setText(messagedetail.getMesssageDscribe());

    	viewHolder.messagedetail_content.setText(messagedetail.getContent());

        //时间
        if(messagedetail.getCreateTime()!=null){
        	String time = dateFormat(messagedetail.getCreateTime());
        	viewHolder.messagedetail_time.setText(time);
        }else{
        	 viewHolder.messagedetail_time.setText("");
        }

		return convertView;
	}

    @SuppressWarnings("deprecation")
    @SuppressLint("SimpleDateFormat")
	private String dateFormat(Date date) {
    	SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(AppContext.getSystemTime());
        String curDateStr = formatDate.format(curDate);
        String dateStr = formatDate.format(date);
        if (curDateStr.equals(dateStr)) {
            dateStr = formatTime.format(date);
        }
        return dateStr;
    }
    class ViewHolder {
        public TextView messagedetail_title;
        public TextView messagedetail_time;
        public TextView messagedetail_content;
        public ImageView messagedetail_goon;
    }

    /**
     * Copies the items, so a null or empty list leaves the view empty, then notifies the list to
     * redraw.
     */
    public void setData(List<MessageCenterInfo> list) {
    	messagedetailinfo.clear();
        if (CollectionUtils.isNotEmpty(list))
            for (int i = 0; i < list.size(); i++)
            	messagedetailinfo.add(list.get(i));
        this.notifyDataSetChanged();
    }

}
