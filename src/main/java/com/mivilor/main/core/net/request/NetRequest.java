package com.mivilor.main.core.net.request;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The request as its later callers name its steps; each step is the {@link Request} one of the same
 * meaning.
 */
public interface NetRequest extends Request {

    default NetRequest setRequest(String httpUrl, Map<String, ?> params, Type returnType) {
        applyParam(httpUrl, params == null ? null : new HashMap<String, Object>(params), returnType);
        return this;
    }

    default NetRequest setRequestParams(String httpUrl, Map<String, ?> params, Type returnType) {
        return setRequest(httpUrl, params, returnType);
    }

    default NetRequest setRequestInfo(String httpUrl, Map<String, ?> params, Type returnType) {
        return setRequest(httpUrl, params, returnType);
    }

    default NetRequest request(String httpUrl, Map<String, ?> params, Type returnType) {
        return setRequest(httpUrl, params, returnType);
    }

    default NetRequest setHandler(Handler handler, int what) {
        setCallBack(handler, what);
        return this;
    }

    default NetRequest setCallback(Handler handler, int what) {
        return setHandler(handler, what);
    }

    default NetRequest setCallback(Message msg) {
        setCallBack(msg);
        return this;
    }

    default NetRequest setCallbackMessage(Message msg) {
        return setCallback(msg);
    }

    default NetRequest setMessage(Message msg) {
        return setCallback(msg);
    }

    default NetRequest setMethod(String httpMethod) {
        setHttpMethod(httpMethod);
        return this;
    }

    /** False: the answer is neither taken from nor kept in the cache. */
    default NetRequest setCacheable(boolean cacheable) {
        if (!cacheable) {
            setCacheTime(0);
        }
        return this;
    }

    /** False: the request goes to its own URL without the app's signing and header parameters. */
    NetRequest setUseDefaultParams(boolean useDefaultParams);
}
