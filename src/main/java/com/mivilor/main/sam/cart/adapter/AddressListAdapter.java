/*
 * Binds a list of receiver addresses to rows, and in CHOOSER mode shows a checkbox that is checked
 * for the row whose id equals selectedId. In EDITOR mode the row instead shows a set-default
 * button and a delete button. Each button posts a request through the shared send helper, and the
 * reply is delivered to the caller's handler with 257 for set-default or 258 for delete.
 * setAddressMode switches the mode and re-binds every visible row.
 */
package com.mivilor.main.sam.cart.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.cart.R;
import com.mivilor.main.sam.cart.view.CartReceiverListView;
import com.mivilor.main.sam.cart.view.output.InsertOrUpdateAddressInputVo;
import com.mivilor.main.sam.myclub.vo.MySamServiceResult;

import java.util.HashMap;
import java.util.List;

/**
 * The receiver addresses of CartReceiverListActivity: the chosen one checked; in editor mode each
 * row can be made the default (reply 257 on the handler) or deleted (reply 258).
 */
public class AddressListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is held by reference, not copied, so after the caller changes it
     * notifyDataSetChanged must be called for the rows to follow.
     */
    private final List<InsertOrUpdateAddressInputVo> addresses;
    private final Handler handler;
    /**
     * getView compares this with each row's id, and a row whose id is null is never checked.
     */
    private final long selectedId;
    /**
     * The adapter starts in CHOOSER mode: the checkbox is shown and the set-default and delete
     * buttons are hidden.
     */
    private CartReceiverListView.AddressMode addressMode = CartReceiverListView.AddressMode.CHOOSER;

    public AddressListAdapter(Context context, List<InsertOrUpdateAddressInputVo> addresses, Handler handler,
            String fastBuyFlag, long selectedId) {
        this.context = context;
        this.addresses = addresses;
        this.handler = handler;
        this.selectedId = selectedId;
    }

    public void setAddressMode(CartReceiverListView.AddressMode addressMode) {
        this.addressMode = addressMode;
        // This makes every visible row run getView again and so pick up the new control
        // visibilities.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public InsertOrUpdateAddressInputVo getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, not the address id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView still carries the listeners and visibilities from the address it
        // showed before, so getView sets each of them again for this row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_checkout_address_item, parent, false);
        }
        final InsertOrUpdateAddressInputVo address = getItem(position);
        // getIsDefault is a boxed Integer: null counts as not default, and only the value 1 marks
        // the default.
        boolean isDefault = address.getIsDefault() != null && address.getIsDefault() == 1;
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.pay_checkout_address_item_selected_checkbox);
        // getId() returns a Long that is unboxed for the == test, so the null check must come
        // first. For example, with selectedId 42 the row with id 42 is checked and every other row
        // is not.
        checkBox.setChecked(address.getId() != null && address.getId() == selectedId);
        // The box only mirrors selectedId; tapping it does not toggle it.
        checkBox.setClickable(false);
        convertView.findViewById(R.id.pay_checkout_address_item_usual_tag).setVisibility(isDefault ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.pay_checkout_address_item_receiver_name)).setText(address.getReceiveName());
        ((TextView) convertView.findViewById(R.id.pay_checkout_address_item_receiver_mobile)).setText(address.getReceiverMobile());
        ((TextView) convertView.findViewById(R.id.pay_checkout_address_item_receiver_address)).setText(
                address.getProvinceName() + " " + address.getCityName() + " " + address.getCountyName() + " "
                        + (TextUtils.isEmpty(address.getAddress1()) ? "" : address.getAddress1()));
        View usualButton = convertView.findViewById(R.id.pay_checkout_address_item_set_usual_button);
        View deleteButton = convertView.findViewById(R.id.pay_checkout_address_item_delete_button);
        usualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This changes the address object held in the list itself before it is sent, so
                // the parameters built from it carry isDefault 1.
                address.setIsDefault(1);
                // The parameters are built by ParamHelper.jsonParam under the key
                // updateGoodReceiver, and the reply reaches the handler as 257.
                send("/samservice/mysammobile/address/updateGoodReceiver", ParamHelper.jsonParam("updateGoodReceiver", address), 257);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> param = new HashMap<String, Object>();
                // Only the address id is sent, under the key goodReciverId spelled as it stands,
                // and the reply reaches the handler as 258.
                param.put("goodReciverId", address.getId());
                send("/samservice/mysammobile/address/delGoodReceiver", ParamHelper.jsonParam("delAddress", param), 258);
            }
        });
        // In EDITOR mode the checkbox is hidden and delete is shown, and set-default appears only
        // on rows that are not already default. In CHOOSER mode only the checkbox is shown.
        boolean editor = addressMode == CartReceiverListView.AddressMode.EDITOR;
        checkBox.setVisibility(editor ? View.GONE : View.VISIBLE);
        // The edit button is hidden in both modes.
        convertView.findViewById(R.id.pay_checkout_address_item_edit_button).setVisibility(View.GONE);
        usualButton.setVisibility(editor && !isDefault ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(editor ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Adds mc_site_id 3 to the map it is given, then sends it as a POST. The reply is parsed as
     * ResultVO<MySamServiceResult<Boolean>> and posted to the handler under the given what code.
     */
    private void send(String path, HashMap<String, Object> param, int what) {
        param.put("mc_site_id", 3);
        Request request = AppContext.newRequest();
        request.applyParam(path, param, new TypeToken<ResultVO<MySamServiceResult<Boolean>>>() {
        }.getType());
        request.setHttpMethod("post");
        request.setCallBack(handler, what);
        request.execute();
    }
}
