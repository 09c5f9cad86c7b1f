package cn.velveren.app.framework.http;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * The answer to a BetterHttpRequest: its status code and its body, read once as UTF-8 text.
 */
public class BetterHttpResponse {
	private final HttpResponse mResponse;
	private String mBody;

	public BetterHttpResponse(HttpResponse response) throws IOException {
		mResponse = response;
		mBody = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public int getStatusCode() {
		return mResponse.getStatusLine().getStatusCode();
	}

	public String getResponseBodyAsString() {
		return mBody;
	}

	public HttpResponse unwrap() {
		return mResponse;
	}
}
