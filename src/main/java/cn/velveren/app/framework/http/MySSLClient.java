package cn.velveren.app.framework.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * An HTTP client for https addresses, with the system's trust store.
 */
public class MySSLClient {

	public static HttpClient getNewHttpClient() {
		return new DefaultHttpClient();
	}
}
