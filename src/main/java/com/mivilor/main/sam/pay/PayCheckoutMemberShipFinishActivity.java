/*
 * Shows the screen after a membership purchase is paid and sends the user on to another screen by
 * route. Start shopping opens the home route, while the other link and both back paths open the
 * club card route. Each of these paths finishes this activity, so it does not stay on the back
 * stack.
 */
package com.mivilor.main.sam.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;

public class PayCheckoutMemberShipFinishActivity extends MainActivity {

    private TextView lookForMembershipText;
    private TextView startShoppingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_checkout_buy_membership_finish);

        setActionBar();
        mTitleName.setText(getString(R.string.checkout_order_pay_success));
        setOnclickListener(mLeftOperationTv);

        handleIntent();
        initViews();
    }

    @Override
    public void initViews() {
        lookForMembershipText = (TextView) findViewById(R.id.pay_checkout_buy_membership_look_for);
        setOnclickListener(lookForMembershipText);
        startShoppingText = (TextView) findViewById(R.id.pay_checkout_buy_membership_start_shopping);
        setOnclickListener(startShoppingText);
    }

    /**
     * This screen reads nothing from its launch parameters.
     */
    @Override
    public void handleIntent() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_operation_tv) {
            handleGoBack();
        }
        if (v.getId() == R.id.pay_checkout_buy_membership_start_shopping) {
            Intent intent = getUrlIntent("sam://home", "membershippayfinish", null);
            startActivity(intent);
            finish();
        }
        if (v.getId() == R.id.pay_checkout_buy_membership_look_for) {
            Intent intent = getUrlIntent("sam://myclubcard", "membershippayfinish", null);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back opens the club card screen instead of only
        // closing this one.
        handleGoBack();
    }

    /**
     * Shared by the back arrow and system back; it passes a different source tag than the buttons'
     * "membershippayfinish".
     */
    private void handleGoBack() {
        Intent intent = getUrlIntent("sam://myclubcard", "paymembershipcompleted", null);
        startActivity(intent);
        finish();
    }
}
