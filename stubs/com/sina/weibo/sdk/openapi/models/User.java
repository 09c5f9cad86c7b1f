package com.sina.weibo.sdk.openapi.models;

/**
 * Stand-in for the old Weibo SDK's user model, which is not served here: the type only, as the
 * chat screen's unused callback names it.
 */
public class User {
}
