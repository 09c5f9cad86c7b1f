package com.mivilor.main.sam.myclub.server;

/**
 * Stand-in for the Baidu push server API wrapper, which is not served here (push is a plain stand-in):
 * it keeps the method and keys it is built with and sends nothing.
 */
public class BaiduPush {
	private final String httpMethod;
	private final String secretKey;
	private final String apiKey;

	public BaiduPush(String httpMethod, String secretKey, String apiKey) {
		this.httpMethod = httpMethod;
		this.secretKey = secretKey;
		this.apiKey = apiKey;
	}
}
