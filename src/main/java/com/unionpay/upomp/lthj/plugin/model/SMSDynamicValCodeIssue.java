/*
 * Adds public strings secureInfo, mobileNumber and mobileMac to what Data holds.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class SMSDynamicValCodeIssue extends Data
{
  public String secureInfo;
  public String mobileNumber;
  public String mobileMac;
}
