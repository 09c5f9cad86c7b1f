/*
 * Adds a single public string, validateCodeUrl, to what Data holds.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class ImageCheckCode extends Data
{
  public String validateCodeUrl;
}
