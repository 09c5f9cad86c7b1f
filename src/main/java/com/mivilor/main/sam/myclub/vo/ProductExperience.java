/*
 * Holds one product review record as a mutable, serializable bean: product, order, merchant and
 * reviewer details, the review text and its shortened form, star scores, moderation and activation
 * flags, replies and a follow-up review. Each field has a plain getter and setter. No method
 * checks ranges, keeps two fields in step or copies the lists and timestamps it is handed. The
 * class-level Long constants give the values for the activation flag, whose field starts at the
 * default one. toString renders the fields in declaration order for logs and debugging.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance also writes its reply list, follow-up review and related reviews, so the
 * objects placed in them must be serializable or writeObject throws NotSerializableException.
 */
public class ProductExperience implements Serializable {

	/**
	 * Fixed so that instances serialized before a compatible field change still deserialize;
	 * changing this number makes streams written with the old value fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8507760535883325910L;
	/**
	 * 激活状态——1，已激活
	 */
	public static final Long ACTIVE =1L;
	/**
	 * 激活状态——0，未激活; 
	 */
	public static final Long UNACTIVE = 0L;
	/**
	 * 激活状态——默认值
	 */
	public static final Long NOTACTIVEPOINT=-1L;
	
	/**
	 * 站点ID
	 */
	private Integer mcsiteid;	
	
	/**
	 * 产品体验表ID
	 */
	private Long id;
	
	/**
	 * 商品ID
	 */
	private long productID;
	
	/**
	 * 商品编号
	 */
	private String productCode;

	/**
	 * 商品名称
	 */
	private String productCname;

	/**
	 * 商品图片
	 */
	private String defaultPictureURL;

	/**
	 * 商品的实际combineId
	 */
	private String productCombineId;

	/**
	 * 组合类型
	 */
	private Integer productCombineType;

	/**
	 * 组合商品数量
	 */
	private Integer productCombineCount;
	
	/**
	 * 回复条数
	 */
	private int replyCount;

	/**
	 * 商品类别
	 */
	private long categoryId;

	/**
	 * 商品一级目录
	 */
	private long categoryLevelOneId;

	/**
	 * 商品二级目录
	 */
	private long categoryLevelTwoId;

	/**
	 * 商户ID
	 */
	private long merchantID;

	/**
	 * 商户名称
	 */
	private String merchantName;

	/**
	 * 用户ID
	 */
	private long userID;
	
	/**
	 * 点赞数
	 */
	private int upNum;
	
	/**
	 * 创建时间
	 */
	private Timestamp createtime;

	/**
	 * 体验内容
	 */
	private String contentGood;
	
	/**
	 * 截取后的体验内容
	 */
	private String subContentGood;
	
	/**
	 * 体验内容是否超长
	 */
	private Integer isOverLong;
	
	/**
	 * 如果体验内容超长，此变量记录折叠的句子编号
	 */
	private List<Integer> sentenceNos;
	
	/**
	 * 1：置顶 0：不是
	 */
	private int topmost ;
	
	/**
	 * 订单号
	 */
	private Long soId;
	
	/**
	 * 订单code
	 */
	private String orderCode;
	
	/**
	 * 订单item
	 */
	private Long soItemId;

	/**
	 * 父订单item
	 */
	private Long parentSoItemId;
	
	/**
	 * 是否激活
	 */
	private Long isActived = -1L;
	
	/**
	 * 是否已审核
	 */
	private Integer checkFlage = 0;
	
	/**
	 * 回复列表
	 */
	private List<ExperienceReply> replyList = new ArrayList<ExperienceReply>();

	/**
	 * 站点类型
	 */
	private int siteType;

	/**
	 * 精品标记（value:1）
	 */
	private int boutique;
	/**
	 * 商品体验类型
	 */
	private int productExperienceType;
	
	/**
	 * 审核人ID
	 */
	private Long backOperatorId;
	
	/**
	 * 审核时间
	 */
	private Timestamp treatmentTime;
	
	/**
	 * 标签的集合
	 */
	private String totalLabelNames;
	
	/**
	 *  申请精品(value:1:申请精品 2：审核失败)
	 */
	private int applyBoutique;
	
	/**
	 * 活动的id
	 */
	private Long activityId;	
	
	/**
	 * 是否有赠品活动
	 */
	private int hasGiftActivity;
	
	/**
	 * 是否赠送点券
	 */
	private Integer hasGiveTicket;
	
	/**
	 * ip
	 */
	private String ip;
	
	/**
	 * 评价星级
	 */
	private int score;
	/**
	 * 商品质量星级
	 */
	private int qualityScore;
	/**
	 * 配送体验星级
	 */
	private int deliveryScore;
	/**
	 * 服务体验星级
	 */
	private int serviceScore;
	
	/**
	 * 用户名称
	 */
	private String userName;
	
	
	
	/**
	 * 晒单用户真实姓名
	 */
	private String endUserRealRealName;
	
	/**
	 * 晒单用户昵称
	 */
	private String userNickName;
	
	/**
	 * 晒单用户头像地址 
	 */
	private String picture;
	
	 
	
	/**
	 * 用户等级 1:普通用户 2：銀卡用户 3：金卡用户 4：化妝师 5：達人
	 */
	private Integer userLevel;
	
	
	/**
	 * 是不是sam会员价会员 0：不是 1：是
	 */
	private int isSamVip;
	
	/**
	 * 晒单的图片地址
	 */
	private String shinepic;
	
	/**
	 * 晒单是否包含图片
	 */
	private int hasPic;	
	
	/**
	 * pmId
	 */
	private Long pmId;	
	
	/**
	 * 组合pmId
	 */
	private Long pmIdSub;	
	
	/**
	 * pgmInfoId
	 */
	private Long pgmInfoId;
	
	/**
	 * 晒单颜色
	 */
	@Deprecated
	private String productColor;
	
	/**
	 * 晒单尺码
	 */
	@Deprecated
	private String productSize;

	/**
	 * 追评信息
	 */
	private ExperienceAppendExp productExpAppend;
	/**
	 * 是否可以追评
	 */
	private int canAppend;
	/**
	 * 是否可以修改
	 */
	private int canEdit;
	
	/**
	 * 评价来源	   1:申请精品有礼，2:商品体验有礼
	 */
	private Integer peSource;
	/**
	 * 经验值
	 */
	private Integer point;
	
	/**
	 * 是否隐藏用户名  1：隐藏 0：不隐藏
	 */
	private Integer isHideName;
	

	/**
	 * 排序号
	 */
	private Integer sortNum;
	/**
	 * 是否是excel导入的
	 */
	private Integer isExcelImport;
	
	/**
	 * 修改时间
	 */
	private Timestamp updateTime;
	
	/**
	 * 关联的会员评价
	 */
	private	List<ProductExperience> relatedVipReviews;
	
	
	/**
	 * 保存时处理flag
	 */
	private String dealFlag;
	
	/**
	 * 最小数据长度
	 */
	private Integer minContentLength;
	
	/**
	 * 实际数据长度
	 */
	private Integer contentLength;
	
	
	/**
	 * Free text stored as given; nothing in this class parses it or ties it to attributeIds, so
	 * keeping the two in step is up to the caller.
	 */
	private String attributeDescriptions;
	
	/**
	 * Held as one String rather than a list, so whoever sets it decides any separator format.
	 */
	private String attributeIds;
	
	/**
	 * 是否好评
	 */
	private long goodRate;
	
	/**
	 * 供应商ID
	 */
	private Long supplyId;
	
	/**
	 * 品牌ID
	 */
	private Long brandId;
	
	/**
	 * 小编是否已经回复
	 * -1 无需回复
	 * 1 已回复
	 * 0 未回复
	 */
	private Integer hasReply;
	
	
	/**
	 * 是否删除
	 */
	private Integer isDelete;

	/**
	 * 用户年龄
	 */
	private Integer age;
	
	/**
	 * 用户肤质
	 */
	private String skyType;
	
	/**
	 * 用户身高
	 */
	private BigDecimal height;
	
	/**
	 * 用户体重
	 */
	private BigDecimal weight;

	/**
	 * 商户logo地址
	 */
	private String merchantLogoUrl;
	/**
	 * 是否可以追加晒图 0:不可以  1：可以
	 */
	private int canAppendShineSize;

	/**
	 * A primitive int, so an unset value reads as 0 and cannot be told apart from a category type
	 * of 0.
	 */
	private int productCategoryType;

	/**
	 * 0:普通商品 1:直邮 3：预售
	 */
	private Integer productType;

	/**
	 * Returns the follow-up review reference as stored; it stays null until setProductExpAppend is
	 * called, since the field has no initial value.
	 */
	public ExperienceAppendExp getProductExpAppend() {
		return productExpAppend;
	}
	public void setProductExpAppend(ExperienceAppendExp productExpAppend) {
		this.productExpAppend = productExpAppend;
	}
	public Integer getMcsiteid() {
		return mcsiteid;
	}
	public void setMcsiteid(Integer mcsiteid) {
		this.mcsiteid = mcsiteid;
	}
	/**
	 * Boxed, so a record not yet saved can carry a null id, unlike productID, which is a primitive
	 * and reads 0 when unset.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Primitive long: an unset product id reads as 0, never null.
	 */
	public long getProductID() {
		return productID;
	}
	public void setProductID(long productID) {
		this.productID = productID;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getProductCname() {
		return productCname;
	}
	public void setProductCname(String productCname) {
		this.productCname = productCname;
	}
	public String getDefaultPictureURL() {
		return defaultPictureURL;
	}
	public void setDefaultPictureURL(String defaultPictureURL) {
		this.defaultPictureURL = defaultPictureURL;
	}
	/**
	 * Unlike the numeric ids, the combine id is a String, so comparisons must use equals.
	 */
	public String getProductCombineId() {
		return productCombineId;
	}
	public void setProductCombineId(String productCombineId) {
		this.productCombineId = productCombineId;
	}
	
	public Integer getProductCombineType() {
		return productCombineType;
	}
	public void setProductCombineType(Integer productCombineType) {
		this.productCombineType = productCombineType;
	}
	public Integer getProductCombineCount() {
		return productCombineCount;
	}
	public void setProductCombineCount(Integer productCombineCount) {
		this.productCombineCount = productCombineCount;
	}
	
	/**
	 * Kept apart from replyList, and setting either leaves the other unchanged, so a caller that
	 * adds replies must update this count itself. Example: adding two replies through
	 * getReplyList() leaves getReplyCount() at 0 until setReplyCount(2).
	 */
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	/**
	 * The category id and the two level ids are three independent primitives; nothing here checks
	 * that they describe the same category path.
	 */
	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	public long getCategoryLevelOneId() {
		return categoryLevelOneId;
	}
	public void setCategoryLevelOneId(long categoryLevelOneId) {
		this.categoryLevelOneId = categoryLevelOneId;
	}
	public long getCategoryLevelTwoId() {
		return categoryLevelTwoId;
	}
	public void setCategoryLevelTwoId(long categoryLevelTwoId) {
		this.categoryLevelTwoId = categoryLevelTwoId;
	}
	public long getMerchantID() {
		return merchantID;
	}
	public void setMerchantID(long merchantID) {
		this.merchantID = merchantID;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	/**
	 * Primitive, so 0 stands for an unset reviewer.
	 */
	public long getUserID() {
		return userID;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	
	public int getUpNum() {
		return upNum;
	}
	public void setUpNum(int upNum) {
		this.upNum = upNum;
	}
	/**
	 * Returns the stored Timestamp itself, and Timestamp is mutable, so calling setTime on the
	 * result changes this record's creation time.
	 */
	public Timestamp getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Timestamp createtime) {
		this.createtime = createtime;
	}
	/**
	 * The full text and the shortened text are set independently; nothing here truncates
	 * contentGood, sets isOverLong or fills sentenceNos.
	 */
	public String getContentGood() {
		return contentGood;
	}
	public void setContentGood(String contentGood) {
		this.contentGood = contentGood;
	}
	public String getSubContentGood() {
		return subContentGood;
	}
	public void setSubContentGood(String subContentGood) {
		this.subContentGood = subContentGood;
	}
	public Integer getIsOverLong() {
		return isOverLong;
	}
	public void setIsOverLong(Integer isOverLong) {
		this.isOverLong = isOverLong;
	}
	/**
	 * Null by default; the setter keeps the caller's list itself, so later edits to that list show
	 * through this getter.
	 */
	public List<Integer> getSentenceNos() {
		return sentenceNos;
	}
	public void setSentenceNos(List<Integer> sentenceNos) {
		this.sentenceNos = sentenceNos;
	}
	/**
	 * Primitive int, so a record whose flag was never set reads 0, the not-pinned value.
	 */
	public int getTopmost() {
		return topmost;
	}
	public void setTopmost(int topmost) {
		this.topmost = topmost;
	}
	public Long getSoId() {
		return soId;
	}
	public void setSoId(Long soId) {
		this.soId = soId;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public Long getSoItemId() {
		return soItemId;
	}
	public void setSoItemId(Long soItemId) {
		this.soItemId = soItemId;
	}
	public Long getParentSoItemId() {
		return parentSoItemId;
	}
	public void setParentSoItemId(Long parentSoItemId) {
		this.parentSoItemId = parentSoItemId;
	}
	/**
	 * Starts at -1L, the same value as NOTACTIVEPOINT, until set. Because the field is a boxed
	 * Long, compare it with ACTIVE, UNACTIVE or NOTACTIVEPOINT using equals; == compares
	 * references.
	 */
	public Long getIsActived() {
		return isActived;
	}
	/**
	 * Takes any value, null included; nothing limits it to the three constants, and a caller
	 * unboxing a null result gets a NullPointerException.
	 */
	public void setIsActived(Long isActived) {
		this.isActived = isActived;
	}
	/**
	 * Starts at 0 rather than null, so a new record reads as not yet checked until this is called.
	 */
	public Integer getCheckFlage() {
		return checkFlage;
	}
	public void setCheckFlage(Integer checkFlage) {
		this.checkFlage = checkFlage;
	}
	/**
	 * Not null on a new instance because the field starts as an empty ArrayList; it becomes null
	 * only through setReplyList(null). The live list is returned, so adding to it changes this
	 * record.
	 */
	public List<ExperienceReply> getReplyList() {
		return replyList;
	}
	/**
	 * Replaces the list reference outright; the previous list is no longer held.
	 */
	public void setReplyList(List<ExperienceReply> replyList) {
		this.replyList = replyList;
	}
	public int getSiteType() {
		return siteType;
	}
	public void setSiteType(int siteType) {
		this.siteType = siteType;
	}
	/**
	 * boutique holds the granted mark and applyBoutique the request state; they are separate ints
	 * and neither setter updates the other.
	 */
	public int getBoutique() {
		return boutique;
	}
	public void setBoutique(int boutique) {
		this.boutique = boutique;
	}
	public int getProductExperienceType() {
		return productExperienceType;
	}
	public void setProductExperienceType(int productExperienceType) {
		this.productExperienceType = productExperienceType;
	}
	public Long getBackOperatorId() {
		return backOperatorId;
	}
	public void setBackOperatorId(Long backOperatorId) {
		this.backOperatorId = backOperatorId;
	}
	public Timestamp getTreatmentTime() {
		return treatmentTime;
	}
	public void setTreatmentTime(Timestamp treatmentTime) {
		this.treatmentTime = treatmentTime;
	}

	public String getTotalLabelNames() {
		return totalLabelNames;
	}

	public void setTotalLabelNames(String totalLabelNames) {
		this.totalLabelNames = totalLabelNames;
	}

	public int getApplyBoutique() {
		return applyBoutique;
	}

	public void setApplyBoutique(int applyBoutique) {
		this.applyBoutique = applyBoutique;
	}

	public Long getActivityId() {
		return activityId;
	}
	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}
	public int getHasGiftActivity() {
		return hasGiftActivity;
	}
	public void setHasGiftActivity(int hasGiftActivity) {
		this.hasGiftActivity = hasGiftActivity;
	}
	/**
	 * Boxed, unlike hasGiftActivity, so it may be null; a caller unboxing it to int then gets a
	 * NullPointerException.
	 */
	public Integer getHasGiveTicket() {
		return hasGiveTicket;
	}
	public void setHasGiveTicket(Integer hasGiveTicket) {
		this.hasGiveTicket = hasGiveTicket;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	/**
	 * The overall score and the three sub-scores are four independent ints; none is range-checked
	 * or averaged here, and each reads 0 when unset.
	 */
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getQualityScore() {
		return qualityScore;
	}
	public void setQualityScore(int qualityScore) {
		this.qualityScore = qualityScore;
	}
	public int getDeliveryScore() {
		return deliveryScore;
	}
	public void setDeliveryScore(int deliveryScore) {
		this.deliveryScore = deliveryScore;
	}
	public int getServiceScore() {
		return serviceScore;
	}
	public void setServiceScore(int serviceScore) {
		this.serviceScore = serviceScore;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	public String getEndUserRealRealName() {
		return endUserRealRealName;
	}
	public void setEndUserRealRealName(String endUserRealRealName) {
		this.endUserRealRealName = endUserRealRealName;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	/**
	 * Boxed, so null means no level was set; the setter also accepts numbers outside the listed
	 * levels.
	 */
	public Integer getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(Integer userLevel) {
		this.userLevel = userLevel;
	}
	public int getIsSamVip() {
		return isSamVip;
	}
	public void setIsSamVip(int isSamVip) {
		this.isSamVip = isSamVip;
	}
	/**
	 * The picture address and the hasPic flag are not linked: setting shinepic does not set
	 * hasPic.
	 */
	public String getShinepic() {
		return shinepic;
	}
	public void setShinepic(String shinepic) {
		this.shinepic = shinepic;
	}
	public int getHasPic() {
		return hasPic;
	}
	public void setHasPic(int hasPic) {
		this.hasPic = hasPic;
	}	
	public Long getPmId() {
		return pmId;
	}
	public void setPmId(Long pmId) {
		this.pmId = pmId;
	}
	public Long getPmIdSub() {
		return pmIdSub;
	}
	public void setPmIdSub(Long pmIdSub) {
		this.pmIdSub = pmIdSub;
	}
	public Long getPgmInfoId() {
		return pgmInfoId;
	}
	public void setPgmInfoId(Long pgmInfoId) {
		this.pgmInfoId = pgmInfoId;
	}
	public String getProductColor() {
		return productColor;
	}
	public void setProductColor(String productColor) {
		this.productColor = productColor;
	}
	public String getProductSize() {
		return productSize;
	}
	public void setProductSize(String productSize) {
		this.productSize = productSize;
	}
	/**
	 * canAppend and canEdit are plain ints set by the caller; this class derives neither from the
	 * follow-up review nor from the scores.
	 */
	public int getCanAppend() {
		return canAppend;
	}
	public void setCanAppend(int canAppend) {
		this.canAppend = canAppend;
	}
	public int getCanEdit() {
		return canEdit;
	}
	public void setCanEdit(int canEdit) {
		this.canEdit = canEdit;
	}
	public Integer getPeSource() {
		return peSource;
	}
	public void setPeSource(Integer peSource) {
		this.peSource = peSource;
	}
	public Integer getPoint() {
		return point;
	}
	public void setPoint(Integer point) {
		this.point = point;
	}
	public Integer getIsHideName() {
		return isHideName;
	}
	public void setIsHideName(Integer isHideName) {
		this.isHideName = isHideName;
	}
	public Integer getSortNum() {
		return sortNum;
	}
	public void setSortNum(Integer sortNum) {
		this.sortNum = sortNum;
	}	
	public Integer getIsExcelImport() {
		return isExcelImport;
	}
	public void setIsExcelImport(Integer isExcelImport) {
		this.isExcelImport = isExcelImport;
	}
	public Timestamp getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}
	
	/**
	 * Holds other reviews of this same type and is null by default. toString prints each of them
	 * through its own toString, nesting their output inside this one.
	 */
	public List<ProductExperience> getRelatedVipReviews() {
		return relatedVipReviews;
	}
	public void setRelatedVipReviews(List<ProductExperience> relatedVipReviews) {
		this.relatedVipReviews = relatedVipReviews;
	}
	public String getDealFlag() {
		return dealFlag;
	}
	public void setDealFlag(String dealFlag) {
		this.dealFlag = dealFlag;
	}
	/**
	 * Both lengths are boxed and only stored; nothing here compares minContentLength with
	 * contentLength.
	 */
	public Integer getMinContentLength() {
		return minContentLength;
	}
	public void setMinContentLength(Integer minContentLength) {
		this.minContentLength = minContentLength;
	}
	public Integer getContentLength() {
		return contentLength;
	}
	public void setContentLength(Integer contentLength) {
		this.contentLength = contentLength;
	}
	public String getAttributeDescriptions() {
		return attributeDescriptions;
	}
	public void setAttributeDescriptions(String attributeDescriptions) {
		this.attributeDescriptions = attributeDescriptions;
	}
	
	
	public String getAttributeIds() {
		return attributeIds;
	}
	public void setAttributeIds(String attributeIds) {
		this.attributeIds = attributeIds;
	}
	/**
	 * Primitive long, so an unset value reads as 0.
	 */
	public long getGoodRate() {
		return goodRate;
	}
	public void setGoodRate(long goodRate) {
		this.goodRate = goodRate;
	}
	public Long getSupplyId() {
		return supplyId;
	}
	public void setSupplyId(Long supplyId) {
		this.supplyId = supplyId;
	}
	public Long getBrandId() {
		return brandId;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}	
	/**
	 * Boxed, so besides -1, 0 and 1 it can be null when never set.
	 */
	public Integer getHasReply() {
		return hasReply;
	}
	public void setHasReply(Integer hasReply) {
		this.hasReply = hasReply;
	}
	
	public Integer getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public String getSkyType() {
		return skyType;
	}
	public void setSkyType(String skyType) {
		this.skyType = skyType;
	}
	/**
	 * BigDecimal.equals also compares scale, so a height of 170 and one of 170.0 are unequal; use
	 * compareTo to compare values.
	 */
	public BigDecimal getHeight() {
		return height;
	}
	public void setHeight(BigDecimal height) {
		this.height = height;
	}
	public BigDecimal getWeight() {
		return weight;
	}
	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	public String getMerchantLogoUrl() {
		return merchantLogoUrl;
	}

	public void setMerchantLogoUrl(String merchantLogoUrl) {
		this.merchantLogoUrl = merchantLogoUrl;
	}

	/**
	 * Primitive int, so an unset value reads 0, the value the field's note gives for not allowed.
	 */
	public int getCanAppendShineSize() {
		return canAppendShineSize;
	}

	public void setCanAppendShineSize(int canAppendShineSize) {
		this.canAppendShineSize = canAppendShineSize;
	}

	public int getProductCategoryType() {
		return productCategoryType;
	}

	public void setProductCategoryType(int productCategoryType) {
		this.productCategoryType = productCategoryType;
	}

	/**
	 * Boxed, so null is possible alongside the listed product types.
	 */
	public Integer getProductType() {
		return productType;
	}

	public void setProductType(Integer productType) {
		this.productType = productType;
	}

	/**
	 * Builds the text by string concatenation, so null fields print as null and String fields
	 * appear in single quotes, e.g. productCode='null'. Every instance field is printed except
	 * replyList, and a new field has to be added here by hand to appear.
	 */
	@Override
	public String toString() {
		return "ProductExperience{" +
				"mcsiteid=" + mcsiteid +
				", id=" + id +
				", productID=" + productID +
				", productCode='" + productCode + '\'' +
				", productCname='" + productCname + '\'' +
				", defaultPictureURL='" + defaultPictureURL + '\'' +
				", productCombineId='" + productCombineId + '\'' +
				", productCombineType=" + productCombineType +
				", productCombineCount=" + productCombineCount +
				", replyCount=" + replyCount +
				", categoryId=" + categoryId +
				", categoryLevelOneId=" + categoryLevelOneId +
				", categoryLevelTwoId=" + categoryLevelTwoId +
				", merchantID=" + merchantID +
				", merchantName='" + merchantName + '\'' +
				", userID=" + userID +
				", upNum=" + upNum +
				", createtime=" + createtime +
				", contentGood='" + contentGood + '\'' +
				", subContentGood='" + subContentGood + '\'' +
				", isOverLong=" + isOverLong +
				", sentenceNos=" + sentenceNos +
				", topmost=" + topmost +
				", soId=" + soId +
				", orderCode='" + orderCode + '\'' +
				", soItemId=" + soItemId +
				", parentSoItemId=" + parentSoItemId +
				", isActived=" + isActived +
				", checkFlage=" + checkFlage +
				", siteType=" + siteType +
				", boutique=" + boutique +
				", productExperienceType=" + productExperienceType +
				", backOperatorId=" + backOperatorId +
				", treatmentTime=" + treatmentTime +
				", totalLabelNames='" + totalLabelNames + '\'' +
				", applyBoutique=" + applyBoutique +
				", activityId=" + activityId +
				", hasGiftActivity=" + hasGiftActivity +
				", hasGiveTicket=" + hasGiveTicket +
				", ip='" + ip + '\'' +
				", score=" + score +
				", qualityScore=" + qualityScore +
				", deliveryScore=" + deliveryScore +
				", serviceScore=" + serviceScore +
				", userName='" + userName + '\'' +
				", endUserRealRealName='" + endUserRealRealName + '\'' +
				", userNickName='" + userNickName + '\'' +
				", picture='" + picture + '\'' +
				", userLevel=" + userLevel +
				", isSamVip=" + isSamVip +
				", shinepic='" + shinepic + '\'' +
				", hasPic=" + hasPic +
				", pmId=" + pmId +
				", pmIdSub=" + pmIdSub +
				", pgmInfoId=" + pgmInfoId +
				", productColor='" + productColor + '\'' +
				", productSize='" + productSize + '\'' +
				", productExpAppend=" + productExpAppend +
				", canAppend=" + canAppend +
				", canEdit=" + canEdit +
				", peSource=" + peSource +
				", point=" + point +
				", isHideName=" + isHideName +
				", sortNum=" + sortNum +
				", isExcelImport=" + isExcelImport +
				", updateTime=" + updateTime +
				", relatedVipReviews=" + relatedVipReviews +
				", dealFlag='" + dealFlag + '\'' +
				", minContentLength=" + minContentLength +
				", contentLength=" + contentLength +
				", attributeDescriptions='" + attributeDescriptions + '\'' +
				", attributeIds='" + attributeIds + '\'' +
				", goodRate=" + goodRate +
				", supplyId=" + supplyId +
				", brandId=" + brandId +
				", hasReply=" + hasReply +
				", isDelete=" + isDelete +
				", age=" + age +
				", skyType='" + skyType + '\'' +
				", height=" + height +
				", weight=" + weight +
				", merchantLogoUrl='" + merchantLogoUrl + '\'' +
				", canAppendShineSize=" + canAppendShineSize +
				", productCategoryType=" + productCategoryType +
				", productType=" + productType +
				'}';
	}
}
