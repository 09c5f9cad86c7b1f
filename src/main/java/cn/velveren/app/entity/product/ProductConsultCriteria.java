/*
 * Query parameters for one page of consultations on a product, serialized under keys such as
 * "PageNumber" and "ProductSysNo". Constants 0 and 1 are declared for customerReply, and all
 * fields are public and set directly.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

public class ProductConsultCriteria {
	
	public static final int CUSTOMER_REPLY_EXCLUDE = 0;
	public static final int CUSTOMER_REPLY_INCLUDE = 1;

	@SerializedName("PageNumber")
	public int pageNumber;
	
	@SerializedName("PageSize")
	public int pageSize;
	
	@SerializedName("ProductSysNo")
	public int productSysNo;
	
	@SerializedName("ProductGroupSysNo")
	public int productGroupSysNo;
	
	@SerializedName("ConsultType")
	public String consultType;
	
	@SerializedName("CustomerReply")
	public int customerReply;
}
