package com.mivilor.main.sam.cart;

import android.content.Context;
import android.content.Intent;

import com.mivilor.main.sam.cart.view.output.InsertOrUpdateAddressInputVo;

/** The cart's address helper. */
public final class CartUtils {
    private CartUtils() {
    }

    /**
     * Tells the screens that follow the chosen receiver (home's city) which province and city it is
     * in, by the broadcast the checkout's address screens send.
     */
    public static void sendAddressChangedBroadcast(Context context, InsertOrUpdateAddressInputVo address) {
        Intent intent = new Intent("com.mivilor.main.sam.pay.CheckoutReceiverListActivity");
        intent.putExtra("touchSelectedCityName", address.getCityName());
        intent.putExtra("touchProvinceId", address.getProvinceId());
        intent.putExtra("touchCityId", address.getCityId());
        context.sendBroadcast(intent);
    }
}
