package com.tencent.beacon.qimei;

/** Stand-in for the Beacon SDK's device id (QIMEI), which is not served here. */
public class Qimei {
    private final String qimeiNew;

    public Qimei(String qimeiNew) {
        this.qimeiNew = qimeiNew;
    }

    public String getQimeiNew() {
        return qimeiNew;
    }
}
