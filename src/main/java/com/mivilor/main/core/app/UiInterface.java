package com.mivilor.main.core.app;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public interface UiInterface {

	/**
	 * 点击事件拦截
	 * @param v
	 */
	public void onClick(View v);

	/**
	 * 选中改变事件拦截
	 * @param buttonView
	 * @param isChecked
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
	/**
	 * 消息分发
	 * @param msg
	 */
	public void handleMessage(Message msg);

	/**
	 * 界面初始化
	 */
	public void initViews();

	/**
	 * 意图解析
	 */
	public void handleIntent();

	/**
	 * 是否完成业务逻辑
	 * @return
	 */
	public boolean isFinished();

	/**
	 * 层叠结束
	 */
	public void finish();


	public void setOnclickListener(View v);

	public void setOnCheckListener(CheckBox checkbox);

}
