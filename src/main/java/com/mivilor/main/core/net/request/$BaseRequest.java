/*
 * Carries out one configured HTTP call. Callers chain the setters and applyParam, then execute
 * hands the work to a shared thread pool. There load builds the URL and query and answers from
 * CacheMgr when a cache time is set and a cached body exists. Otherwise it sends the request and
 * caches the body, and the parser turns the bytes into an object of returnType. deliver posts that
 * result, or null after any exception, to the main thread and passes it to every callback form
 * that was set, unless cancel was called.
 */
package com.mivilor.main.core.net.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.cache.CacheMgr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request: sent on a background thread, its answer parsed by the parser and handed to the
 * callback on the main thread (null when the request failed). Paths go through {@link UrlHelper},
 * parameters are signed and the headers carry the client and the user's token ({@link ParamHelper});
 * a request with a cache time answers from the cache while it holds.
 */
class $BaseRequest implements NetRequest {
    /**
     * Shared by all requests; a cached pool starts threads as needed, so requests run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final HttpPaser parser;
    private String path;
    private HashMap<String, Object> params;
    private Type returnType;
    private String httpMethod = POST;
    private long cacheTime;
    private boolean useSecurityToken = true;
    /**
     * While true, params are signed and the default headers are added; false sends the caller's
     * params as given with no extra headers.
     */
    private boolean useDefaultParams = true;
    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    private int soTimeOut = 30000;
    private Handler.Callback callback;
    private Handler handler;
    private int reqId;
    private Message message;
    /**
     * volatile because cancel is called on a different thread from the ones that read it in
     * deliver.
     */
    private volatile boolean cancelled;

    $BaseRequest(HttpPaser parser) {
        this.parser = parser;
    }

    @Override
    public Request setCallBack(Handler.Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public Request setCallBack(Handler handler, int reqID) {
        this.handler = handler;
        this.reqId = reqID;
        return this;
    }

    @Override
    public Request setCallBack(Message msg) {
        this.message = msg;
        return this;
    }

    @Override
    public void cancel() {
        // Stops only the delivery: the request still runs and its answer may still be cached.
        cancelled = true;
    }

    @Override
    public Request applyParam(String httpUrl, HashMap<String, Object> params, Type returnType) {
        this.path = httpUrl;
        this.params = params;
        this.returnType = returnType;
        return this;
    }

    @Override
    public Request setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    @Override
    public Request setCacheTime(long timeInMillis) {
        this.cacheTime = timeInMillis;
        return this;
    }

    @Override
    public Request setUseSecurityToken(boolean isUseSecUt) {
        this.useSecurityToken = isUseSecUt;
        return this;
    }

    @Override
    public Request setSoTimeOut(int timeOutMs) {
        this.soTimeOut = timeOutMs;
        return this;
    }

    @Override
    public NetRequest setUseDefaultParams(boolean useDefaultParams) {
        this.useDefaultParams = useDefaultParams;
        return this;
    }

    @Override
    public Request execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    // Any exception from load or parse leaves result null, so callbacks get null
                    // for a failed request.
                    result = parser.parse(load(), returnType);
                } catch (Exception e) {
                    Lg.printException("request failed: " + path, e);
                }
                deliver(result);
            }
        });
        return this;
    }

    private byte[] load() throws Exception {
        // UrlHelper places every address; default params are only the signed params and the headers
        String url = UrlHelper.getUrl(path);
        HashMap<String, Object> sent = useDefaultParams ? ParamHelper.secureParams(params) : params;
        // When the result starts with "?", that mark is cut, so "?a=1&b=2" becomes "a=1&b=2", the
        // form used both after the URL and as the POST body.
        String query = ParamHelper.attachParamToUrl("?", sent);
        query = query.startsWith("?") ? query.substring(1) : query;
        boolean get = GET.equalsIgnoreCase(httpMethod);
        // Passed to both cache calls along with method, URL and query.
        String province = String.valueOf(Settings.getProvinceId());
        // A cache hit returns before any connection is opened.
        if (cacheTime > 0) {
            String cached = CacheMgr.getCacheResult(httpMethod, url, query, province, cacheTime);
            if (cached != null) {
                return cached.getBytes(StandardCharsets.UTF_8);
            }
        }
        // GET appends the query with "&" when the URL already holds a "?", otherwise with "?"; an
        // empty query leaves the URL unchanged. Other methods keep the plain URL and send the
        // query as the body.
        HttpURLConnection conn = (HttpURLConnection) new URL(get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url).openConnection();
        conn.setConnectTimeout(soTimeOut);
        conn.setReadTimeout(soTimeOut);
        // Any method other than GET, matched case-insensitively, is sent as POST.
        conn.setRequestMethod(get ? "GET" : "POST");
        if (useDefaultParams) {
            for (Map.Entry<String, String> h : ParamHelper.getRequestHeader(UserInfo.getToken(), useSecurityToken).entrySet()) {
                // Header entries with null values are skipped.
                if (h.getValue() != null) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
        }
        if (!get) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Status 400 and above is thrown before the body is read, so error bodies are never parsed
        // or cached.
        if (conn.getResponseCode() >= 400) {
            throw new IllegalStateException("HTTP " + conn.getResponseCode() + " " + url);
        }
        byte[] body;
        try (InputStream in = conn.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        // Only bodies of successful responses reach the cache.
        if (cacheTime > 0) {
            CacheMgr.saveCacheResult(httpMethod, url, query, province, cacheTime, new String(body, StandardCharsets.UTF_8));
        }
        return body;
    }

    private void deliver(final Object result) {
        // Checked here on the worker thread and again on the main thread, since cancel may come in
        // between.
        if (cancelled) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (callback != null) {
                    // A fresh Message from the pool carries the result to the Callback.
                    Message msg = Message.obtain();
                    msg.obj = result;
                    callback.handleMessage(msg);
                }
                if (handler != null) {
                    // The message's what is reqId and its obj is the result.
                    handler.obtainMessage(reqId, result).sendToTarget();
                }
                if (message != null) {
                    // The caller's own Message gets the result as obj and is sent to its target.
                    message.obj = result;
                    message.sendToTarget();
                }
            }
        });
    }
}
