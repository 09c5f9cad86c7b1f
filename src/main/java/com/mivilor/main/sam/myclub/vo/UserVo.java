/*
 * A serializable bean holding an end user's profile fields: name, numeric id, picture, two
 * phone-number fields and email, each read and written through a plain getter and setter.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class UserVo implements Serializable{
	private static final long serialVersionUID = 1L;
	 private String endUserName;     //客户的用户名
	 /**
	  * The id is a primitive long defaulting to 0, so an unset id cannot be told from a real zero;
	  * every String field defaults to null instead.
	  */
	 private long id;  //客户的ID
	 private String endUserPic;  //客户的用户图像
	 private String mobile;  //客户的手机号码
	 /**
	  * mobile and validMobilePhoneNum are independent fields with separate setters, and nothing
	  * here keeps them in step.
	  */
	 private String validMobilePhoneNum;  //客户的有效手机号码
	 private String endUserEmail;  //用户的邮箱名
	 
	public String getEndUserName() {
		return endUserName;
	}
	public void setEndUserName(String endUserName) {
		this.endUserName = endUserName;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getEndUserPic() {
		return endUserPic;
	}
	public void setEndUserPic(String endUserPic) {
		this.endUserPic = endUserPic;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getValidMobilePhoneNum() {
		return validMobilePhoneNum;
	}
	public void setValidMobilePhoneNum(String validMobilePhoneNum) {
		this.validMobilePhoneNum = validMobilePhoneNum;
	}
	public String getEndUserEmail() {
		return endUserEmail;
	}
	public void setEndUserEmail(String endUserEmail) {
		this.endUserEmail = endUserEmail;
	}
	
	 
	 
}
