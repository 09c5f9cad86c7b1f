package cn.velveren.app.entity;

/**
 * A refusal of the shop's service: its code and its description, which is also the message.
 */
public class BizException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String mCode;
	private final String mDescription;

	public BizException(String code, String description) {
		super(description);
		mCode = code;
		mDescription = description;
	}

	public String getCode() {
		return mCode;
	}

	public String getDescription() {
		return mDescription;
	}
}
