/*
 * Serializable view object for one chat row in the UI. It holds sender and receiver ids and avatar
 * URLs, the message text and type, direction and failure flags, time-display flags, image upload
 * and download details, product details, order details, checkbox state, and transfer state. The
 * class has only accessors and toString. The rule in the field comments that some fields are
 * filled only when isSendMsg is true is not enforced here; callers must keep to it. Most fields
 * default to null, false or 0, with the exceptions noted on each field.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ChatMsgVO implements Serializable {
	/**
	 * An explicit id, so serialized instances stay compatible only while this value is unchanged.
	 */
	private static final long serialVersionUID = 7618186737486594549L;
	/**
     * 商家ID
     * 当sendMsg是true时存值，反之为空
     */
    private Long merchantId;

    /**
     * 用户ID
     * 当sendMsg是true时存值，反之为空
     */
    private String customerId;

    /**
     * 客服ID
     */
    private String csrId;

    /**
     * csr 头像地址
     */
    private String receiverHeadImageUrl;

    /**
     * customer头像地址 用户没有头像时，可能为空
     */
    private String senderHeadImageUrl;

    /**
     * 消息体
     */
    private String message;

    /**
     * 消息类型 0 ：文本消息<br>
     * 1 ：语音消息<br>
     * 2 ：图片消息<br>
     * 3 :  订单消息<br>
     * 4 :  商品消息<br>
     */
    private int fileType;

    /**
     * 是否发送消息，false接收消息，true为发送消息
     */
    private boolean isSendMsg;

    /**
     * 消息是否发送失败
     * isSendMsg为true才有值，反之为空
     */
    private boolean isFail;

    /**
     * 图片路径，当图片消息是发送消息，需要该字段，isSendMsg为true才有值，反之为空
     */
    private String imagePath;

    /**
     * 商品ID，当商品咨询时，需要该字段
     * isSendMsg为true才有值，反之为空
     */
    private String pmId;

    /**
     * 后台存储的消息不包含时间,要根据前后的时间车生成
     */
	private String createDate;

	/**
	 * 是否展示message的时间
	 */
	private boolean isShowTime;
	
	/**
	 * 用于显示的消息<br>
	 * 区别于后台存储的时间间隔为5分钟一条，后台按照1分钟一条展示。<br>
	 * 如：<br>
	 * 		呼叫客服			当前时间<br>20:30
	 * 		客服消息			  20:40<br>
	 * 		用户回复    20:41<br>
	 * 在后台存储仅为<br>
	 * 		呼叫客服			当前时间 20:30<br>
	 * 		客服消息			展示20:40<br>
	 * 		用户回复 展示20:41 这两个值并不一样<br>
	 * 
	 * 所以需要对原来的消息插入时间间隔。
	 */
	private boolean isUsedToShow;

	/**
	 * 是否上传图片
	 */
	private boolean isUpload;

	/**
	 * 是否需要手动回调
	 */
	private boolean isNeedCallBack;

	/**
	 * Kept separately from fileType; no code here keeps the two values in step.
	 */
	private int messageType;

	/**
	 * 需要下载的图片（包括添加默认的“图片接收失败”图片）
	 */
	private boolean isNeedToDownload;
	
	/**
	 * 图片下载地址
	 */
	private String downloadURL;
	
	/**
	 * 本地需要下载的图片文件名
	 */
	private String imageNames;
	
	/**
	 * Stored as a plain String with no format check.
	 */
	private String sessionId;

	/**
	 * 价格
	 */
	private BigDecimal maketPrice = BigDecimal.ZERO;

    /**
     * 商品现价
     */
    private BigDecimal currentPrice = BigDecimal.ZERO;

    /**
     * 商品图片
     */
    private String productDefaultUrl;

    /**
     * 商品名称
     */
    private String cnName = null;


    /**
     * Starts as an empty string, not null, so it reads as empty until a caller sets it.
     */
    private String freightInformation = ""; //运费信息
	
    /**
     * Starts true, so a new message counts as needing a product-detail lookup until a caller sets
     * it to false.
     */
    private boolean isNeedToCallProductDetail = true;
    
    /**
     * Defaults to false and changes only through its setter, separately from
     * isNeedToCallProductDetail.
     */
    private boolean isFailToCallProductDetail ;

	public boolean isFailToCallProductDetail() {
		return isFailToCallProductDetail;
	}

	public void setFailToCallProductDetail(boolean isFailToCallProductDetail) {
		this.isFailToCallProductDetail = isFailToCallProductDetail;
	}


    public BigDecimal getMaketPrice() {
        return maketPrice;
    }

    /**
     * The price starts as BigDecimal.ZERO, but this setter accepts null and overwrites it.
     */
    public void setMaketPrice(BigDecimal maketPrice) {
        this.maketPrice = maketPrice;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getProductDefaultUrl() {
        return productDefaultUrl;
    }

    public void setProductDefaultUrl(String productDefaultUrl) {
        this.productDefaultUrl = productDefaultUrl;
    }

    public String getCnName() {
        return cnName;
    }

    /**
     * cnName is null until set, unlike freightInformation, which starts empty.
     */
    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getFreightInformation() {
        return freightInformation;
    }

    public void setFreightInformation(String freightInformation) {
        this.freightInformation = freightInformation;
    }

    public String getReceiverHeadImageUrl() {
		return receiverHeadImageUrl;
	}

	public void setReceiverHeadImageUrl(String receiverHeadImageUrl) {
		this.receiverHeadImageUrl = receiverHeadImageUrl;
	}

	public String getSenderHeadImageUrl() {
		return senderHeadImageUrl;
	}

	public void setSenderHeadImageUrl(String senderHeadImageUrl) {
		this.senderHeadImageUrl = senderHeadImageUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	/**
	 * Direction flag: true for an outgoing message, false for an incoming one. The merchant,
	 * customer, failure, image path and product id fields depend on it.
	 */
	public boolean isSendMsg() {
		return isSendMsg;
	}

	public void setSendMsg(boolean isSendMsg) {
		this.isSendMsg = isSendMsg;
	}

	public boolean isFail() {
		return isFail;
	}

	public void setFail(boolean isFail) {
		this.isFail = isFail;
	}

	public String getPmId() {
		return pmId;
	}

	public void setPmId(String pmId) {
		this.pmId = pmId;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCsrId() {
		return csrId;
	}

	public void setCsrId(String csrId) {
		this.csrId = csrId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public boolean isShowTime() {
		return isShowTime;
	}

	public void setShowTime(boolean isShowTime) {
		this.isShowTime = isShowTime;
	}

	public boolean isUsedToShow() {
		return isUsedToShow;
	}

	public void setUsedToShow(boolean isUsedToShow) {
		this.isUsedToShow = isUsedToShow;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public boolean isNeedCallBack() {
		return isNeedCallBack;
	}

	public void setNeedCallBack(boolean isNeedCallBack) {
		this.isNeedCallBack = isNeedCallBack;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public boolean isNeedToDownload() {
		return isNeedToDownload;
	}

	public void setNeedToDownload(boolean isNeedToDownload) {
		this.isNeedToDownload = isNeedToDownload;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getImageNames() {
		return imageNames;
	}

	public void setImageNames(String imageNames) {
		this.imageNames = imageNames;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isNeedToCallProductDetail() {
		return isNeedToCallProductDetail;
	}

	public void setNeedToCallProductDetail(boolean isNeedToCallProductDetail) {
		this.isNeedToCallProductDetail = isNeedToCallProductDetail;
	}
	
	/**
	 * 消息发送时间
	 */
	private String sendTime;
	
	/**
	 * 账单号
	 */
	private String orderCode;
	
	/**
	 * 账单生成时间
	 */
	private String orderTime;
	
	/**
	 * 账单金额
	 */
	private Double orderPrice;
	
	/**
	 * Like orderPrice, this is a boxed Double, so it returns null when unset, and unboxing it to a
	 * double would throw.
	 */
	private Double orderDeliveryFee;

	/**
	 * 消息id
	 */
	private String msgId;
	
	/**
	 * isChecked and isCheckBoxShown are independent; setting one never changes the other.
	 */
	private boolean isChecked;
	
	private boolean isCheckBoxShown;
	
	/***转接标识 *是否转接消息****/
	private boolean isTransfer;

	/**
	 * 转接前的接待csr
	 */
	private String transferCsrId;

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * Returns null when no order price was set.
	 */
	public Double getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(Double orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	
	public Double getOrderDeliveryFee() {
		return orderDeliveryFee;
	}

	public void setOrderDeliveryFee(Double orderDeliveryFee) {
		this.orderDeliveryFee = orderDeliveryFee;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isCheckBoxShown() {
		return isCheckBoxShown;
	}

	public void setCheckBoxShown(boolean isCheckBoxShown) {
		this.isCheckBoxShown = isCheckBoxShown;
	}
	
	/**
	 * Starts at -1, so an unset code can be told apart from a real one. ChatMessageBean defaults
	 * to 0 instead.
	 */
	private int errorCode = -1;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		return "ChatMsgVO{" +
				"merchantId=" + merchantId +
				", customerId='" + customerId + '\'' +
				", csrId='" + csrId + '\'' +
				", receiverHeadImageUrl='" + receiverHeadImageUrl + '\'' +
				", senderHeadImageUrl='" + senderHeadImageUrl + '\'' +
				", message='" + message + '\'' +
				", fileType=" + fileType +
				", isSendMsg=" + isSendMsg +
				", isFail=" + isFail +
				", imagePath='" + imagePath + '\'' +
				", pmId='" + pmId + '\'' +
				", createDate='" + createDate + '\'' +
				", isShowTime=" + isShowTime +
				", isUsedToShow=" + isUsedToShow +
				", isUpload=" + isUpload +
				", isNeedCallBack=" + isNeedCallBack +
				", messageType=" + messageType +
				", isNeedToDownload=" + isNeedToDownload +
				", downloadURL='" + downloadURL + '\'' +
				", imageNames='" + imageNames + '\'' +
				", sessionId='" + sessionId + '\'' +
				", maketPrice=" + maketPrice +
				", currentPrice=" + currentPrice +
				", productDefaultUrl='" + productDefaultUrl + '\'' +
				", cnName='" + cnName + '\'' +
				", freightInformation='" + freightInformation + '\'' +
				", isNeedToCallProductDetail=" + isNeedToCallProductDetail +
				", isFailToCallProductDetail=" + isFailToCallProductDetail +
				", sendTime='" + sendTime + '\'' +
				", orderCode='" + orderCode + '\'' +
				", orderPrice=" + orderPrice +
				", orderTime='" + orderTime + '\'' +
				", orderDeliveryFee=" + orderDeliveryFee +
				", msgId='" + msgId + '\'' +
				", isChecked=" + isChecked +
				", isCheckBoxShown=" + isCheckBoxShown +
				", errorCode=" + errorCode +
				'}';
	}

	public boolean isTransfer() {
		return isTransfer;
	}

	/**
	 * The setter is named setIsTransfer while the getter is isTransfer, so this is the name to
	 * call.
	 */
	public void setIsTransfer(boolean isTransfer) {
		this.isTransfer = isTransfer;
	}
	
	public String getTransferCsrId() {
		return transferCsrId;
	}

	public void setTransferCsrId(String transferCsrId) {
		this.transferCsrId = transferCsrId;
	}

	/**
	 * Reads the field declared just below; in Java, where a field is declared does not affect its
	 * default of false.
	 */
	public boolean isTransferFailed() {
		return isTransferFailed;
	}

	public void setIsTransferFailed(boolean isTransferFailed) {
		this.isTransferFailed = isTransferFailed;
	}

	/**
	 * 转接失败
	 */
	private boolean isTransferFailed;

}
