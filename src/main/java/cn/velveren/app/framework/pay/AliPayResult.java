package cn.velveren.app.framework.pay;

/**
 * Reads Alipay's answer "resultStatus={...};memo={...};result={...}": getResult() tells its status
 * in words (9000 done, 6001 left by the user, 4000 failed).
 */
public class AliPayResult {
	private final String mResultStatus;

	public AliPayResult(String result) {
		mResultStatus = value(result, "resultStatus");
	}

	private static String value(String text, String key) {
		if (text == null) {
			return null;
		}
		int start = text.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = text.indexOf('}', start);
		return end < 0 ? null : text.substring(start, end);
	}

	public String getResult() {
		if ("9000".equals(mResultStatus)) {
			return "操作成功";
		} else if ("6001".equals(mResultStatus)) {
			return "用户中途取消";
		}
		return "支付失败";
	}
}
