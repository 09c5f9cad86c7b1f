/*
 * Lists comments for an item whose id arrives in the intent extra COMMENT_ID, loading them page by
 * page through a CBCollectionResolver that feeds a MyDecoratedAdapter. onCreate finds the views
 * and creates mHandler before calling getData, which needs both. Each query posts its result to
 * mHandler, which advances mPageIndex, records the total count and switches between the list and
 * the empty text. The pencil button opens AuthorizationActivity or WriteCommentActivity, and a
 * result code of 2 from those screens restarts loading from page one.
 */
package cn.velveren.app.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.product.SNSAccountInfo;
import cn.velveren.app.entity.product.SinaCommentCriteria;
import cn.velveren.app.entity.product.UITSinaCommentInfo;
import cn.velveren.app.entity.product.UITSinaSingleCommentInfo;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.util.OAuthConfigUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommentListActivity extends BaseActivity {
	private TextView weibo_comment_result_empty;
	/**
	 * Replaced by the COMMENT_ID intent extra each time query() runs, and passed to
	 * WriteCommentActivity as WEIBO_COMMENT_ID.
	 */
	private String ID = "COMMENT_ID";
	
	
	/**
	 * Page to request next, starting at 1 and raised by one after each result that has both a list
	 * and page info.
	 */
	private int mPageIndex = 1;
	private long mPageSize = 20;
	/**
	 * Total from the last valid page info; while it is 0 the empty text is shown instead of the
	 * list.
	 */
	private long mTotalCount = 0;
	private CBCollectionResolver<UITSinaSingleCommentInfo> mCBResolver;
	private CollectionStateObserver mObserver;
	private ListView square_weibo_comment_listview;
	private WeiboCommentListAdapter mCommentlistAdapter;
    private Handler mHandler;
    private static final int MSG_GET_DATA = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		putContentView(R.layout.more_comment_list, R.string.weibo_comment_list_title);
	
		showRightIconButton(R.drawable.btn_pencil, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// addComment reads the account type from the view's tag, so the tag must be set
				// before the call.
				v.setTag("sina");
				addComment(v);
				
			}
			
		});
		
		getView();
		
		// Must run before getData, because the resolver's query posts its result to mHandler.
		setHandler();
		
		getData();
	}
	
	private void getView() {
		square_weibo_comment_listview = (ListView) findViewById(R.id.weibo_comment_list);
		weibo_comment_result_empty = (TextView) findViewById(R.id.txtbrowseempty);
	}
	
	private void setHandler() {
		
		 // The Handler is created in onCreate without an explicit Looper, so handleMessage runs on
		 // the main thread and may change view visibility.
		 mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_GET_DATA) {
                	UITSinaCommentInfo info=(UITSinaCommentInfo)msg.obj;
                	// A null or incomplete result leaves the page index and total unchanged, so
                	// the same page is requested next time and visibility follows the previous
                	// total.
                	if (info != null && info.getList()!=null && info.getPageInfo()!=null) {
            			mPageIndex++;
            			mTotalCount=info.getPageInfo().getTotalCount();
        			}
                
                	setVisibility();
                	
                }
                return false;
            }
        });
	}
	
	private void setVisibility() {
		if(mTotalCount==0){
			   weibo_comment_result_empty.setVisibility(View.VISIBLE);
			   square_weibo_comment_listview.setVisibility(View.GONE);
		   }
		 else{
			   weibo_comment_result_empty.setVisibility(View.GONE);
			   square_weibo_comment_listview.setVisibility(View.VISIBLE);
		   }
	}
	
	private void addComment(View v){
		String tagString=(String) v.getTag();
		// A null or empty tag does nothing.
		if(tagString!=null && !tagString.equals(""))
		{
			AccountManager manger = new AccountManager(getApplicationContext());
			boolean hasauthed=manger.IsExists(tagString);
			if(!hasauthed)
			{
				// With no stored account for this type, the Sina OAuth settings are prepared and
				// the authorization screen opens with request code 1.
				OAuthConfigUtil.getInstance().initSinaData();
				//从现有页面进入授权页
				Intent intent = new Intent(this, AuthorizationActivity.class);
				startActivityForResult(intent, 1);
			}
			else
			{
				// The stored account travels serialized in a Bundle under COMMENT_DATA, and the
				// writer opens with request code 0.
				SNSAccountInfo info = manger.getAccountInfo(tagString);
				Bundle bundle=new Bundle();
				bundle.putString("WEIBO_COMMENT_ID",ID);
				bundle.putSerializable("ACCOUNTINFO", info);
				Intent intent = new Intent(this, WriteCommentActivity.class);
				intent.putExtra("COMMENT_DATA", bundle);
				startActivityForResult(intent,0);    
			}
		}
	}
	
	
	private void getData() {
		// query() reads mPageIndex and mPageSize when it runs, so it asks for whatever page the
		// handler last advanced to, for example page 2 once page 1 has arrived.
		mCBResolver = new CBCollectionResolver<UITSinaSingleCommentInfo>() {
			@Override
			public HasCollection<UITSinaSingleCommentInfo> query()
					throws IOException, ServiceException, BizException {
				
				//评论列表接口所需传入参数
				SinaCommentCriteria criteria=new SinaCommentCriteria();
				criteria.pageindex=mPageIndex;
				criteria.pagesize=mPageSize;
				ID = getIntent().getStringExtra("COMMENT_ID");
				//得到微博评论列表数据
				UITSinaCommentInfo info=new ProductService().getTSinaCommentList(ID, criteria);
			
				// The same result is posted to the handler, which updates the counters, and also
				// returned to the resolver's caller.
				Message msg = new Message();
                msg.what = MSG_GET_DATA;
                msg.obj = info;
                mHandler.sendMessage(msg);
				return info;
			}
		};

		
		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);

		// Each getData call builds a new resolver, observer and adapter and replaces the list's
		// adapter and scroll listener; onActivityResult relies on this to reload from page one.
		mCommentlistAdapter = new WeiboCommentListAdapter(this);
		mCommentlistAdapter.setVisible(true);

		
		square_weibo_comment_listview.setVerticalScrollBarEnabled(true);
		square_weibo_comment_listview.setAdapter(mCommentlistAdapter);
		mObserver.setAdapters(mCommentlistAdapter);
		mObserver.showContent();
		square_weibo_comment_listview
				.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(
						mCommentlistAdapter, mCBResolver));
			
		// Starts the first query with mPageIndex as it currently stands.
		mCommentlistAdapter.startQuery(mCBResolver);

	}
	
	
	/**
	 * new 一个适配器WeiboCommentListAdapter用于显示具体的内容
	 */
	private class WeiboCommentListAdapter extends
			MyDecoratedAdapter<UITSinaSingleCommentInfo> {

		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public WeiboCommentListAdapter(Context context) {
			super(context);
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = mLayoutInflater
					.inflate(R.layout.list_item_error, parent, false);
			view.findViewById(R.id.retry).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// retry() comes from MyDecoratedAdapter; the error row only wires its
							// button to it.
							retry();
						}
					});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return mLayoutInflater.inflate(R.layout.list_item_loading, parent,
					false);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			UITSinaSingleCommentInfo uiCommentInfo = getItem(position);
			
			WeiboViewHolder holder;
			// Only a view that carries a tag is reused as a comment row; the loading and error
			// rows above are inflated without setting one, so a view without a tag is inflated
			// again here.
			if(convertView!=null && convertView.getTag()!=null)
			{
				holder=(WeiboViewHolder)convertView.getTag();
			}
			else
			{
				holder=new WeiboViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.more_comment_list_cell, null);
				holder.commentAuthorTextView = (TextView) convertView
						.findViewById(R.id.weibo_comment_author);
				holder.commentTimeTextView = (TextView) convertView
						.findViewById(R.id.weibo_comment_publish_time);
				holder.commentContentTextView = (TextView) convertView
						.findViewById(R.id.weibo_comment_content);
				convertView.setTag(holder);
			}

			filldata(holder, uiCommentInfo);
		
			return convertView;
		}

		private void filldata(WeiboViewHolder viewHolder,
				UITSinaSingleCommentInfo dataInfo) {

			
			viewHolder.commentAuthorTextView.setText(dataInfo.getmUserScreenName());
			String created = dataInfo.getmCreateTime();
			// When getLongBytime cannot parse the text it returns null, and the time field is then
			// left blank.
			Long createdTime = created != null ? getLongBytime(created) : null;
			viewHolder.commentTimeTextView.setText(createdTime != null ? formatDate(createdTime) : "");
			viewHolder.commentContentTextView.setText(dataInfo.getmContent());
		}

		class WeiboViewHolder {
			TextView commentAuthorTextView;
			TextView commentTimeTextView;
			TextView commentContentTextView;
		}
	}

	/**
	 * Turns a millisecond timestamp into a relative age counted in whole seconds before now. 7200
	 * seconds gives 2 with the hour suffix, 90 gives 1 with the minute suffix and 45 gives 45 with
	 * the second suffix. Ten seconds or fewer, or a future time, gives the "just now" text. Each
	 * unit is divided from the total seconds on its own.
	 */
	public static String formatDate(Long time){  
        Calendar nowcal=  Calendar.getInstance();  
        long longtime=(nowcal.getTimeInMillis()-time)/1000;  
        long sec=longtime%60;  
        long min=longtime/60;  
        long hour=longtime/3600;  
        long day=longtime/(3600*24);  
        return longtime>=86400?(day+"天前"):  
            (longtime>3600&&longtime<86400?(hour+"小时前"):  
                (longtime>60&&longtime<3600?min+"分钟前":  
                	(longtime>10&&longtime<60?sec+"秒前":"刚刚")));  
    }  
	
	/**
	 * Parses in the device's default time zone and locale. The text must match yyyy-MM-dd
	 * HH:mm:ss; otherwise the stack trace is printed and null is returned.
	 */
	public static Long getLongBytime(String time){
		//注意：SimpleDateFormat构造函数的样式与time的样式必须相符
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long mytime = null;
		try{
			
			  //必须捕获异常
			Date d1 = sdf.parse(time);

			mytime=d1.getTime();
			
			}
			catch(ParseException e)
			{ 

			e.printStackTrace();
			}
		return mytime;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only result code 2 reloads: the page index goes back to 1 and getData rebuilds the
		// adapter and resolver.
		if(resultCode==2){
			mPageIndex=1;
			getData();
		}
		
	}
	
}
