package com.mivilor.main.core.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** JSON laid out on lines for the log. */
public final class JsonPrinter {
    private JsonPrinter() {
    }

    /** The JSON indented by the given string's length a level; text that is no JSON stays as it is. */
    public static String formatJson(String json, String indent) {
        int spaces = indent == null ? 0 : indent.length();
        try {
            String t = json == null ? "" : json.trim();
            if (t.startsWith("{")) {
                return new JSONObject(t).toString(spaces);
            }
            if (t.startsWith("[")) {
                return new JSONArray(t).toString(spaces);
            }
        } catch (JSONException e) {
            return json;
        }
        return json;
    }
}
