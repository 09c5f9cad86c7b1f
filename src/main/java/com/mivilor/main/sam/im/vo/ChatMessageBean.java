/*
 * Serializable bean for one chat message and its delivery details: the body, a type code, session
 * and sender/receiver ids, the customer and service-agent ids, the send time, the server result
 * and an error code, a first-reply flag and a transfer agent id. It holds only plain getters and
 * setters plus toString. Nothing here checks the numeric codes against the ranges listed in the
 * field comments. Unset fields stay 0, false or null.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

/**
 * 聊天消息BEAN
 */
public class ChatMessageBean implements Serializable {
    /**
     * Fixed at 1L, so changing the fields without changing this id can still let old serialized
     * data load into the new shape, and changing the id stops old data from loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Has no listed set of values here; the value is stored as given and defaults to 0.
     */
    private int sendType;
    /**
     * 消息内容主体
     */
    private String messageBody;
    /**
     * 发送接收到服务器的消息的结果
     */
    private int result;

    /**
     * 消息类型<br>
     * -1：系统消息<br>
     * 0：文本消息<br>
     * 1：语音消息<br>
     * 2：图片消息<br>
     * 3：订单消息<br>
     * 4：商品消息<br>
     */
    private int messageType;

    /**
     * 消息ID
     */
    private String msgId;
    /**
     * 用户端标识
     */
    private String cid;
    /**
     * 一次聊天会话的ID
     */
    private String sessionId;

    /**
     * 消息发送时间
     */
    private String sendTime;

    /**
     * 发送方ID
     */
    private String fromId;

    /**
     * 接收方ID
     */
    private String toId;

    /**
     * 用户标识
     */
    private String customerId;

    /**
     * 客服标识
     */
    private Long csrId;

    /**
     * 职位ID
     */
    private int positionId;

    /**
     * 设备类型
     */
    private int deviceType;

    /**
     * 发送失败的错识码
     *1：离线。对应1
     *2：转接无响应。对应2
     *3：转接失败，对应3
     *4：用户被拉入黑名单，对应4
     *5：会话邀请未响应，对应5
     *6  =  后台响应超时 sendmessage会有这个错误码
     */
    private int errorCode;

    /**
     * CSR首次发消息的标志
     * true ：第一次， 会收到客服的问候语
     * false：非第一次， 不会收到客服的问候语
     */
    private boolean firstCSRRespFlag;

    /**
     * 如果当前客服在于用户聊天的过程中 转接了客，未响应的客服在上次接待过用户的客服的ID。
     */
    private String transferCsrId;

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * An unset message type defaults to 0, which the field comment lists as a text message.
     */
    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * The only boxed id here, so it returns null when unset, and unboxing it to a long would throw
     * a NullPointerException.
     */
    public Long getCsrId() {
        return csrId;
    }

    public void setCsrId(Long csrId) {
        this.csrId = csrId;
    }

    /**
     * positionId and deviceType are plain ints that default to 0 and are stored with no range
     * check.
     */
    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Defaults to 0, which is not one of the listed failure codes 1 to 6. ChatMsgVO uses -1 for an
     * unset error code instead.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Defaults to false, which the field comment maps to a reply that does not include the agent's
     * greeting.
     */
    public boolean isFirstCSRRespFlag() {
        return firstCSRRespFlag;
    }

    public void setFirstCSRRespFlag(boolean firstCSRRespFlag) {
        this.firstCSRRespFlag = firstCSRRespFlag;
    }

    @Override
    public String toString() {
        // Prints every field, including the full message body and all ids, so the output is as
        // large as the message.
        return "ChatMessageBean{" +
                "sendType=" + sendType +
                ", messageBody='" + messageBody + '\'' +
                ", result=" + result +
                ", messageType=" + messageType +
                ", msgId='" + msgId + '\'' +
                ", cid='" + cid + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", fromId='" + fromId + '\'' +
                ", toId='" + toId + '\'' +
                ", customerId='" + customerId + '\'' +
                ", csrId=" + csrId +
                ", positionId=" + positionId +
                ", deviceType=" + deviceType +
                ", errorCode=" + errorCode +
                ", firstCSRRespFlag=" + firstCSRRespFlag +
                ", transferCsrId='" + transferCsrId + '\'' +
                '}';
    }

    /**
     * Stored as a String, while csrId on this same class is a Long, so comparing the two needs a
     * conversion.
     */
    public String getTransferCsrId() {
        return transferCsrId;
    }

    public void setTransferCsrId(String transferCsrId) {
        this.transferCsrId = transferCsrId;
    }
}
