/*
 * Builds the parts of an outgoing request: a two-key map of method name and Gson-serialized body,
 * query strings appended to a URL, form entities, and the header map with user agent, client info,
 * location ids and a user token that can be AES-encrypted. secureParams adds signing fields and an
 * MD5 signature over the lower-cased, key-sorted parameters plus the signature key from Settings,
 * so the map must be complete before it is signed. Other helpers RSA-encrypt text with an embedded
 * public key and Base64 it, parse query strings back into maps, and read one query parameter from
 * a URL. All members are static and hold no state.
 */
package com.mivilor.main.core.net.request;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.ClientInfo;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.secure.AESUtil;
import com.mivilor.main.core.secure.Base64Encoder;
import com.mivilor.main.core.secure.DigestUtil;
import com.mivilor.main.core.secure.RSA;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class ParamHelper {
    /**
     * Key under which toMap stores the method name; METHOD_BODY is the key for the body string.
     */
    public static final String METHOD_NAME = "methodName";

    public static final String METHOD_BODY = "methodBody";

    private ParamHelper() {
    }

    /**
     * 将json对象封装到请求对象中
     * 
     * @param methodName
     * @param methodBody
     * @return
     */
    public static HashMap<String, Object> jsonParam(String methodName, Object methodBody) {
        // A null body becomes an empty string rather than the JSON text null, so the map always
        // carries both keys.
        return (methodBody == null) ? toMap(methodName, "") : toMap(methodName, DataHelper.gson.toJson(methodBody));
    }

    /**
     * @param methodName
     * @param methodContent
     * @return
     */
    private static HashMap<String, Object> toMap(String methodName, String methodContent) {
        final HashMap<String, Object> param = new HashMap<String, Object>();
        param.put(ParamHelper.METHOD_NAME, methodName);
        param.put(ParamHelper.METHOD_BODY, methodContent);
        return param;
    }

    /**
     * 将相关参数添加到URL中
     * 
     * @param url
     * @param requsetParamMap
     * @return
     */
    public static String attachParamToUrl(String url, HashMap<String, Object> requsetParamMap) {
        // A null or empty URL yields an empty string without looking at the map.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        final StringBuilder stringBuffer = mapToString(requsetParamMap);

        // A null or empty map gives an empty builder, so the URL comes back unchanged. Otherwise
        // the separator depends on the URL: nothing if it ends in '?', '&' if it has '?'
        // elsewhere, '?' if it has none. For "page?x=1" and {k: "a b"} the result is
        // "page?x=1&k=a+b".
        if (stringBuffer.length() > 0) {
            final int queryFlagIndex = url.indexOf("?");
            if (queryFlagIndex == (url.length() - 1)) {// ?号位于URL末尾,直接在?号后面拼参数
                stringBuffer.insert(0, url);
            } else if (queryFlagIndex != -1) {
                stringBuffer.insert(0, "&").insert(0, url);
            } else {
                stringBuffer.insert(0, "?").insert(0, url);
            }
            url = stringBuffer.toString();
        }
        return url;
    }

    /**
     * Map转换成String
     * 
     * @param requsetParamMap
     * @return
     */
    private static StringBuilder mapToString(HashMap<String, Object> requsetParamMap) {
        final StringBuilder paramContainer = new StringBuilder();

        if (requsetParamMap != null) {
            final Set<Map.Entry<String, Object>> entrys = requsetParamMap.entrySet();
            final Iterator<Map.Entry<String, Object>> itor = entrys.iterator();
            try {
                // Each pair is written with a leading '&', and the first '&' is removed after the
                // loop. Keys are added as they are, values are UTF-8 URL-encoded, and a null value
                // gives an empty one, so {a: null} becomes "a=". Pair order follows HashMap
                // iteration, which is unspecified.
                while (itor.hasNext()) {
                    final Map.Entry<String, Object> enty = itor.next();
                    paramContainer.append('&');
                    paramContainer.append(enty.getKey());
                    paramContainer.append('=');
                    paramContainer.append((enty.getValue() == null) ? ""
                            : URLEncoder.encode(enty.getValue().toString(), "UTF-8"));
                }
            } catch (final UnsupportedEncodingException e) {
                // If encoding throws, the loop stops and the pairs appended so far are kept.
                Lg.printException("error ParamHelper.mapToString", e);
            }

            if (paramContainer.length() > 0) {
                paramContainer.deleteCharAt(0);
            }
        }

        return paramContainer;
    }

    /**
     * 将字符串参数转换成Map
     * 
     * @param reqeustParamString
     * @return
     */
    public static HashMap<String, Object> stringToMap(String reqeustParamString) {
        // Returns null for null or empty input, otherwise a new map.
        HashMap<String, Object> param = null;
        if (!TextUtils.isEmpty(reqeustParamString)) {
            param = new HashMap<String, Object>();
            // Pairs are split on '&' and then on '='. A pair is kept only when the second piece
            // exists and is non-empty, and that piece is URL-decoded, so "a=1&b=&c" yields only a
            // mapped to "1". A repeated key keeps its last value.
            final String[] keyValues = reqeustParamString.split("&");
            for (final String keyValue : keyValues) {
                final String[] _keyValue = keyValue.split("=");
                if (_keyValue.length > 1) {
                    try {
                        param.put(_keyValue[0], URLDecoder.decode(_keyValue[1], "UTF-8"));
                    } catch (final UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return param;
    }

    /**
     * 将hashmap参数用UrlEncodeForm编码
     * 
     * @param methodBody
     * @return
     */
    public static UrlEncodedFormEntity paramToEntry(HashMap<String, Object> methodBody) {

        UrlEncodedFormEntity entity = null;

        // A null map gives a null entity, and so does an encoding failure below.
        if (null == methodBody) {

            return entity;
        }

        final List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();

        final Iterator<Map.Entry<String, Object>> iter = methodBody.entrySet().iterator();

        while (iter.hasNext()) {
            final Map.Entry<String, Object> entry = iter.next();
            // Null values are sent as empty strings; other values use toString().
            paramList.add(new BasicNameValuePair(entry.getKey(), (entry.getValue() == null) ? "" : entry.getValue()
                    .toString()));
        }

        try {
            entity = new UrlEncodedFormEntity(paramList, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            Lg.printException("error ParamHelper.paramToEntry", e);
        }

        return entity;
    }

    /**
     * 获取请求头信息
     * 
     * @return
     */
    public static HashMap<String, String> getRequestHeader(String userToken) {
    	// This overload always asks for the token to be encrypted.
    	return getRequestHeader(userToken, true);
    }
    public static HashMap<String, String> getRequestHeader(String userToken,boolean isEncryptUt) {
        // The userToken header value is null when the token is null or empty (see encodeToken).
        // provinceId and cityId are read from Settings on every call.
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", generateUserAgent());
        headers.put("clientInfo", AppContext.getClientInfo().toString());
        headers.put("userToken", encodeToken(userToken,isEncryptUt));
        headers.put("provinceId", String.valueOf(Settings.getProvinceId()));
        headers.put("cityId", String.valueOf(Settings.getCityId()));
        return headers;
    }

    /**
     * 生成user-agent
     * 
     * @return
     */
    private static String generateUserAgent() {
        final ClientInfo clientInfo = AppContext.getClientInfo();
        StringBuilder userAgent = new StringBuilder();
        // Result has the form "<fixed prefix>-<app version>-(<device model>; android <release>)".
        userAgent.append("shop-android-OneStore4Android-")
                .append(clientInfo.getClientAppVersion()).append("-(").append(Build.MODEL).append("; ")
                .append("android ").append(Build.VERSION.RELEASE).append(')');
        return userAgent.toString();
    }

    /**
     * 对登录token进行AES加密并Base64编码
     * 
     * @param userToken
     * @param isEncryptUt
     * 
     * @return
     */
    private static String encodeToken(String userToken, boolean isEncryptUt) {
        String secToken = userToken;
        // A null or empty token becomes null. With isEncryptUt false the token passes through
        // unchanged. Otherwise "token::time" is AES-encrypted with the signature key and
        // Base64-encoded, so the same token encodes differently as the system time changes.
        if (!TextUtils.isEmpty(userToken)) {
        	if(isEncryptUt){
	            final StringBuilder sb = new StringBuilder();
	            sb.append(userToken).append("::").append(AppContext.getSystemTime());
	            secToken = Base64Encoder.encodeToString(AESUtil.encrypt(sb.toString(), Settings.getSignatureKey()));
        	}
        } else {
            secToken = null;
        }
        return secToken;
    }

    /**
     * Returns a new map, so the caller's map is copied and left unmodified. It adds
     * signature_method "md5", timestamp (system time divided by 1000) and trader, replacing any
     * caller values under those keys. The signature is put last because getSignature hashes every
     * entry present at that point.
     */
    public static HashMap<String, Object> secureParams(HashMap<String, Object> params) {
        String sec = "md5";
        String secret = Settings.getSignatureKey();
        HashMap<String, Object> secParams = new HashMap<String, Object>();
        if (params != null) {
        	secParams.putAll(params);
        }
        secParams.put("signature_method", sec);
        secParams.put("timestamp", (AppContext.getSystemTime() / 1000L));
        secParams.put("trader", AppContext.getClientInfo().getTraderName());
        String signature = getSignature(secParams, secret, sec);
        secParams.put("signature", signature);
        return secParams;
    }

    /**
     * Each key is lower-cased and the entries sorted by key, then joined as key=value with no
     * separators, and the secret is appended. Only secType "md5" is hashed to hex; any other value
     * returns the base string itself. For {B: 2, a: 1} and secret s the hashed text is "a=1b=2s".
     * Keys that match after lower-casing collapse into one entry.
     */
    private static String getSignature(HashMap<String, Object> params,
            String secret, String secType) {
        TreeMap<String, String> sortedMap = new TreeMap<String, String>();
        Iterator<Map.Entry<String, Object>> itr = params.entrySet().iterator();
        while (itr.hasNext()) {
            final Map.Entry<String, Object> item = itr.next();
            String s = (item.getValue() == null) ? "" : item.getValue().toString();
            sortedMap.put(item.getKey().toLowerCase(Locale.US), s);
        }

        Set<Map.Entry<String, String>> entrys = sortedMap.entrySet();

        StringBuilder basestring = new StringBuilder();

        for (Map.Entry<String, String> param : entrys) {
            basestring.append(param.getKey()).append("=")
                    .append(param.getValue());
        }
        basestring.append(secret);
        return ("md5".equals(secType))?DigestUtil.md5Hex(basestring.toString()):basestring.toString();
    }

    public static String[] getSecureUserNamePwd(String userName, String password) {
        // Name and password are encrypted separately with the embedded RSA public key, and each is
        // Base64-encoded. A failure on one leaves that element as an empty string while the other
        // is still tried. The bytes come from the platform default charset.
        String secAccount = "";
        try {
            secAccount = Base64Encoder.encodeToString(RSA.encryptByPublicKey(userName.getBytes(), "MIGfMA0GCSvJXVz2FIDZYVMEX6KRWKCJfKVKfCIKAZ5ykhvipm+6h9Nsq7cO9kdrjZxKDzWOKJG+2Z+mDHzyke+Jgcdlj3C88yqrPgokK7AX3JGBn+WDaIKU2Mz52bZhPtDQvtoy8w2ceJwkWygY6O7eIkM59/kWvLWS+EE4gMVdu74Ew13fHckg+7kI55XqUVV8mf3KiSn9u8dNePYCSSLU"));
        } catch (Exception e) {
            Lg.printException("error ParamHelper.getSecureUserNamePwd", e);
        }
        String secPwd = "";
        try {
            secPwd = Base64Encoder.encodeToString(RSA.encryptByPublicKey(password.getBytes(), "MIGfMA0GCSvJXVz2FIDZYVMEX6KRWKCJfKVKfCIKAZ5ykhvipm+6h9Nsq7cO9kdrjZxKDzWOKJG+2Z+mDHzyke+Jgcdlj3C88yqrPgokK7AX3JGBn+WDaIKU2Mz52bZhPtDQvtoy8w2ceJwkWygY6O7eIkM59/kWvLWS+EE4gMVdu74Ew13fHckg+7kI55XqUVV8mf3KiSn9u8dNePYCSSLU"));
        } catch (Exception e) {
            Lg.printException("error ParamHelper.getSecureUserNamePwd", e);
        }
        return new String[] { secAccount, secPwd };
    }
    
    /**
     * Applies the same RSA and Base64 encoding as getSecureUserNamePwd to one string, returning an
     * empty string if it fails.
     */
    public static String getSecureText(String text){
    	String secText = "";
    	try {
    		secText = Base64Encoder.encodeToString(RSA.encryptByPublicKey(text.getBytes(), "MIGfMA0GCSvJXVz2FIDZYVMEX6KRWKCJfKVKfCIKAZ5ykhvipm+6h9Nsq7cO9kdrjZxKDzWOKJG+2Z+mDHzyke+Jgcdlj3C88yqrPgokK7AX3JGBn+WDaIKU2Mz52bZhPtDQvtoy8w2ceJwkWygY6O7eIkM59/kWvLWS+EE4gMVdu74Ew13fHckg+7kI55XqUVV8mf3KiSn9u8dNePYCSSLU"));
    	} catch (Exception e) {
    		Lg.printException("error ParamHelper.getSecureText", e);
    	}
		return secText;
    }
    /**
	 * UrlQuery中获取参数
	 * */
	public static String getParameters(String url, String parameters) {
		// Returns the decoded value of the named query parameter, or null when the URL lacks it.
		// If parsing throws, the empty string is kept.
		String params = "";
		try {
			Uri uri = Uri.parse(url);
			params = uri.getQueryParameter(parameters);
		} catch (Exception e) {
		}
		return params;
	}
}
