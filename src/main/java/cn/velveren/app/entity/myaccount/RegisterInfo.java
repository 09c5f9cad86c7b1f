/*
 * Base registration data: customer code, email, password and registration type, each mapped to a
 * JSON key, plus a FromIp value. PersonalMemberRegisterInfo extends it, so these fields travel
 * with every personal registration.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * 类RegisterInfo的实现描述：注册信息
 */
public class RegisterInfo implements Serializable {
	/** 客户编码 */
	@SerializedName("CustomerCode")
	private String CustomerCode;
	/** 邮箱 */
	@SerializedName("Email")
	private String Email;
	/** 密码 */
	@SerializedName("Password")
	private String Password;
	/** 注册类型 */
	@SerializedName("Type")
	private String Type;
	
	private String FromIp;

	public String getCustomerCode() {
		return CustomerCode;
	}

	public void setCustomerCode(String customerCode) {
		CustomerCode = customerCode;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getFromIp() {
		return FromIp;
	}

	public void setFromIp(String fromIp) {
		FromIp = fromIp;
	}

	/**
	 * Its position at the end does not matter to Java serialization, but changing the value makes
	 * previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = -2027689375423993795L;
}
