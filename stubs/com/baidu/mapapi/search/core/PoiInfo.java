package com.baidu.mapapi.search.core;

import java.io.Serializable;

/** Stand-in for the Baidu search SDK's place, which is not served here: name, address and city. */
public class PoiInfo implements Serializable {
    public String name;
    public String address;
    public String city;
}
