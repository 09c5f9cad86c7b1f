/*
 * Public strings for a config file, its hash and version, merchant id, session.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class Init extends Data
{
  public String configFile;
  public String configFileHash;
  public String configVersion;
  public String merchantId;
  public String sessionID;
}
