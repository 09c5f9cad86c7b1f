package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * Aggregates the whole checkout state: order id and code, current step, total count, an error
 * result, and the invoice, merchant, payment, product and receiver parts. Most parts can be
 * replaced through setters, while totalNum, checkoutError and productsMap have getters only.
 * Nested objects are held by reference, so editing a part returned by a getter changes this DTO as
 * well.
 */
public class ShoppingCheckoutDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orderId;
    private String orderCode;
    private String currentStep;
    /**
     * totalNum is a primitive int, so it defaults to 0 rather than null.
     */
    private int totalNum;
    /**
     * ext is an untyped Object; callers must know its runtime type before casting.
     */
    private Object ext;
    /**
     * The wildcard type hides the payload type, so only its code and msg can be read here.
     */
    private ShoppingCheckoutResult<?> checkoutError;
    private ShoppingInvoiceDTO invoiceDTO;
    private ShoppingMerchantList merchantList;
    private ShoppingPaymentList paymentList;
    /**
     * Keyed by Long, so a lookup with an Integer key finds nothing, since Long.equals returns
     * false for an Integer.
     */
    private Map<Long, ShoppingProduct> productsMap;
    private ShoppingReceiverDTOList receiverDTOList;

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public Object getExt() {
        return ext;
    }

    public ShoppingCheckoutResult<?> getCheckoutError() {
        return checkoutError;
    }

    public ShoppingInvoiceDTO getInvoiceDTO() {
        return invoiceDTO;
    }

    public ShoppingMerchantList getMerchantList() {
        return merchantList;
    }

    public ShoppingPaymentList getPaymentList() {
        return paymentList;
    }

    public Map<Long, ShoppingProduct> getProductsMap() {
        return productsMap;
    }

    public ShoppingReceiverDTOList getReceiverDTOList() {
        return receiverDTOList;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public void setInvoiceDTO(ShoppingInvoiceDTO invoiceDTO) {
        this.invoiceDTO = invoiceDTO;
    }

    public void setMerchantList(ShoppingMerchantList merchantList) {
        this.merchantList = merchantList;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setPaymentList(ShoppingPaymentList paymentList) {
        this.paymentList = paymentList;
    }

    public void setReceiverDTOList(ShoppingReceiverDTOList receiverDTOList) {
        this.receiverDTOList = receiverDTOList;
    }
}
