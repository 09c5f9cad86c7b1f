package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 返回的客户对象
 * 
 * 
 */
public class CustomerInfo implements Serializable {

	/**
	 * Fixed serialVersionUID keeps serialized customer objects readable across field changes.
	 */
	private static final long serialVersionUID = 5205258816146967905L;

	/** id **/
	@SerializedName("ID")
	private String mID;

	/** 客户名 **/
	@SerializedName("Name")
	private String mName;

	/** 客户邮箱 **/
	@SerializedName("Email")
	private String mEmail;

	/** 客户身份(1为个人,0为企业) **/
	@SerializedName("Type")
	private int mType;

	/** 客户有效积分 **/
	@SerializedName("ValidScore")
	private int mValidScore;
	
	
	/**
	 * The score as text, set separately from the int ValidScore. Nothing here keeps the two equal.
	 */
	@SerializedName("ValidScoreText")
	private String mValidScoreText;

	/** 客户有效预付款。暂时先使用 **/
	@SerializedName("ValidPrepay")
	private double mValidPrepay;

	/** 客户头像 **/
	@SerializedName("CustomerImageUrl")
	private String mCustomerImageUrl;

	/** 客户等级 **/
	@SerializedName("Rank")
	private String mRank;

	/** 客户名 **/
	@SerializedName("UserName")
	private String UserName;

	@SerializedName("Birthday")
	private String Birthday;

	/**
	 * Birthday and card expiry are kept as unparsed strings. No format is enforced here.
	 */
	@SerializedName("CardExpireDate")
	private String CardExpireDate;

	/** 客户住址 **/
	@SerializedName("DwellAreaSysNo")
	private String DwellAreaSysNo;

	/** 客户身份证号码 **/
	@SerializedName("IDNumber")
	private String IDNumber;
	
	/** 客户的手机号码 **/
	@SerializedName("CellPhone")
	private String mCellPhone;

	/** 用于设置是否记住密码而本地化信息 **/
	@SerializedName("IsRemember")
	private boolean IsRemember;

	/** 开启AuthenticationKey凭证,手机端验证使用 **/
	@SerializedName("AuthenticationKey")
	private String AuthenticationKey;

	/** 密码，若是客户进行修改，则用此字段传递新密码 **/
	@SerializedName("Password")
	private String Password;

	@SerializedName("Phone")
	private String Phone;

	@SerializedName("DwellZip")
	private String DwellZip;

	/**
	 * Experience score is a String, while ValidScore is an int. Parse it before doing arithmetic.
	 */
	@SerializedName("ExperienceScore")
	private String experienceScore;

	@SerializedName("SamsMemberTypeStr")
	private String SamsMemberTypeStr;

	/*
	 * 是否是素污会员
	 */
	@SerializedName("IsExperience")
	private int IsExperience;

	/*
	 * 客户等级 这里的类型是从几星-几星
	 */
	@SerializedName("CustomerRank")
	private int CustomerRank;

	/*
	 * 邮箱是否确认
	 */
	@SerializedName("IsEmailConfirmed")
	private boolean IsEmailConfirmed;

	/*
	 * 手机是否确认
	 */
	@SerializedName("IsPhoneConfirmed")
	private boolean IsPhoneConfirmed;

	/**
	 * These verify values are held apart from CellPhone and Email and from the IsPhoneConfirmed
	 * and IsEmailConfirmed flags. No code here links them.
	 */
	@SerializedName("VerifyCellPhone")
	private String VerifyCellPhone;

	@SerializedName("VerifyEmail")
	private String VerifyEmail;

	public String getIDNumber() {
		return IDNumber;
	}

	/**
	 * The parameter differs from the field IDNumber only in case. Renaming it to IDNumber would
	 * shadow the field and turn the assignment into a no-op.
	 */
	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	/**
	 * @return the dwellAreaSysNo
	 */
	public String getDwellAreaSysNo() {
		return DwellAreaSysNo;
	}

	public String getSamsMemberTypeStr() {
		return SamsMemberTypeStr;
	}

	public void setSamsMemberTypeStr(String samsMemberTypeStr) {
		SamsMemberTypeStr = samsMemberTypeStr;
	}

	public String getCardExpireDate() {
		return CardExpireDate;
	}

	public void setCardExpireDate(String cardExpireDate) {
		CardExpireDate = cardExpireDate;
	}

	/**
	 * @param dwellAreaSysNo
	 *            the dwellAreaSysNo to set
	 */
	public void setDwellAreaSysNo(String dwellAreaSysNo) {
		DwellAreaSysNo = dwellAreaSysNo;
	}

	/**
	 * @return the dwellZip
	 */
	public String getDwellZip() {
		return DwellZip;
	}

	/**
	 * @param dwellZip
	 *            the dwellZip to set
	 */
	public void setDwellZip(String dwellZip) {
		DwellZip = dwellZip;
	}

	/**
	 * @return the birthday
	 */
	public String getBirthday() {
		return Birthday;
	}

	/**
	 * @param birthday
	 *            the birthday to set
	 */
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	/**
	 * @return the experienceScore
	 */
	public String getExperienceScore() {
		return experienceScore;
	}

	/**
	 * @param experienceScore
	 *            the experienceScore to set
	 */
	public void setExperienceScore(String experienceScore) {
		this.experienceScore = experienceScore;
	}

	/**
	 * 获取客户的ID信息
	 * 
	 * @return the id
	 */
	public String getId() {
		// Returns mID, bound to JSON key "ID". It is a String here, unlike the int ids in other
		// entities.
		return mID;
	}

	/**
	 * 设置客户的ID信息
	 * 
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.mID = id;
	}

	/**
	 * 获取客户的姓名
	 * 
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * 设置客户的姓名
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * 获取客户的邮箱
	 * 
	 * @return the email
	 */
	public String getEmail() {
		return mEmail;
	}

	/**
	 * 设置客户的邮箱
	 * 
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.mEmail = email;
	}

	/**
	 * 获取客户的身份
	 * 
	 * @return the type
	 */
	public int getType() {
		return mType;
	}

	/**
	 * 设置客户的身份
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		// Per the field comment, 1 means personal and 0 means company. An unset type reads 0, so a
		// response lacking Type classes the customer as a company.
		this.mType = type;
	}

	/**
	 * 获取客户的积分
	 * 
	 * @return the validScore
	 */
	public int getValidScore() {
		return mValidScore;
	}

	/**
	 * 设置客户的积分
	 * 
	 * @param validScore
	 *            the validScore to set
	 */
	public void setValidScore(int validScore) {
		this.mValidScore = validScore;
	}
	
	
	

	/**
	 * @return the mValidScoreText
	 */
	public String getmValidScoreText() {
		// Accessor names keep the m prefix, unlike most others in this class.
		return mValidScoreText;
	}

	/**
	 * @param mValidScoreText the mValidScoreText to set
	 */
	public void setmValidScoreText(String mValidScoreText) {
		this.mValidScoreText = mValidScoreText;
	}

	/**
	 * 获取客户的预付款
	 * 
	 * @return the validPrepay
	 */
	public double getValidPrepay() {
		// Prepay is a double, so sums can carry binary rounding error.
		return mValidPrepay;
	}

	/**
	 * 设置客户的预付款
	 * 
	 * @param validPrepay
	 *            the validPrepay to set
	 */
	public void setValidPrepay(double validPrepay) {
		this.mValidPrepay = validPrepay;
	}

	/**
	 * 获取客户的等级
	 * 
	 * @return the memberRank
	 */
	public String getMemberRank() {
		// Returns mRank from JSON key "Rank", a String. This is a different value from the int
		// CustomerRank.
		return mRank;
	}

	/**
	 * 设置客户的等级
	 * 
	 * @param memberRank
	 *            the memberRank to set
	 */
	public void setMemberRank(String memberRank) {
		this.mRank = memberRank;
	}

	/**
	 * 获取客户的头像
	 * 
	 * @return the customerImageUrl
	 */
	public String getCustomerImageUrl() {
		return mCustomerImageUrl;
	}

	/**
	 * 设置客户的头像
	 * 
	 * @param customerImageUrl
	 *            the customerImageUrl to set
	 */
	public void setCustomerImageUrl(String customerImageUrl) {
		this.mCustomerImageUrl = customerImageUrl;
	}
	
	
	/**
	 * @param CellPhone the CellPhone to set
	 */
	public void setCellPhone(String CellPhone) {
		this.mCellPhone = CellPhone;
	}
	
	
	/**
	 * @return the CellPhone
	 */
	public String getCellPhone() {
		return mCellPhone;
	}

	/**
	 * Star-range rank as an int, separate from the String rank returned by getMemberRank.
	 */
	public int getCustomerRank() {
		return CustomerRank;
	}

	public void setCustomerRank(int customerRank) {
		CustomerRank = customerRank;
	}

	/**
	 * Unset confirmation flags read false. The setter is named setIsEmailConfirmed while the
	 * getter is isEmailConfirmed.
	 */
	public boolean isEmailConfirmed() {
		return IsEmailConfirmed;
	}

	public void setIsEmailConfirmed(boolean isEmailConfirmed) {
		IsEmailConfirmed = isEmailConfirmed;
	}

	public boolean isPhoneConfirmed() {
		return IsPhoneConfirmed;
	}

	public void setIsPhoneConfirmed(boolean isPhoneConfirmed) {
		IsPhoneConfirmed = isPhoneConfirmed;
	}

	public String getVerifyCellPhone() {
		return VerifyCellPhone;
	}

	public void setVerifyCellPhone(String verifyCellPhone) {
		VerifyCellPhone = verifyCellPhone;
	}

	public String getVerifyEmail() {
		return VerifyEmail;
	}

	public void setVerifyEmail(String verifyEmail) {
		VerifyEmail = verifyEmail;
	}

	/**
	 * 是否设置了保存密码标识。
	 * 
	 * @return
	 */
	public boolean getIsRemember() {
		// The field is also JSON-bound and not transient, so it travels with the rest of the
		// object when serialized.
		return IsRemember;
	}

	/**
	 * 设置保存密码标识。
	 * 
	 * @param isRemember
	 */
	public void setIsRemember(boolean isRemember) {
		IsRemember = isRemember;
	}

	/** 获取键，凭证 */
	public String getAuthenticationKey() {
		return AuthenticationKey;
	}

	/** 设置键，凭证 */
	public void setAuthenticationKey(String authenticationKey) {
		AuthenticationKey = authenticationKey;
	}

	/** 获取客户登录密码。 */
	public String getPassword() {
		return Password;
	}

	/** 设置客户登录密码。 */
	public void setPassword(String password) {
		Password = password;
	}

	/** 获取客户登录用户名 */
	public String getUserName() {
		return UserName;
	}

	/** 设置客户登录用户名 */
	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Kept as an int, not a boolean. The raw value is returned as received.
	 */
	public int getIsExperience() {
		return IsExperience;
	}

	public void setIsExperience(int isExperience) {
		IsExperience = isExperience;
	}
}
