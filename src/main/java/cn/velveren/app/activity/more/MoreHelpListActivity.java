/*
 * Help-center menu whose public click handlers each open MoreHelpSubCategoryActivity with a
 * category index from 0 to 5 under MORE_HELP_TYPE. That screen uses the index both for its title
 * and for the entry it takes from the fetched category list, so these numbers must keep the order
 * of its title array and the service's list. setPageLoadData adds the same kind of page-tracking
 * values as the More screen, including the customer's name and member type when someone is signed
 * in.
 */
package cn.velveren.app.activity.more;

import android.os.Bundle;
import android.view.View;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.IntentUtil;

import java.util.HashMap;

/**
 * 帮助中心
 * @ClassName: MoreHelpListActivity
 *
 */
public class MoreHelpListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_help_list, R.string.more_help_list);
	}
	
    /**
     * Empty strings are sent for name and type when no customer is signed in.
     */
    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);
        
        CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer() ;
        
        String userName = "" ;
        String userType = "" ;
        
        if (customerInfo != null) {
            
            userName = customerInfo.getName() ;
            userType = customerInfo.getSamsMemberTypeStr() ;
        }
        
        
        cdata.put("pagename", "我的山姆:帮助中心") ;
        cdata.put("channel", "我的山姆") ;
        cdata.put("prop4", "我的山姆") ;
        cdata.put("prop7", "我的山姆") ;
        cdata.put("prop8", "我的山姆") ;
        cdata.put("prop9", "我的山姆") ;
        cdata.put("prop25", userName) ;
        cdata.put("evar6", userType) ;
        
    }
    
    /**
     * 新手指南
     * @param view
     */
    public void onGuideClick(View view) {

        Bundle bundle = new Bundle();
        // Index 0 picks the first category. In this case only, the sub-category screen also
        // replaces its stored title with the name it fetches.
        bundle.putInt(MoreHelpSubCategoryActivity.MORE_HELP_TYPE, 0);
        IntentUtil.redirectToNextActivity(this, MoreHelpSubCategoryActivity.class,bundle);

    }

    /**
     * 配送服务
     * @param view
     */
    public void onDisServiceClick(View view) {

        Bundle bundle = new Bundle();
        bundle.putInt(MoreHelpSubCategoryActivity.MORE_HELP_TYPE, 1);
        IntentUtil.redirectToNextActivity(this, MoreHelpSubCategoryActivity.class,bundle);

    }

    /**
     * 支付方式
     * @param view
     */
    public void onPayTypeClick(View view) {

        Bundle bundle = new Bundle();
        bundle.putInt(MoreHelpSubCategoryActivity.MORE_HELP_TYPE, 2);
        IntentUtil.redirectToNextActivity(this, MoreHelpSubCategoryActivity.class,bundle);

    }

    /**
     * 售后服务
     * @param view
     */
    public void onAfterSalesServiceClick(View view) {

        Bundle bundle = new Bundle();
        bundle.putInt(MoreHelpSubCategoryActivity.MORE_HELP_TYPE, 3);
        IntentUtil.redirectToNextActivity(this, MoreHelpSubCategoryActivity.class,bundle);

    }

    /**
     * 特色服务
     * @param view
     */
    public void onSpecialServiceClick(View view) {

        Bundle bundle = new Bundle();
        bundle.putInt(MoreHelpSubCategoryActivity.MORE_HELP_TYPE, 4);
        IntentUtil.redirectToNextActivity(this, MoreHelpSubCategoryActivity.class,bundle);

    }

    /**
     * 帮助中心
     * @param view
     */
    public void onHelpCenterClick(View view) {

        Bundle bundle = new Bundle();
        // 5 is the highest index the sub-category screen maps to a title and a list entry.
        bundle.putInt(MoreHelpSubCategoryActivity.MORE_HELP_TYPE, 5);
        IntentUtil.redirectToNextActivity(this, MoreHelpSubCategoryActivity.class,bundle);

    }
}
