package com.tencent.cos.xml.transfer;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: an upload's states. */
public enum TransferState { WAITING, IN_PROGRESS, COMPLETED, FAILED, CANCELED }
