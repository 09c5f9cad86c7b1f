/*
 * Describes one product property as mapped from JSON: its name and value text, the DisplayPic and
 * PropertyShowType ints, an ImageUrl string, a Base64Url string, and a product sysno and code.
 * Every accessor only reads or writes its field, and an unset instance holds null strings and 0
 * ints.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ProductPropertyInfo implements Serializable {

    private static final long serialVersionUID = -7892233960770958142L;

    /**
     * Three values: 0, 1 and -1. The class itself does not apply them to any of its fields.
     */
    public static final int PROPERTY_NORMAL = 0;
    public static final int PROPERTY_CURRENT = 1;
    public static final int PROPERTY_NOTEXSIT = -1;

    /**
     * Kept as the raw string from the key Base64Url; nothing in this class decodes it.
     */
    @SerializedName("Base64Url")
    private String base64Url;

    @SerializedName("PropertyName")
    private String propertyName;

    /**
     * DisplayPic and PropertyShowType are plain ints with no range check here; any value from the
     * source is stored unchanged.
     */
    @SerializedName("DisplayPic")
    private int displayPic;

    @SerializedName("PropertyValue")
    private String propertyValue;

    @SerializedName("PropertyShowType")
    private int propertyShowType;

    @SerializedName("ImageUrl")
    private String imageUrl;

    /**
     * The key here is ProductSysno with a lowercase n, unlike ProductSysNo in
     * ProductPersonalPropertyInfo.
     */
    @SerializedName("ProductSysno")
    private int productSysno;

    @SerializedName("ProductCode")
    private String productCode;

    public String getBase64Url() {
        return base64Url;
    }

    public void setBase64Url(String base64Url) {
        this.base64Url = base64Url;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public int getDisplayPic() {
        return displayPic;
    }

    public void setDisplayPic(int displayPic) {
        this.displayPic = displayPic;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public int getPropertyShowType() {
        return propertyShowType;
    }

    public void setPropertyShowType(int propertyShowType) {
        this.propertyShowType = propertyShowType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getProductSysno() {
        return productSysno;
    }

    public void setProductSysno(int productSysno) {
        this.productSysno = productSysno;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

}
