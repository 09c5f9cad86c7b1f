/*
 * Pairs a public byte array, sendData, with an int stateCode, both unchecked.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class JNIBottomBackData
{
  public byte[] sendData;
  public int stateCode;
}
