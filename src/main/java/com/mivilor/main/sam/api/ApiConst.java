/*
 * Holds the relative service path used to fetch app launch data.
 */
package com.mivilor.main.sam.api;

public class ApiConst {
    public static final String getApplaunchData = "/samservice/mobile/getAppLaunchData";
}
