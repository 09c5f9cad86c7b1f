/*
 * Creates requests by response format. newRequest wraps the parser matching the type code in a
 * RequestWraper and returns null for any other code, for example 4.
 */
package com.mivilor.main.core.net.request;

public class RequestFactory {
	private static RequestFactory factory;

	public static int JSON = 1;

	public static int GSON = 2;

	public static int BYTES = 3;

	public static int STRING = 5;

	private RequestFactory() {
	}

	public static RequestFactory getInstance() {
		// Lazily created with double-checked locking; newRequest is static and does not need this
		// instance.
		if (factory == null) {
			synchronized (RequestFactory.class) {
				if (factory == null)
					factory = new RequestFactory();
			}
		}
		return factory;
	}

	public static Request newRequest(int apiType) {
		if (apiType == GSON) {
			return new RequestWraper(new $GsonParser());

		} else if (apiType == JSON) {
			return new RequestWraper(new $JSONObjectParser());

		} else if (apiType == BYTES) {
			return new RequestWraper(new $BytesParser());

		} else if (apiType == STRING) {
			return new RequestWraper(new $StringParser());

		}
		return null;
	}

}
