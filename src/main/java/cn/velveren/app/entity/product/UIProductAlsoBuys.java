/*
 * Holds one product record read from JSON, each field bound by @SerializedName to a key whose
 * spelling can differ from the Java name. The Java name can change without touching the key, but
 * editing an annotation string changes which key fills the field. Every accessor reads or writes
 * exactly one field, with no checks, conversion or derived values. Until set, int fields are 0,
 * boolean fields false and object fields null. Unlike the other entities in this package, the
 * class does not implement Serializable, so it cannot go through Java object streams.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

public class UIProductAlsoBuys {
    /**
     * Category and product name arrive combined in one string; the class stores it as given and
     * never splits it, so any parsing of the parts happens in the caller.
     */
    @SerializedName("OmnitrueCategoryAndProductName")
    private String omnitrueCategoryAndProductName;
    @SerializedName("CategoryName")
    private String categoryName;
    /**
     * Weight is an int, so any unit or scaling is fixed by the sender; ExemptWeight below follows
     * the same rule.
     */
    @SerializedName("Weight")
    private int weight;
    /**
     * The ID key maps to an int, while Code and C3Sysno stay Strings, so code that compares
     * identifiers must not mix the two types.
     */
    @SerializedName("ID")
    private int iD;
    @SerializedName("Code")
    private String code;
    @SerializedName("Title")
    private String title;
    @SerializedName("C3Sysno")
    private String c3Sysno;
    @SerializedName("C3Name")
    private String c3Name;
    @SerializedName("PromotionTitle")
    private String promotionTitle;
    @SerializedName("ImageUrl")
    private String imageUrl;
    /**
     * Price is the only nested object. Its field name starts with a capital letter, unlike the
     * others, and getPrice and setPrice pass the PriceInfo reference straight through.
     */
    @SerializedName("Price")
    private PriceInfo Price;
    @SerializedName("ProductType")
    private int productType;
    @SerializedName("ProductTypeEx")
    private int productTypeEx;
    @SerializedName("ProductStatus")
    private int productStatus;
    @SerializedName("PresentPoint")
    private int presentPoint;
    @SerializedName("PromotionIcon")
    private String promotionIcon;
    @SerializedName("VendorInfo")
    private String vendorInfo;
    @SerializedName("ProductSourceType")
    private String productSourceType;
    @SerializedName("GroupPropertyInfo")
    private String groupPropertyInfo;
    @SerializedName("PersonalProp")
    private String personalProp;
    /**
     * ExistPersonalProperty and WhetherExistPersonalProperty (below) are separate keys bound to
     * separate int fields; setting one leaves the other unchanged.
     */
    @SerializedName("ExistPersonalProperty")
    private int existPersonalProperty;
    @SerializedName("ExemptWeight")
    private int exemptWeight;
    /**
     * IsExemptWeight is a String, not a boolean, and is independent of the int exemptWeight field.
     * Callers must interpret its text themselves and check for null.
     */
    @SerializedName("IsExemptWeight")
    private String isExemptWeight;
    /**
     * ProductQuantity and ProductQuantityEA are two independent counts with no range check; zero
     * or negative values are stored as given.
     */
    @SerializedName("ProductQuantity")
    private int productQuantity;
    @SerializedName("ProductQuantityEA")
    private int productQuantityEA;
    @SerializedName("ManufacturerInfo")
    private String manufacturerInfo;
    /**
     * The boolean getter is isSellbyWeightorEA() while the setter is setIsSellbyWeightorEA, the
     * same getter/setter naming used by the other boolean fields.
     */
    @SerializedName("IsSellbyWeightorEA")
    private boolean isSellbyWeightorEA;
    @SerializedName("ProductDescLong")
    private String productDescLong;
    @SerializedName("OnLineQty")
    private int onLineQty;
    /**
     * The JSON key is InventoryCanBuy without an Is prefix, while the field and its accessors add
     * one. Match payloads against the annotation, not the getter name; CanBuy below works the same
     * way.
     */
    @SerializedName("InventoryCanBuy")
    private boolean isInventoryCanBuy;
    @SerializedName("CanBuy")
    private boolean isCanBuy;
    @SerializedName("IsCommented")
    private boolean isCommented;
    /**
     * CommentDate is kept as raw text with no parsing, so its format is whatever the sender
     * supplies.
     */
    @SerializedName("CommentDate")
    private String commentDate;
    @SerializedName("IsProductNameHaveLink")
    private boolean isProductNameHaveLink;
    @SerializedName("WhetherExistPersonalProperty")
    private int whetherExistPersonalProperty;
    @SerializedName("IsVideo")
    private boolean isVideo;
    /**
     * The key, underscores included, must match the payload exactly for the field to be filled.
     */
    @SerializedName("Last4WksSales_qty_byclub")
    private int last4WksSales_qty_byclub;
    @SerializedName("IsSevenDay")
    private boolean isSevenDay;

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Boolean getters use the is prefix while setters are named setIs..., so JavaBean tools see
     * the setter as a different property (for example isVideo) from the getter (video).
     */
    public boolean isVideo() {
        return this.isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public int getLast4WksSales_qty_byclub() {
        return this.last4WksSales_qty_byclub;
    }

    public void setLast4WksSales_qty_byclub(int last4WksSales_qty_byclub) {
        this.last4WksSales_qty_byclub = last4WksSales_qty_byclub;
    }

    public String getOmnitrueCategoryAndProductName() {
        return this.omnitrueCategoryAndProductName;
    }

    public void setOmnitrueCategoryAndProductName(String omnitrueCategoryAndProductName) {
        this.omnitrueCategoryAndProductName = omnitrueCategoryAndProductName;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * The lowercase i in getiD and setiD follows the field name, so tools that derive property
     * names from accessors see it under that spelling.
     */
    public int getiD() {
        return this.iD;
    }

    public void setiD(int iD) {
        this.iD = iD;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getC3Sysno() {
        return this.c3Sysno;
    }

    public void setC3Sysno(String c3Sysno) {
        this.c3Sysno = c3Sysno;
    }

    public String getC3Name() {
        return this.c3Name;
    }

    public void setC3Name(String c3Name) {
        this.c3Name = c3Name;
    }

    public String getPromotionTitle() {
        return this.promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * This returns the stored PriceInfo itself, so changing that object also changes this record.
     */
    public PriceInfo getPrice() {
        return this.Price;
    }

    public void setPrice(PriceInfo price) {
        this.Price = price;
    }

    public int getProductType() {
        return this.productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductTypeEx() {
        return this.productTypeEx;
    }

    public void setProductTypeEx(int productTypeEx) {
        this.productTypeEx = productTypeEx;
    }

    public int getProductStatus() {
        return this.productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public int getPresentPoint() {
        return this.presentPoint;
    }

    public void setPresentPoint(int presentPoint) {
        this.presentPoint = presentPoint;
    }

    public String getPromotionIcon() {
        return this.promotionIcon;
    }

    public void setPromotionIcon(String promotionIcon) {
        this.promotionIcon = promotionIcon;
    }

    public String getVendorInfo() {
        return this.vendorInfo;
    }

    public void setVendorInfo(String vendorInfo) {
        this.vendorInfo = vendorInfo;
    }

    public String getProductSourceType() {
        return this.productSourceType;
    }

    public void setProductSourceType(String productSourceType) {
        this.productSourceType = productSourceType;
    }

    public String getGroupPropertyInfo() {
        return this.groupPropertyInfo;
    }

    public void setGroupPropertyInfo(String groupPropertyInfo) {
        this.groupPropertyInfo = groupPropertyInfo;
    }

    public String getPersonalProp() {
        return this.personalProp;
    }

    public void setPersonalProp(String personalProp) {
        this.personalProp = personalProp;
    }

    public int getExistPersonalProperty() {
        return this.existPersonalProperty;
    }

    public void setExistPersonalProperty(int existPersonalProperty) {
        this.existPersonalProperty = existPersonalProperty;
    }

    public int getExemptWeight() {
        return this.exemptWeight;
    }

    public void setExemptWeight(int exemptWeight) {
        this.exemptWeight = exemptWeight;
    }

    /**
     * Unlike the boolean is... getters, this one returns the String field, which can be null.
     */
    public String getIsExemptWeight() {
        return this.isExemptWeight;
    }

    public void setIsExemptWeight(String isExemptWeight) {
        this.isExemptWeight = isExemptWeight;
    }

    public int getProductQuantity() {
        return this.productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public int getProductQuantityEA() {
        return this.productQuantityEA;
    }

    public void setProductQuantityEA(int productQuantityEA) {
        this.productQuantityEA = productQuantityEA;
    }

    public String getManufacturerInfo() {
        return this.manufacturerInfo;
    }

    public void setManufacturerInfo(String manufacturerInfo) {
        this.manufacturerInfo = manufacturerInfo;
    }

    public boolean isSellbyWeightorEA() {
        return this.isSellbyWeightorEA;
    }

    public void setIsSellbyWeightorEA(boolean isSellbyWeightorEA) {
        this.isSellbyWeightorEA = isSellbyWeightorEA;
    }

    public String getProductDescLong() {
        return this.productDescLong;
    }

    public void setProductDescLong(String productDescLong) {
        this.productDescLong = productDescLong;
    }

    public int getOnLineQty() {
        return this.onLineQty;
    }

    public void setOnLineQty(int onLineQty) {
        this.onLineQty = onLineQty;
    }

    public boolean isInventoryCanBuy() {
        return this.isInventoryCanBuy;
    }

    public void setIsInventoryCanBuy(boolean isInventoryCanBuy) {
        this.isInventoryCanBuy = isInventoryCanBuy;
    }

    public boolean isCanBuy() {
        return this.isCanBuy;
    }

    public void setIsCanBuy(boolean isCanBuy) {
        this.isCanBuy = isCanBuy;
    }

    public boolean isCommented() {
        return this.isCommented;
    }

    public void setIsCommented(boolean isCommented) {
        this.isCommented = isCommented;
    }

    public String getCommentDate() {
        return this.commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public boolean isProductNameHaveLink() {
        return this.isProductNameHaveLink;
    }

    public void setIsProductNameHaveLink(boolean isProductNameHaveLink) {
        this.isProductNameHaveLink = isProductNameHaveLink;
    }

    public int getWhetherExistPersonalProperty() {
        return this.whetherExistPersonalProperty;
    }

    public void setWhetherExistPersonalProperty(int whetherExistPersonalProperty) {
        this.whetherExistPersonalProperty = whetherExistPersonalProperty;
    }

    public boolean isSevenDay() {
        return this.isSevenDay;
    }

    public void setIsSevenDay(boolean isSevenDay) {
        this.isSevenDay = isSevenDay;
    }
}
