/*
 * Default UiInterface implementation whose own callbacks are all empty and whose isFinished always
 * returns false. The constructor wraps the supplied UiInterface, not this object, in one click
 * listener, one checked-change listener and one handler, and the later calls hand these out.
 */
package com.mivilor.main.core.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class UiImpl implements UiInterface {

	final private SafeOnClickListener myOnClickListener;
	final private SafeOnCheckedChangeListener myOnCheckedChangeListener;
	final private SafeHandler handler;
	public UiImpl(UiInterface uii){
		myOnClickListener = new SafeOnClickListener(uii);
		myOnCheckedChangeListener = new SafeOnCheckedChangeListener(uii);
		handler = new SafeHandler(uii);
	}

	public Handler getHandler(){
		return handler;
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void handleIntent() {

	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void finish() {

	}

	@Override
	public void setOnclickListener(View v) {
		// Every view passed in shares the single listener made in the constructor.
		v.setOnClickListener(myOnClickListener);
	}

	@Override
	public void setOnCheckListener(CheckBox checkbox) {
		checkbox.setOnCheckedChangeListener(myOnCheckedChangeListener);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

}
