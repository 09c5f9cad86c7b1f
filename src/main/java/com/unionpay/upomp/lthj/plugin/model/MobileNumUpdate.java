/*
 * Public strings: login, password, current and new mobile number, and mobileMac.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class MobileNumUpdate extends Data
{
  public String loginName;
  public String password;
  public String mobileNumber;
  public String newMobileNumber;
  public String mobileMac;
}
