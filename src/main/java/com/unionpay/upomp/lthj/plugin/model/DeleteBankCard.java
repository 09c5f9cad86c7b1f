/*
 * Public string fields naming a bound card: login, mobile number, pan, bindId, isDefault.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class DeleteBankCard extends Data
{
  public String loginName;
  public String mobileNumber;
  public String pan;
  public String bindId;
  public String isDefault;
}
