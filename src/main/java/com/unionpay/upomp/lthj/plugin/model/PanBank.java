/*
 * Holds the same three card fields as GetBankCardList, but private behind plain getters and
 * setters that store whatever they receive, including null, with no validation or copying.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class PanBank
{
  private String panBankId;
  private String panBank;
  private String panType;

  public String getPanBank()
  {
    return this.panBank;
  }

  public String getPanBankId()
  {
    return this.panBankId;
  }

  public String getPanType()
  {
    return this.panType;
  }

  public void setPanBank(String paramString)
  {
    this.panBank = paramString;
  }

  public void setPanBankId(String paramString)
  {
    this.panBankId = paramString;
  }

  public void setPanType(String paramString)
  {
    this.panType = paramString;
  }
}
