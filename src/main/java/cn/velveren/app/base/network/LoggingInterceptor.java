/*
 * Intercepts each OkHttp call to log it: it gathers POST or PUT parameters, times chain.proceed,
 * and reads up to 1 MiB of the response through peekBody. Debug builds log the method, URL,
 * headers, parameters, elapsed milliseconds and the body formatted by JsonFormatter. Other builds
 * log only for URLs outside one fixed host prefix, and then just the body's requestId and how long
 * parsing the JSON took. Any exception is logged, then either rethrown or answered by returning
 * the response or proceeding with the request.
 */
package cn.velveren.app.base.network;

import android.text.TextUtils;

import com.tencent.srmsdk.logutil.LogUtil;

import java.io.IOException;
import java.util.Locale;

import cn.velveren.app.base.device.StartupFlags;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        ResponseBody body = null;
        Response response = null;
        // Set to true just before chain.proceed, so the catch block can tell an exception from the
        // real call, which is rethrown, from one raised while gathering parameters, after which
        // the request is still sent.
        boolean proceeded = false;
        try {
            Request request = chain.request();
            long t1 = System.nanoTime();
            String httpMethod = request.method();
            StringBuilder paramBuilder = new StringBuilder();
            if ("POST".equals(httpMethod)) {
                // Form bodies are logged as name=value pairs, each followed by a comma; any other
                // body is written into a Buffer and read back as UTF-8. PUT is handled the same
                // way, and other methods log no parameters.
                if (request.body() instanceof FormBody) {
                    FormBody params = (FormBody) request.body();
                    if (params != null) {
                        int size = params.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                paramBuilder.append(params.name(i)).append("=").append(params.value(i)).append(",");
                            }
                        }
                    }
                } else {
                    RequestBody requestBody = request.body();
                    Buffer buffer = new Buffer();
                    if (requestBody != null) {
                        try {
                            requestBody.writeTo(buffer);
                            paramBuilder.append(buffer.readUtf8());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("PUT".equals(httpMethod)) {
                if (request.body() instanceof FormBody) {
                    FormBody params = (FormBody) request.body();
                    if (params != null) {
                        int size = params.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                paramBuilder.append(params.name(i)).append("=").append(params.value(i)).append(",");
                            }
                        }
                    }
                } else {
                    RequestBody requestBody = request.body();
                    Buffer buffer = new Buffer();
                    if (requestBody != null) {
                        try {
                            requestBody.writeTo(buffer);
                            paramBuilder.append(buffer.readUtf8());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            proceeded = true;
            response = chain.proceed(request);
            long t2 = System.nanoTime();
            // 用peekBody读取响应内容，原response的body仍可由调用方读取
            body = response.peekBody(1024l * 1024);
            long duration = t2 - t1;
            // Nanoseconds to milliseconds: 12,345,678 ns becomes 12.345678, printed as 12.3ms by
            // %.1f.
            double time = (double) duration / 1000000d;
            // False only for URLs starting with one fixed host prefix; it is passed to LogUtil.d
            // and decides whether non-debug builds log at all.
            boolean isBusinessRequest = !request.url().toString().startsWith("https://access.zhls.qq.com");
            if (StartupFlags.Companion.isDebug()) {
                StringBuilder builder = new StringBuilder();
                builder.append("---------发起请求--------%n").append("请求方式: %s%n").append("请求接口: %s%n").append("请求头: %s").append("请求参数: %s %n").append("---------接收响应--------%n").append("请求耗时: %.1fms%n").append("响应内容: %s");
                String output = String.format(Locale.CHINA, builder.toString(), httpMethod, request.url(), request.headers(), paramBuilder.toString(), time, JsonFormatter.format(body.string()));
                LogUtil.INSTANCE.d(output, null, null, isBusinessRequest);
            } else if (isBusinessRequest) {
                StringBuilder builder = new StringBuilder();
                builder.append("---------发起请求--------%n").append("请求方式: %s%n").append("请求接口: %s%n").append("响应requestId: %s%n").append("Json对象解析时间: %s%n");
                long duration0 = System.currentTimeMillis();
                // Throws if the body is not a JSON object; the catch then logs the error and
                // returns the response as received.
                JSONObject bodyJson = new JSONObject(body.string());
                long duration1 = System.currentTimeMillis() - duration0;
                if (bodyJson.has("requestId")) {
                    String requestId = bodyJson.optString("requestId");
                    String output = String.format(Locale.CHINA, builder.toString(), httpMethod, request.url(), requestId, duration1);
                    LogUtil.INSTANCE.d(output, null, null, true);
                }
            }

        } catch (Exception e) {
            LogUtil.INSTANCE.e(TextUtils.isEmpty(e.getMessage()) ? "http request:" : "http request:" + e.getMessage());
            // 已拿到响应时不重复发起请求
            if (response == null && proceeded) {
                // Keeps the original type of an unchecked exception or an IOException, and wraps
                // any other checked one, since intercept may only throw IOException.
                if (e instanceof IOException) throw (IOException) e;
                if (e instanceof RuntimeException) throw (RuntimeException) e;
                throw new IOException(e);
            }
            // A non-null response means only the logging failed, so it is returned unchanged;
            // otherwise the call was never made and is made now without logging.
            return response != null ? response : chain.proceed(chain.request());
        } finally {
            if (body != null) {
                try {
                    body.close();
                } catch (Exception e) {
                    LogUtil.INSTANCE.e("http request:" + e.getMessage());
                }
            }
        }
        return response;
    }
}
