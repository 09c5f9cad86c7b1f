/*
 * Holds one shared Apache HttpClient and wraps GET, POST and DELETE requests in a Request that
 * sends through it. client() builds the client on first use, and setUserAgent, enableGZIPEncoding
 * and updateProxySettings rebuild it at once. The default headers are copied into each request
 * when it is created, so later changes to them only reach newer requests. Request.send reads the
 * whole body into a BetterHttpResponse and re-sends on IOException until its retry count runs out,
 * then throws ConnectException.
 */
package cn.velveren.app.framework.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreProtocolPNames;

import java.io.IOException;
import java.net.ConnectException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The older screens' HTTP client (Apache HttpClient): GET, POST and DELETE requests with the user
 * agent and the default headers set once at start.
 */
public class BetterHttp {
	private static final Map<String, String> DEFAULT_HEADERS = new LinkedHashMap<String, String>();
	private static HttpClient sClient;
	private static String sUserAgent;
	private static boolean sGzip;

	public static void setContext(Context context) {
	}

	public static void setupHttpClient() {
		// The screens send their requests side by side: a pool of connections, not a single one.
		PoolingClientConnectionManager connections = new PoolingClientConnectionManager();
		// PoolingClientConnectionManager allows only 2 connections per route by default, so this
		// raises the limit for one host to 20 requests at once.
		connections.setDefaultMaxPerRoute(20);
		DefaultHttpClient client = new DefaultHttpClient(connections);
		// A null agent leaves the library's default User-Agent in place, so setUserAgent must run
		// first for the custom value to be sent.
		if (sUserAgent != null) {
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, sUserAgent);
		}
		// The new client is published before the old pool is shut down, so a send that calls
		// client() from now on uses the new client, while connections still held in the old pool
		// are closed.
		HttpClient previous = sClient;
		sClient = client;
		if (previous != null) {
			previous.getConnectionManager().shutdown();
		}
	}

	public static void setUserAgent(String userAgent) {
		sUserAgent = userAgent;
		// Each call builds a whole new client and connection pool, even when the agent is
		// unchanged.
		setupHttpClient();
	}

	public static void setDefaultHeader(String name, String value) {
		// A repeated name replaces the earlier value rather than adding a second header. Requests
		// that already exist keep the headers they copied.
		DEFAULT_HEADERS.put(name, value);
	}

	public static void enableGZIPEncoding() {
		sGzip = true;
		setupHttpClient();
	}

	public static void updateProxySettings() {
		setupHttpClient();
	}

	public static BetterHttpRequest get(String url) {
		return new Request(new HttpGet(url));
	}

	public static BetterHttpRequest post(String url, HttpEntity entity) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return new Request(post);
	}

	public static BetterHttpRequest delete(String url) {
		return new Request(new HttpDelete(url));
	}

	/**
	 * Lazy creation: the first send builds the client with whatever user agent is set at that
	 * moment.
	 */
	private static synchronized HttpClient client() {
		if (sClient == null) {
			setupHttpClient();
		}
		return sClient;
	}

	private static final class Request implements BetterHttpRequest {
		private final HttpUriRequest mRequest;
		private int mRetries;

		Request(HttpUriRequest request) {
			mRequest = request;
			for (Map.Entry<String, String> e : DEFAULT_HEADERS.entrySet()) {
				request.addHeader(e.getKey(), e.getValue());
			}
			// Only a request with a body whose entity has a content type gets that type as a
			// header, and a Content-Type already given by the default headers wins. For example, a
			// post with a JsonEntity gets "application/json; charset=UTF-8".
			if (request instanceof HttpEntityEnclosingRequestBase && ((HttpEntityEnclosingRequestBase) request).getEntity() != null
					&& ((HttpEntityEnclosingRequestBase) request).getEntity().getContentType() != null
					&& request.getFirstHeader("Content-Type") == null) {
				request.addHeader(((HttpEntityEnclosingRequestBase) request).getEntity().getContentType());
			}
		}

		public String getRequestUrl() {
			return mRequest.getURI().toString();
		}

		public BetterHttpRequest expecting(Integer... status) {
			return this;
		}

		public BetterHttpRequest withTimeout(int timeout) {
			return this;
		}

		/**
		 * Counts extra attempts after the first, so 0 or a negative value means one try.
		 */
		public BetterHttpRequest retries(int retries) {
			mRetries = retries;
			return this;
		}

		public BetterHttpResponse send() throws ConnectException {
			// With mRetries = 2, attempts 0, 1 and 2 are made, and the third IOException is
			// rethrown.
			for (int attempt = 0;; attempt++) {
				try {
					HttpResponse response = client().execute(mRequest);
					// Reading the body happens inside the try, so a failure while reading it also
					// re-sends the whole request.
					return new BetterHttpResponse(response);
				} catch (IOException e) {
					if (attempt >= mRetries) {
						// String.valueOf turns a null message into "null", and initCause keeps the
						// original IOException reachable.
						ConnectException failure = new ConnectException(String.valueOf(e.getMessage()));
						failure.initCause(e);
						throw failure;
					}
				}
			}
		}

		public HttpUriRequest unwrap() {
			return mRequest;
		}
	}
}
