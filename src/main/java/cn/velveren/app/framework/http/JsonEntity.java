/*
 * Carries a JSON string as a UTF-8 body whose content type BetterHttp copies into the Content-Type
 * header.
 */
package cn.velveren.app.framework.http;

import org.apache.http.entity.StringEntity;

/**
 * A JSON request body in UTF-8.
 */
public class JsonEntity extends StringEntity {
	public JsonEntity(String json) throws java.io.UnsupportedEncodingException {
		super(json, "UTF-8");
		setContentType("application/json; charset=UTF-8");
	}
}
