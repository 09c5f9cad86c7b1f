/*
 * Holds one product consultation read from JSON, each field tied to its JSON key by SerializedName
 * and exposed through plain setters and getters that store and return references without checks or
 * copies. Replies appear as two lists of ProductConsultReplyInfo and also as two single reply
 * objects. The customer appears both as a CustomerInfo object and as a bare number. The string
 * constants give the codes expected in the status and type fields.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.entity.myaccount.CustomerInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

/**
 * Int fields missing from the JSON stay at 0 and object fields stay null, so callers check for
 * null before walking the reply lists or reading the single replies.
 */
public class ProductConsultItemInfo {
	
	@SerializedName("SysNo")
	private int mSysNo;
	
	@SerializedName("ProductSysNo")
	private int mProductSysNo;
	
	@SerializedName("ProductName")
	private String mProductName;
	
	@SerializedName("ProductCode")
	private String mProductCode;
	
	@SerializedName("Customer")
	private CustomerInfo mCustomer;
	
	@SerializedName("Content")
	private String mContent;
	
	@SerializedName("Status")
	private String mStatus;
	
	@SerializedName("Type")
	private String mType;
	
	/**
	 * The count is stored as sent and never derived from mReplyList or mPagedReplyList, so it can
	 * differ from either list's size.
	 */
	@SerializedName("ReplyCount")
	private int mReplyCount;
	
	/**
	 * Kept as raw text; no date parsing happens in this class.
	 */
	@SerializedName("InDate")
	private String mInDate;
	
	@SerializedName("ReplyList")
	private List<ProductConsultReplyInfo> mReplyList;
	
	@SerializedName("PagedReplyList")
	private List<ProductConsultReplyInfo> mPagedReplyList;
	
	@SerializedName("ManufactureReply")
	private ProductConsultReplyInfo mManufactureReply;
	
	@SerializedName("NeweggReply")
	private ProductConsultReplyInfo mNeweggReply;
	
	/**
	 * Set independently of mCustomer; nothing here keeps this number and the customer object in
	 * step.
	 */
	@SerializedName("CustomerSysNo")
	private int mCustomerSysNo;
	
	/* Const for Status */
	/** approved */
	public static final String CONSULT_STATUS_APPROVED = "A";
	/** open / not approved */
	public static final String CONSULT_STATUS_OPEN = "O";
	
	/* Const for Consult Type */
	/** all */
	public static final String CONSULT_TYPE_ALL = " ";
	/** product(default) */
	public static final String CONSULT_TYPE_PRODUCT = "D";
	/** invoice */
	public static final String CONSULT_TYPE_INVOICE = "W";
	/** gift */
	public static final String CONSULT_TYPE_GIFT = "A";
	/** frequency */
	public static final String CONSULT_TYPE_FREQUENCY = "Q";
	/** transport */
	public static final String CONSULT_TYPE_TRANSPORT = "S";
	/** pay */
	public static final String CONSULT_TYPE_PAY = "P";
	

	public void setSysNo(int sysNo) {
		this.mSysNo = sysNo;
	}

	public int getSysNo() {
		return mSysNo;
	}

	public void setProductSysNo(int productSysNo) {
		this.mProductSysNo = productSysNo;
	}

	public int getProductSysNo() {
		return mProductSysNo;
	}

	public void setProductName(String productName) {
		this.mProductName = productName;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductCode(String productCode) {
		this.mProductCode = productCode;
	}

	public String getProductCode() {
		return mProductCode;
	}

	public void setCustomer(CustomerInfo customer) {
		this.mCustomer = customer;
	}

	public CustomerInfo getCustomer() {
		return mCustomer;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public String getContent() {
		return mContent;
	}

	/**
	 * Status and type codes overlap: "A" means approved as a status but gift as a type, so compare
	 * getStatus() only with the CONSULT_STATUS constants and getType() only with the CONSULT_TYPE
	 * ones.
	 */
	public void setStatus(String status) {
		this.mStatus = status;
	}

	public String getStatus() {
		return mStatus;
	}

	/**
	 * CONSULT_TYPE_ALL is a single space, not an empty string, so a type set to "" does not equal
	 * it.
	 */
	public void setType(String type) {
		this.mType = type;
	}

	public String getType() {
		return mType;
	}

	public void setReplyCount(int replyCount) {
		this.mReplyCount = replyCount;
	}

	public int getReplyCount() {
		return mReplyCount;
	}

	public void setInDate(String inDate) {
		this.mInDate = inDate;
	}

	public String getInDate() {
		return mInDate;
	}

	/**
	 * The caller's list is stored as given, so later changes to that list show through
	 * getReplyList().
	 */
	public void setReplyList(List<ProductConsultReplyInfo> replyList) {
		this.mReplyList = replyList;
	}

	public List<ProductConsultReplyInfo> getReplyList() {
		return mReplyList;
	}

	public void setPagedReplyList(List<ProductConsultReplyInfo> pagedReplyList) {
		this.mPagedReplyList = pagedReplyList;
	}

	public List<ProductConsultReplyInfo> getPagedReplyList() {
		return mPagedReplyList;
	}

	public void setManufactureReply(ProductConsultReplyInfo manufactureReply) {
		this.mManufactureReply = manufactureReply;
	}

	public ProductConsultReplyInfo getManufactureReply() {
		return mManufactureReply;
	}

	public void setNeweggReply(ProductConsultReplyInfo neweggReply) {
		this.mNeweggReply = neweggReply;
	}

	public ProductConsultReplyInfo getNeweggReply() {
		return mNeweggReply;
	}

	public void setCustomerSysNo(int customerSysNo) {
		this.mCustomerSysNo = customerSysNo;
	}

	public int getCustomerSysNo() {
		return mCustomerSysNo;
	}
}
