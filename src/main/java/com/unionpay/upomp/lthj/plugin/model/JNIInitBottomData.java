/*
 * Standalone public holder for IMSI, IMEI and a certificate version string.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class JNIInitBottomData
{
  public String imsi;
  public String phoneIMEI;
  public String certVersion;
}
