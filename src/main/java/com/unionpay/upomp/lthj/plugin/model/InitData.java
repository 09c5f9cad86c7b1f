/*
 * Standalone holder, not extending Data, for two public keys, IMEI and IMSI.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class InitData
{
  public String frontPublicKey;
  public String EBPPPublicKey;
  public String phoneIMEI;
  public String imsi;
}
