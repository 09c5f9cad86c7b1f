/*
 * Extends ProductInfo with the fields of a customer's notification entry: customer ID, a company
 * product code, an operation code and a personal-property flag, each mapped to a JSON key. The
 * public constants name the values of the two codes.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.product.ProductInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

public class ProductNotifyItemInfo extends ProductInfo{

	/**
	 * Values for Operation; the field is a plain int and setOperation does not reject other
	 * values.
	 */
	public static final int OPERATION_OUTOFSTOCK = 0;
	public static final int OPERATION_INSTOCK = 1; 	
	
	/**
	 * Values for CompanyProduct; setCompanyProduct does not enforce them.
	 */
	public static final int COMPANY_TYPE_NEWEGG=0;
	public static final int COMPANY_TYPE_AZ=1;	
	
	private static final long serialVersionUID = 2811680921025167115L;
	
	@SerializedName("CustomerID")
	private int CustomerID;
	@SerializedName("CompanyProduct")
	private int CompanyProduct;
	@SerializedName("Operation")
	private int Operation;
	/**
	 * Int flag with no constants for its values in this class; it is 0 until set.
	 */
	@SerializedName("WhetherExistPersonalProperty")
    private int  WhetherExistPersonalProperty;
	
    public int getWhetherExistPersonalProperty() {
        return WhetherExistPersonalProperty;
    }

    public void setWhetherExistPersonalProperty(int whetherExistPersonalProperty) {
        WhetherExistPersonalProperty = whetherExistPersonalProperty;
    }

    public void setCustomerID(int id){
		CustomerID = id;
	}
	
	public int getCustomerID(){
		return CustomerID;
	}
	
	public void setCompanyProduct(int companyProduct){
		CompanyProduct = companyProduct;
	}
	
	public int getCompanyProduct(){
		return CompanyProduct;
	}
	
	public void setOperation(int op){
		Operation = op;
	}
	
	public int getOperation(){
		return Operation;
	}
}
