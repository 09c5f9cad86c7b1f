/*
 * Shows a questionnaire fetched from MyAccountService, builds a question header plus answer
 * widgets for each group at run time, and posts the collected answers back. onCreate wires the
 * views in findView and then bindDate loads the poll. The async onLoaded adds children to
 * mLinearLayout in header-then-answers order, and submit relies on exactly that order to pair each
 * header TextView with the widget after it. The header's tag carries the group type and number and
 * each option's tag its item number, and together they form the submitted answer names. After a
 * successful submit a completion event goes to Analytics and the screen closes.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.common.SamsStoreInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.NPollGroupInfo;
import cn.velveren.app.entity.myaccount.NPollGroupItemInfo;
import cn.velveren.app.entity.myaccount.NPollInfo;
import cn.velveren.app.entity.myaccount.PollSubmitInfo;
import cn.velveren.app.entity.myaccount.PollSubmitItemInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.adobe.mobile.Analytics;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no answer state of its own: answers live only in the widgets inside mLinearLayout until
 * submit reads them.
 */
public class MyPollActivity extends BaseActivity{

	/**
	 * Container that onLoaded fills with headers and answer widgets; submit walks its children by
	 * index.
	 */
	private LinearLayout mLinearLayout;
	private Button mButton;
	private TextView mNameTextView;
	/**
	 * Created on each submit in showProgressDialog and dismissed in the submit task's onLoaded.
	 */
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When checkLogin returns false the method stops before any layout is set, so findView and
		// bindDate never run.
		if(!checkLogin(this, PriceDiscountNotifyList.class)){
			return;
		}
		putContentView(R.layout.myaccount_poll_layout, "问卷调查");
		// findView must run first, because bindDate's onLoaded writes into mLinearLayout and
		// mNameTextView.
		findView();
		bindDate();
	}
	/**
	 * Adds the page name, channel, props and the customer's name and member type to the page-load
	 * analytics map; with no customer, both fall back to empty strings.
	 */
	@Override
	protected void setPageLoadData(HashMap<String,Object> cdata) {
		super.setPageLoadData(cdata);
		CustomerInfo customer = CustomerAccountManager.getInstance().getCustomer(); 
		String userName = "";
		String userType = "";	
		if(customer!=null){
			userName = customer.getName();
			userType = customer.getSamsMemberTypeStr();	
		}
		cdata.put("pagename","问卷调查:开始问卷调查");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4","我的山姆");
		cdata.put("prop7","我的山姆");
		cdata.put("prop8","我的山姆");
		cdata.put("prop9","我的山姆");	
		cdata.put("prop25",userName);
		cdata.put("evar6",userType);
	}
	
	/**
	 * Sends the completion state to Analytics with the same customer fields as the page load, plus
	 * the switched store's short name, getEvar43 and a formatted date; the page name doubles as
	 * the tracked state name.
	 */
	private void trackActionSuccess(){
		CustomerInfo customer = CustomerAccountManager.getInstance().getCustomer(); 
		String userName = "";
		String userType = "";	
		if(customer!=null){
			userName = customer.getName();
			userType = customer.getSamsMemberTypeStr();	
		}	
		SamsStoreInfo storeInfo = BaseService.getSwitchedStore();
		String storeName = storeInfo.getShortName();   	
		
		HashMap<String,Object> cdata = new HashMap<String,Object>();
		cdata.put("pagename","问卷调查:完成问卷调查");
		cdata.put("channel", "我的山姆");
		cdata.put("prop1",storeName);
		cdata.put("evar2",storeName);
		cdata.put("prop4","我的山姆");
		cdata.put("prop7","我的山姆");
		cdata.put("prop8","我的山姆");
		cdata.put("prop9","我的山姆");
		cdata.put("evar43",this.getEvar43());
		cdata.put("evar54",StringUtil.getFormatDate());
		cdata.put("prop25",userName);
		cdata.put("evar6",userType);
		
		Analytics.trackState(cdata.get("pagename").toString(), cdata);
	}
	
	
	/**
	 * Loads the poll off the main thread and builds the form in onLoaded; a null result or an
	 * empty group list leaves the form without questions and the title unchanged.
	 */
	private void bindDate(){
		new MyAsyncTask<NPollInfo>(this) {
			
			@Override
			public NPollInfo callService() throws IOException, JsonParseException,
			BizException, ServiceException {
				MyAccountService service = new MyAccountService();
				return service.getPoll();
			}
			
			@Override
			public void onLoaded(NPollInfo result) throws Exception {
				if(result!=null && result.getGroupList()!=null && result.getGroupList().size()>0){
					mNameTextView.setText(result.getName());
					// Question numbers start at 1, so the second group shows as "2." followed by
					// its name.
					int index = 1;
					for(NPollGroupInfo group : result.getGroupList()){
						TextView textView = new TextView(MyPollActivity.this);
						textView.setText(index++ + "." + group.getName());
						textView.setTextColor(getResources().getColor(R.color.myaccount_darkgray));
						textView.setTextSize(16);
						// The tag "groupType-sysNo", for example "1-12", is the prefix submit puts
						// on each answer name for this question.
						textView.setTag(group.getGroupType()+"-"+group.getSysNo());
						mLinearLayout.addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						// Type 0 is a free-text answer, type 1 a single choice in a wrapping radio
						// group, and type 2 a multiple choice as check boxes added straight to the
						// list; other types get only the header.
						if(group.getGroupType()==0){
							EditText mEditText = new EditText(MyPollActivity.this);
							mEditText.setMinLines(3);
							mEditText.setGravity(Gravity.TOP);
							mEditText.setSingleLine(false);
							mEditText.setMaxEms(200);
							mEditText.setTextColor(getResources().getColor(R.color.myaccount_darkgray));
							mLinearLayout.addView(mEditText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						}else if(group.getGroupType()==1){
							FlowRadioGroup radioGroup = new FlowRadioGroup(MyPollActivity.this);
							for(NPollGroupItemInfo item : group.getItemList()){
								RadioButton radioButton = new RadioButton(MyPollActivity.this);
								// The item number tag becomes the last part of the submitted
								// answer name.
								radioButton.setTag(item.getSysNo());
								radioButton.setText(item.getName());
								radioButton.setTextColor(getResources().getColor(R.color.myaccount_darkgray));
								// Reads the width once the list is laid out, also when the data
								// arrives before the first layout (the width is 0 until then). For a
								// 1080 px layout the minimum is 270.
								mLinearLayout.post(new Runnable() {
									@Override
									public void run() {
										radioButton.setMinWidth(mLinearLayout.getWidth()/4);
										radioButton.setMaxWidth(mLinearLayout.getWidth());
									}
								});
								radioButton.setSingleLine(false);
								radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_blue_selector));
								radioGroup.addView(radioButton);
							}
							mLinearLayout.addView(radioGroup, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						}else if(group.getGroupType()==2){
							// These check boxes are siblings of the header rather than children of
							// a group, so submit collects them by scanning forward until the first
							// child that is not a CheckBox.
							for(NPollGroupItemInfo item : group.getItemList()){
								CheckBox radioButton = new CheckBox(MyPollActivity.this);
								radioButton.setTag(item.getSysNo());
								radioButton.setText(item.getName());
								radioButton.setTextColor(getResources().getColor(R.color.myaccount_darkgray));
								radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_blue_selector));
								radioButton.setMinWidth(mLinearLayout.getWidth()/4);
								mLinearLayout.addView(radioButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							}
						}
					}
				}
			}
			
		}.executeTask();
	}
	
	private void findView() {
		mLinearLayout = (LinearLayout)findViewById(R.id.myaccount_poll_linearlayout);
		mNameTextView = (TextView)findViewById(R.id.myaccount_poll_name);
		mButton = (Button)findViewById(R.id.myaccount_poll_submit);
		mButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		}) ;
	}
	
	/**
	 * Builds one PollSubmitItemInfo for each text answer, chosen radio option or ticked check box,
	 * then posts the whole list. An unanswered single-choice question stops the walk with a toast,
	 * and nothing is sent; empty text and no ticked boxes are accepted.
	 */
	protected void submit() {
		 final PollSubmitInfo poll = new PollSubmitInfo();
		 poll.setCustomerID(CustomerAccountManager.getInstance().getCustomer().getId());
		 List<PollSubmitItemInfo> items = new ArrayList<PollSubmitItemInfo>();
		for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
			// EditText, RadioButton and CheckBox are also TextView subclasses, so each branch
			// tests the pair of header and following child. A text answer is named "type-sysNo-0",
			// for example "0-7-0". At the last child, getChildAt(i+1) returns null, so no branch
			// matches.
			if(mLinearLayout.getChildAt(i) instanceof TextView && mLinearLayout.getChildAt(i+1) instanceof EditText){
				PollSubmitItemInfo pollItem = new PollSubmitItemInfo();
				pollItem.setName(mLinearLayout.getChildAt(i).getTag().toString()+"-"+0);
				pollItem.setValue(((EditText)mLinearLayout.getChildAt(i+1)).getText().toString());
				items.add(pollItem);
			}else if(mLinearLayout.getChildAt(i) instanceof TextView && mLinearLayout.getChildAt(i+1) instanceof FlowRadioGroup
					){
				// getCheckedRadioButtonId gives -1 when nothing is checked, and the lookup then
				// yields null.
				RadioButton radioButton = (RadioButton) findViewById((((FlowRadioGroup)mLinearLayout.getChildAt(i+1)).getCheckedRadioButtonId()));
				if(radioButton == null){
					MyToast.show(MyPollActivity.this, "问题："+"'"+((TextView)mLinearLayout.getChildAt(i)).getText()+"'"+"未回答!");
					return;
				}
				PollSubmitItemInfo pollItem = new PollSubmitItemInfo();
				// For example, header tag "1-12" and chosen item 5 give the name "1-12-5", with
				// the option text as the value.
				pollItem.setName(mLinearLayout.getChildAt(i).getTag().toString()+"-"+radioButton.getTag().toString());
				pollItem.setValue(radioButton.getText().toString());
				items.add(pollItem);
			}else if(mLinearLayout.getChildAt(i) instanceof TextView && !(mLinearLayout.getChildAt(i) instanceof CheckBox)
					&& mLinearLayout.getChildAt(i+1) instanceof CheckBox){
				// The scan stops at the next header or at the end; when the outer loop later
				// reaches these check boxes, none of its branches match them.
				for (int j = i + 1; j < mLinearLayout.getChildCount() && mLinearLayout.getChildAt(j) instanceof CheckBox; j++) {
					CheckBox checkBox = (CheckBox) mLinearLayout.getChildAt(j);
					if(checkBox.isChecked()){
						PollSubmitItemInfo pollItem = new PollSubmitItemInfo();
						pollItem.setName(mLinearLayout.getChildAt(i).getTag().toString()+"-"+checkBox.getTag().toString());
						pollItem.setValue(checkBox.getText().toString());
						items.add(pollItem);
					}
				}
			}
		}
		poll.setPollList(items);
		// The dialog opens before the task starts and is closed first thing in onLoaded.
		showProgressDialog();
		new MyAsyncTask<CommonResultInfo>(this) {

			@Override
			public CommonResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				MyAccountService service = new MyAccountService();
				return service.SubPoll(poll);
			}

			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				closeProgressDialog();
				// Status 0 means success, and only then do the thanks toast, the Analytics event
				// and finish run; any other status shows the server's error message and keeps the
				// form open.
				if(result.getStatus()!=0){
					MyToast.show(MyPollActivity.this, result.getErrorMessage());
				}else{
					MyToast.show(MyPollActivity.this, "问卷已成功提交，谢谢！");
					trackActionSuccess();	
					finish();
				}
			}
		}.executeTask();
		
	}

	private void showProgressDialog() {
		// Any exception while building or showing the dialog is dropped, so the submit goes on
		// without a dialog.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(MyPollActivity.this, "问卷提交中...");
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}
	
	private void closeProgressDialog() {
		try {
			// The null and isShowing checks make this do nothing when showProgressDialog failed.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}


    /**
     * Radio group that lays its buttons out left to right and starts a new row when the next
     * button would pass the available width.
     */
    public class FlowRadioGroup extends RadioGroup {

        public FlowRadioGroup(Context context) {
            super(context);
        }

        public FlowRadioGroup(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Walks the same wrapping as onLayout to find the height, while the width is always the
         * spec's size. For example, with width 1000 and buttons 300, 400 and 400 wide and 60 high,
         * the third button pushes x to 1100, so it starts row 1 and the height becomes 120.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int count = getChildCount();
            int x = 0;
            int y = 0;
            int row = 0;
            for (int index = 0; index < count; ++index) {
                final View child = getChildAt(index);
                if (child.getVisibility() != View.GONE) {
                    
                    // measure(0, 0) passes an UNSPECIFIED spec, so each child reports its own
                    // preferred size regardless of the group's width.
                    child.measure(0, 0);
                    
                    int childw = child.getMeasuredWidth();
                    int childh = child.getMeasuredHeight();
                   
                    x += childw;
                    // A row's bottom comes from the current child's height, so rows are spaced by
                    // that child's height.
                    y = row * childh + childh;
                    if (x > widthSize) {
                        x = childw;
                        y = (++row) * childh + childh;
                    }
                }
            }
            setMeasuredDimension(widthSize, y);
        }

        /**
         * Repeats the measuring walk and places each child with its right edge at x and its bottom
         * at y; in the example above, the third button lands at left 0, top 60, right 400, bottom
         * 120.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int count = getChildCount();
            int width = r - l;
            int x = 0;
            int y = 0;
            int row = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    int w = child.getMeasuredWidth();
                    int h = child.getMeasuredHeight();
                    x += w;
                    y = row * h + h;
                    if (x > width) { 
                        x = w; 
                        y = (++row) * h + h;
                    }
                    child.layout(x - w  , y - h , x , y);
                }
            }
        }
    }
}
