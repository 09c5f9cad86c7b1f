/*
 * Shows the personal membership plan with a registration fee passed in by the previous screen, and
 * lets the user apply for it. onCreate sets the layout, copies the BUNDLE_REGISTER_PRICE extra
 * into registerPrice, and only then fills the views, since the price label is formatted from that
 * field. The apply image opens RegisterMembershipActivity with BUNDLE_IS_BUSINESS false, the same
 * target the business screen opens with true.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.util.IntentUtil;

/**
 * 我的山姆，子栏目：个人会员
 * 选择个人会员制度
 */
public class MyAccountMemSysPersonal extends BaseActivity {

    /**
     * 注册费用
     */
    private String registerPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.putContentView(R.layout.myaccount_member_sys_personal, "会籍制度");
        this.getExtras();
        this.layoutContentView();
    }

    /*
     * 布局界面元素
     */
    private void layoutContentView() {
        this.layoutApplyImageView();
        this.layoutPriceTextView();
    }

    /*
     * 布局申请按钮
     */
    private void layoutApplyImageView() {
        ImageView applyView = (ImageView) this.findViewById(R.id.personal_mem_imageView);

        applyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startRegisterMembershipActivity();
            }
        });
    }

    /*
     * 布局价格文本
     */
    private void layoutPriceTextView() {
        TextView priceTextView = (TextView) this.findViewById(R.id.myaccount_member_priceTextView);
        priceTextView.setText(getPriceString());
    }

    /*
     * 获取上一个Activty传递的参数
     */
    private void getExtras() {
        Intent intent = this.getIntent();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Stays null if the caller sent no extras or left out the key. getPriceString then
                // formats whatever value is here into the shared myaccount_register_price string
                // resource.
                this.registerPrice = bundle.getString("BUNDLE_REGISTER_PRICE");
            }
        }
    }

    /*
     * 启动申请个人会员Activity
     */
    private void startRegisterMembershipActivity() {
        Bundle bundle = new Bundle();
        // False tells RegisterMembershipActivity that this is a personal rather than a business
        // application.
        bundle.putBoolean("BUNDLE_IS_BUSINESS", false);

        IntentUtil.redirectToNextActivity(this, RegisterMembershipActivity.class, bundle);
    }

    /*
     * 获取注册费用文本
     */
    private String getPriceString() {
        return String.format(this.getResources().getString(R.string.myaccount_register_price),
                this.registerPrice);
    }
}
