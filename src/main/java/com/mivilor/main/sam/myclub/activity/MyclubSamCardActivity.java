/*
 * Routes the user from the club card entry point to one of three screens; it has no layout of its
 * own. On every resume a logged-in user triggers a member-info request, and a user who is not
 * logged in is sent to login instead. The reply, message 101, is read from its first ShowVo entry
 * to set the two routing flags. goCard then finishes this activity and opens the membership
 * purchase page, the card page or the card guide page.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.myclub.util.MyClubServiceUtil;
import com.mivilor.main.sam.myclub.vo.ShowVo;

import java.util.HashMap;
import java.util.List;

/***
 * 我的闪惠卡
 *
 */
public class MyclubSamCardActivity extends MainActivity {
	/**
	 * Both flags start false and are left false when the reply fails or is empty, so goCard falls
	 * through to the guide page.
	 */
	private boolean isBindCard = false;
	private boolean isMembershipOrder = false;
	private ShowVo showVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(UserInfo.isLogin()){
			handleIntent();
		}else{
			finish();
			AppContext.startActivityForLogin(MyclubSamCardActivity.this, null);
		}
	}

	@Override
	public void initViews() {
	}

	@Override
	public void handleIntent() {
		MyClubServiceUtil.getMemberInfoRequst(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			ResultVO<List<ShowVo>> showVoList = (ResultVO<List<ShowVo>>) msg.obj;
			if(showVoList!=null && showVoList.isOKHasData()){
				List<ShowVo> resultData = showVoList.getData();
				if(resultData!=null && resultData.size()>0){
					// Only the first returned entry decides the route.
					showVo = resultData.get(0);
					if (showVo!=null) {
						initShowInfo(showVo);
					}
				}else{
					isBindCard =false ;
					isMembershipOrder =false ;
				}
			}else{
				isBindCard =false ;
				isMembershipOrder =false ;
			}
			// Runs for every reply to message 101, including failures, so this activity always
			// closes after one request.
			goCard();
			break;
		default:
			break;
		}

	}


	private void initShowInfo(ShowVo showVo){
		// A non-null orderId takes precedence, and the card status is then not checked.
		if (showVo.getOrderId()!=null) {//存在orderId就是会员服务
			isMembershipOrder = true;
		}else{//不存在orderId就是闪惠卡
			isMembershipOrder = false;
			// A status of "E" or "A" counts as a bound card. A null status or any other value
			// leaves isBindCard false.
			if(showVo.getSerieCardStatus()!=null && showVo.getSerieCardStatus().equals("E")){
				isBindCard = true;
			}else if(showVo.getSerieCardStatus()!=null && showVo.getSerieCardStatus().equals("A")){
				isBindCard = true;
			}else{
				isBindCard = false;
			}
		}
	}

	private void goCard(){
		// Finishing first keeps this routing activity out of the back stack of the screen that
		// opens next.
		finish();
		// Login is checked again at routing time. If the user is not logged in, the login screen
		// opens with no follow-up intent.
		if(UserInfo.isLogin()){
			if (isMembershipOrder) {//会员服务
				Intent getUrlIntent = getUrlIntent("sam://myclubcardbuy", "sam://myclubsamcard", null);
				AppContext.startActivityForLogin(MyclubSamCardActivity.this, getUrlIntent);
			}else if(isBindCard){
				HashMap<String,String> urlparams = new HashMap<String, String>();
				// Tells the card screen it was reached from this entry point by passing "true"
				// under MyClubCardActivity.isFromECard.
				urlparams.put(MyClubCardActivity.isFromECard, "true");
				Intent getUrlIntent = getUrlIntent("sam://myclubcard", "sam://myclubsamcard", urlparams);
				AppContext.startActivityForLogin(MyclubSamCardActivity.this, getUrlIntent);
			}else{//闪惠卡引导页
				Intent intent = new Intent(this,MyClubCardGuideActivity.class);
				startActivity(intent);
			}
		}else{
			AppContext.startActivityForLogin(MyclubSamCardActivity.this, null);
		}
	}
}
