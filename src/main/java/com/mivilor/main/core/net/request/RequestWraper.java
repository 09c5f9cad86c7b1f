/*
 * Forwards each Request call unchanged to an inner $BaseRequest built from the given parser, and
 * logs before execute. Setters return the inner request's result rather than this wrapper, so
 * further chained calls go to that object. The inner request is created once in the constructor
 * and kept for the wrapper's lifetime.
 */
package com.mivilor.main.core.net.request;

import android.os.Handler;
import android.os.Message;

import com.mivilor.main.core.log.Lg;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RequestWraper implements NetRequest {
    private final Request runnerinterface;

    public RequestWraper(HttpPaser httpPaser) {
    	runnerinterface = new $BaseRequest(httpPaser);
	}
    
    @Override
    public Request setCallBack(Handler.Callback handler) {
        return runnerinterface.setCallBack(handler);
    }

    @Override
    public Request setCallBack(Handler handler, int reqID) {
        return runnerinterface.setCallBack(handler, reqID);
    }

    @Override
    public void cancel() {
        runnerinterface.cancel();
    }

    @Override
    public Request setCacheTime(long timeInMillis) {
        return runnerinterface.setCacheTime(timeInMillis);
    }

    @Override
    public Request execute() {
        Lg.v("execute");
        return runnerinterface.execute();
    }

    @Override
    public Request applyParam(String httpUrl,
            HashMap<String, Object> params, Type returnType) {
        return runnerinterface.applyParam(httpUrl, params, returnType);
    }

    @Override
    public Request setHttpMethod(String httpMethod) {
        return runnerinterface.setHttpMethod(httpMethod);
    }

    @Override
    public Request setCallBack(Message msg) {
        return runnerinterface.setCallBack(msg);
    }

	@Override
	public Request setUseSecurityToken(boolean isUseSecUt) {
		return runnerinterface.setUseSecurityToken(isUseSecUt);
	}

	@Override
	public Request setSoTimeOut(int timeOutMs) {
		return runnerinterface.setSoTimeOut(timeOutMs);
	}


	@Override
	public NetRequest setUseDefaultParams(boolean useDefaultParams) {
		// Requires the inner request to implement NetRequest; otherwise this cast throws
		// ClassCastException.
		return ((NetRequest) runnerinterface).setUseDefaultParams(useDefaultParams);
	}

}
