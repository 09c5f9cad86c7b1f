/*
 * Flat public-field model for a pre-authorisation: card data (pan, panDate, cvn2, pin), account
 * login, password and mobile, merchant order id, amount, description, time, certificate and sign,
 * settlement amount, currency and rate, and the cups* trace fields. Every value, amounts and times
 * included, is a String, so this class enforces no format or range.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class PreAuth extends Data
{
  public String cvn2;
  public String loginName;
  public String password;
  public String mobileNumber;
  public String pin;
  public String merchantOrderAmt;
  public String merchantPublicCert;
  public String merchantOrderId;
  public String merchantId;
  public String pan;
  public String panDate;
  public String merchantOrderDesc;
  public String merchantOrderTime;
  public String transTimeout;
  public String backEndUrl;
  public String sign;
  public String setlAmt;
  public String setlCurrency;
  public String converRate;
  public String payType;
  public String settleDate;
  public String cupsQid;
  public String cupsTraceTime;
  public String cupsTraceNum;
  public String cupsRespCode;
  public String mobileMac;
  public String merchantName;
  public String validateCode;
}
