/*
 * Public string fields: login name, mobile number, secure question, validate code, mobileMac.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class GetSecureQuestion extends Data
{
  public String loginName;
  public String mobileNumber;
  public String secureQuestion;
  public String validateCode;
  public String mobileMac;
}
