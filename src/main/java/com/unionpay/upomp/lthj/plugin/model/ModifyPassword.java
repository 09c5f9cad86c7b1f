/*
 * Public strings: login name, current and new password, mobile number, mobileMac.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class ModifyPassword extends Data
{
  public String loginName;
  public String password;
  public String newPassword;
  public String mobileNumber;
  public String mobileMac;
}
