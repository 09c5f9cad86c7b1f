package cn.velveren.app.framework.http;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * A JSON request body in UTF-8.
 */
public class JsonEntity extends StringEntity {
	public JsonEntity(String json) {
		super(json, ContentType.create("application/json", "UTF-8"));
	}
}
