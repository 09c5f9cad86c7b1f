/*
 * Public strings: login name, new password, secure answer, validate code, email.
 */
package com.unionpay.upomp.lthj.plugin.model;

public class RetrievePassword extends Data
{
  public String loginName;
  public String newPassword;
  public String secureAnswer;
  public String validateCode;
  public String email;
}
