/*
 * Defines one gift rule entry: a product number, a promotion number, a count, the product details
 * and an add-on price. Equality and hashing use only the product number, the promotion number and
 * the count. Two definitions that differ only in ProductInfo or PlusBuyPrice therefore count as
 * the same, for example in a HashSet or when List.remove looks one up.
 */
package cn.velveren.app.entity.cart;

import cn.velveren.app.entity.product.ProductInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class GiftItemDefinition implements Serializable
{
    private static final long serialVersionUID = -6314547612024742343L;
    
    @SerializedName("ProductSysNo")
    private int mProductSysNo;
    @SerializedName("PromotionSysNo")
    private int mPromationSysNo;
    @SerializedName("Count")
    private int mCount;
    @SerializedName("ProductInfo")
    private ProductInfo mProductInfo;
	@SerializedName("PlusBuyPrice")
	private double mPlusBuyPrice;    
    
	public void setProductSysNo(int productSysNo)
    {
        mProductSysNo = productSysNo;
    }

    public int getProductSysNo()
    {
        return mProductSysNo;
    }

    public void setPromationSysNo(int promationSysNo)
    {
        mPromationSysNo = promationSysNo;
    }

    public int getPromationSysNo()
    {
        return mPromationSysNo;
    }

    public void setCount(int count)
    {
        mCount = count;
    }

    public int getCount()
    {
        return mCount;
    }

    public void setProductInfo(ProductInfo productInfo)
    {
        mProductInfo = productInfo;
    }

    public ProductInfo getProductInfo()
    {
        return mProductInfo;
    }

	public double getPlusBuyPrice() {
		return mPlusBuyPrice;
	}

	public void setPlusBuyPrice(double plusBuyPrice) {
		this.mPlusBuyPrice = plusBuyPrice;
	}
	
	/**
	 * A subclass instance passes the instanceof test, so it can equal a plain GiftItemDefinition
	 * that has the same three numbers.
	 */
	@Override
	public boolean equals(Object o) {
        if (o != null && o instanceof GiftItemDefinition) {
        	GiftItemDefinition lr = (GiftItemDefinition) o;
        	if (getProductSysNo() == lr.getProductSysNo() 
        			&& getPromationSysNo() == lr.getPromationSysNo() 
        			&& getCount() == lr.getCount()) {
        		return true;
        	}
        }
        return false;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields as equals with the multiply-by-31 pattern, so equal
		// objects get equal hashes. For example, product 5, promotion 2 and count 1 give
		// (5*31+2)*31+1 = 4868. Large values wrap silently in int arithmetic.
		int result = getProductSysNo();
		result = 31 * result + getPromationSysNo();
		result = 31 * result + getCount();
		return result;
	}
}
