package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.Map;

public class ShoppingCheckoutDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orderId;
    private String orderCode;
    private String currentStep;
    private int totalNum;
    private Object ext;
    private ShoppingCheckoutResult<?> checkoutError;
    private ShoppingInvoiceDTO invoiceDTO;
    private ShoppingMerchantList merchantList;
    private ShoppingPaymentList paymentList;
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
}
