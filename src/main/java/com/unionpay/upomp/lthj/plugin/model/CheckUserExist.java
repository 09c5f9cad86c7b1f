/*
 * Public-field model pairing a login name with an isExist value kept as a string.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class CheckUserExist extends Data
{
  public String loginName;
  public String isExist;
}
