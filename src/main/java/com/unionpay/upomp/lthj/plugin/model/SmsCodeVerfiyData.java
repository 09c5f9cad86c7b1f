/*
 * Standalone public holder for an SMS code, a codeMd5 string, and session.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class SmsCodeVerfiyData
{
  public String smsCode;
  public String codeMd5;
  public String sessionID;
}
