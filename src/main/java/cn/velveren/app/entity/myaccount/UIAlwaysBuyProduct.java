/*
 * Describes one product inside a recurring-purchase list. It holds codes and numbers for the
 * product and its list, a title, an image address and price text, plus flags for whether the
 * product was bought, clicked and available. Every field is a plain value with one getter and one
 * setter and no checks.
 */
package cn.velveren.app.entity.myaccount;

import java.io.Serializable;

public class UIAlwaysBuyProduct implements Serializable {
    private static final long serialVersionUID = -4595211711548929662L;
    private boolean IsBuy;
    private String ProductCode;
    private String ImageUrl;
    private String ListName;
    /**
     * The product number is an int while ListSysNo is a String. Matching a product to an
     * UIAlwaysBuyList, whose Sysno is an int, therefore needs a conversion.
     */
    private int ProductSysno;
    private boolean IsProcutClick;
    private boolean IsAvi;
    private String ProductTitle;
    private String ListSysNo;
    /**
     * The price arrives as ready-made text, and no arithmetic is done on it here.
     */
    private String PriceText;
    private int WhetherExistPersonalProperty;

    public int getWhetherExistPersonalProperty() {
        return WhetherExistPersonalProperty;
    }

    public void setWhetherExistPersonalProperty(int whetherExistPersonalProperty) {
        WhetherExistPersonalProperty = whetherExistPersonalProperty;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getListSysNo() {
        return ListSysNo;
    }

    public void setListSysNo(String listSysNo) {
        ListSysNo = listSysNo;
    }

    public int getProductSysno() {
        return ProductSysno;
    }

    public void setProductSysno(int productSysno) {
        ProductSysno = productSysno;
    }

    public String getProductTitle() {
        return ProductTitle;
    }

    public void setProductTitle(String productTitle) {
        ProductTitle = productTitle;
    }

    public String getListName() {
        return ListName;
    }

    public void setListName(String listName) {
        ListName = listName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    /**
     * The boolean getters add an is prefix to names that already start with Is, which gives
     * isIsAvi, isIsBuy and isIsProcutClick.
     */
    public boolean isIsAvi() {
        return IsAvi;
    }

    public void setIsAvi(boolean isAvi) {
        IsAvi = isAvi;
    }

    public boolean isIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(boolean isBuy) {
        IsBuy = isBuy;
    }

    public boolean isIsProcutClick() {
        return IsProcutClick;
    }

    public void setIsProcutClick(boolean isProcutClick) {
        IsProcutClick = isProcutClick;
    }

    public String getPriceText() {
        return PriceText;
    }

    public void setPriceText(String priceText) {
        PriceText = priceText;
    }
}
