/*
 * Callback interface that receives the signed-in customer together with a Bundle.
 */
package cn.velveren.app.util;

import android.os.Bundle;

import cn.velveren.app.entity.myaccount.CustomerInfo;

public interface LoginCallback{

	void OnLogined(CustomerInfo user,Bundle bundle);
}
