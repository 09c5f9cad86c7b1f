package com.unionpay.upomp.lthj.plugin.model;

/**
 * Stand-in for the UnionPay UPOMP plug-in's request base class, which is not served here: the
 * plug-in's model classes extend it and add their own fields.
 */
public class Data {
}
