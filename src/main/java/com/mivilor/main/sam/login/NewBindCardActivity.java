/*
 * Screen for binding a membership card number and join date, with a final bind request that saves
 * login tokens on success. The card number is typed into CardInputEditText or filled in from a
 * scan result. Field callbacks, click handlers and activity results update two validity flags that
 * together enable the confirm button. A check request runs when the date row is tapped or the
 * number field loses focus. Its reply, as message 1414, decides whether the date picker opens. The
 * bind request's reply, as message 1413, either saves tokens and opens the profile screen or shows
 * the server message.
 */
package com.mivilor.main.sam.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.utils.UIUtils;
import com.mivilor.main.component.activity.DateWheelActivity;
import com.mivilor.main.component.dialog.UiHelper;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.sam.login.view.CardInputEditText;
import com.mivilor.main.sam.login.vo.BindVO;

import java.util.HashMap;

public class NewBindCardActivity extends MainActivity implements View.OnFocusChangeListener, CardInputEditText.OnCardCompleteInputListener {

    private CardInputEditText cardNumberInput;
    private TextView joinDateText;
    private View joinDateLayout;
    private View bindedTipsLayout;
    private View scanView;
    private Button sureButton;
    private Button buyButton;
    /**
     * Set by number completion or a non-empty scan result; the confirm button is enabled only
     * while this and joinDateValid are both true.
     */
    private boolean cardNumberValid;
    private boolean joinDateValid;
    /**
     * True from a date-row tap until the next 1414 reply; it also stops the focus-loss handler
     * from sending a second check for the same tap.
     */
    private boolean pendingDatePick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarLayout(AppResources.LayoutRes.action_bar_view);
        setContentView(AppResources.LayoutRes.new_bind_card_activity_layout);

        initTitleBar();
        initViews();

    }

    // 每4位插入一个空格
    private String formatCardNumber(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // A space goes before every fourth character except the first, so "12345678" becomes
            // "1234 5678", and 17 characters become 21 (17 plus 4 spaces).
            if (i != 0 && i % 4 == 0) {
                sb.append(" ").append(str.charAt(i));
            } else {
                sb.append(str.charAt(i));
            }
        }

        return sb.toString();
    }

    private void initTitleBar() {
        setupActionBar();
        actionBarTitle.setText(getString(AppResources.StringRes.new_bind_card_activity_title));
        actionBarLeft.setTextColor(getResources().getColor(AppResources.ColorRes.blue_007AC5));

        Drawable drawable = getResources().getDrawable(AppResources.DrawableRes.actionbar_back_blue_icon);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set here or
        // the icon does not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        actionBarLeft.setCompoundDrawables(drawable, null, null, null);

        actionBarRight.setVisibility(View.GONE);
        actionBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initViews() {
        cardNumberInput = (CardInputEditText) findViewById(AppResources.IdRes.new_bind_card_number_et);
        cardNumberInput.setOnCardCompleteInputListener(this);
        cardNumberInput.setOnFocusChangeListener(this);

        joinDateLayout = findViewById(AppResources.IdRes.new_bind_card_join_date_ll);
        // The date row stays disabled until a complete card number is reported by the input or a
        // scan.
        joinDateLayout.setEnabled(false);

        sureButton = (Button) findViewById(AppResources.IdRes.new_bind_card_sure_btn);
        buyButton = (Button) findViewById(AppResources.IdRes.new_bind_card_buy_btn);
        joinDateText = (TextView) findViewById(AppResources.IdRes.new_bind_card_join_date_tv);

        bindedTipsLayout = findViewById(AppResources.IdRes.new_bind_card_binded_tips_ll);
        scanView = findViewById(AppResources.IdRes.new_bind_card_scan_iv);

        setOnclickListener(joinDateLayout);
        setOnclickListener(sureButton);
        setOnclickListener(buyButton);
        setOnclickListener(scanView);
    }

    // 检查卡号，结果以1414返回
    public static void checkCardNo(Handler handler, String cardNo) {
        NetRequest request = AppContext.newRequest();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("samcardno", cardNo);
        // The reply data is an Integer; handleMessage treats 0 as a usable card and any other
        // value as already bound.
        request.setRequest("/samservice/samclubvip/check_v2", map, new TypeToken<ResultVO<Integer>>() {
        }.getType());
        request.setMethod("post");
        request.setCallback(handler, 1414);
        request.execute();
    }

    // 绑卡，结果以1413返回
    public static void bindCard(Handler handler, String cardNo, String joinDate) {
        NetRequest request = AppContext.newRequest();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("samcardno", cardNo);
        map.put("startdate", joinDate);
        request.setRequest("/samservice/samclubvip/bind_v2", map, new TypeToken<ResultVO<BindVO>>() {
        }.getType());
        request.setMethod("post");
        request.setCallback(handler, 1413);
        request.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1414: {

                // If the reply lacks OK data, no view changes and only the pending tap is dropped,
                // so the picker does not open.
                ResultVO<Integer> resultVO = (ResultVO<Integer>) msg.obj;
                if (resultVO.isOKHasData()) {
                    if (resultVO.getData().intValue() == 0) {
                        bindedTipsLayout.setVisibility(View.INVISIBLE);
                        joinDateLayout.setEnabled(true);
                        sureButton.setEnabled(cardNumberValid && joinDateValid);

                        // A date tap sets pendingDatePick and waits for this check. The picker
                        // opens only after a passing check, and the flag is cleared once it has
                        // opened. Any other reply to the check also clears it.
                        if (pendingDatePick) {
                            DateWheelActivity.launch(this, 1314);
                            pendingDatePick = false;
                        }
                    } else {
                        bindedTipsLayout.setVisibility(View.VISIBLE);
                        joinDateLayout.setEnabled(false);
                        sureButton.setEnabled(false);
                    }
                }

                pendingDatePick = false;
                break;
            }
            case 1413: {
                ResultVO<BindVO> resultVO = (ResultVO<BindVO>) msg.obj;
                dismissProgress();
                if (resultVO.isOKHasData()) {
                    BindVO backData = resultVO.getData();
                    //根据服务器业务数据格式定义判断是否绑卡成功
                    if ("0".equals(resultVO.getRtn_code()) && backData.getResult().intValue() == 0) {
                        String ut = backData.getUt();
                        String aut = backData.getAut();
                        // Tokens are stored only when both are non-empty, but the screen still
                        // closes and the profile page opens either way.
                        if (!TextUtils.isEmpty(ut) && !TextUtils.isEmpty(aut)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userToken", ut);
                            bundle.putString("autoToken", aut);
                            AppContext.saveLoginTokens(bundle);
                        }
                        finish();
                        startActivity(buildIntent("sam://myinfo", null, null));
                    } else {
                        Toast.makeText(this, resultVO.getRtn_msg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, resultVO.getRtn_msg(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCardCompleteInput(boolean complete) {
        // Any change in completeness hides the already-bound tip, since it referred to an earlier
        // number.
        joinDateLayout.setEnabled(complete);
        cardNumberValid = complete;
        sureButton.setEnabled(cardNumberValid && joinDateValid);
        bindedTipsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1314) {
            if (resultCode == RESULT_OK) {
                // Missing extras fall back to 0, so absent values would display as "0-0-0".
                Long year = data.getLongExtra("specify_year", 0L);
                Long month = data.getLongExtra("specify_month", 0L);
                Long day = data.getLongExtra("specify_day", 0L);

                // Parts are joined without zero padding, so a single-digit month or day stays one
                // digit; this text is sent as the start date on bind.
                joinDateText.setText(year + "-" + month + "-" + day);

                joinDateValid = true;
                sureButton.setEnabled(cardNumberValid && joinDateValid);
            }
        } else if (requestCode == 1717) {
            if (resultCode == RESULT_OK) {
                // A non-empty scanned number is reformatted with spaces and marked valid directly,
                // without the completion callback or a server check.
                String cardNum = data.getStringExtra("cardNum");
                if (!TextUtils.isEmpty(cardNum)) {
                    cardNumberInput.setText(formatCardNumber(cardNum));
                    cardNumberValid = true;
                    joinDateLayout.setEnabled(true);
                    sureButton.setEnabled(cardNumberValid && joinDateValid);
                    bindedTipsLayout.setVisibility(View.INVISIBLE);
                } else {
                    UIUtils.showToast(this, "扫描失败", 0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.new_bind_card_join_date_ll) {
            // The flag is set before the request so the 1414 handler knows to open the picker.
            // clearFocus then triggers onFocusChange, which sees the flag and skips a duplicate
            // check.
            pendingDatePick = true;
            checkCardNo(handler, cardNumberInput.getTextWithoutSpace());
            cardNumberInput.clearFocus();
        } else if (v.getId() == AppResources.IdRes.new_bind_card_buy_btn) {
            startActivity(buildIntent("sam://buymembership", null, null));
        } else if (v.getId() == AppResources.IdRes.new_bind_card_sure_btn) {
            cardNumberInput.clearFocus();
            // 21 characters is the formatted length of a 17-character number, the same length that
            // triggers the check on focus loss.
            if (TextUtils.isEmpty(cardNumberInput.getText()) || cardNumberInput.getText().length() != 21) {
                Toast.makeText(this, AppResources.StringRes.new_bind_card_bind_num_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(joinDateText.getText())) {
                Toast.makeText(this, AppResources.StringRes.new_bind_card_bind_date_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            // The progress shown here is dismissed when the 1413 reply arrives, whatever its
            // outcome.
            showProgress();
            bindCard(handler, cardNumberInput.getTextWithoutSpace(), joinDateText.getText().toString());
        } else if (v.getId() == AppResources.IdRes.new_bind_card_scan_iv) {
            Intent intent = buildIntent("sam://scan", null, null);
            // The extra marks this screen as the caller, and the scan result comes back under
            // request code 1717 in onActivityResult.
            intent.putExtra("newbindcard","newbindcard");
            startActivityForResult(intent, 1717);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == AppResources.IdRes.new_bind_card_number_et) {
            if (!hasFocus) {
                UiHelper.hideKeyboard((View) cardNumberInput);
                // Only a full 21-character entry is checked, so partial input sends no request
                // when focus leaves the field.
                if (21 == cardNumberInput.getText().toString().length()) {
                    if (!pendingDatePick)
                        checkCardNo(handler, cardNumberInput.getTextWithoutSpace());
                }
            }
        }
    }
}
