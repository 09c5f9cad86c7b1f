package com.mivilor.main.component;

import java.io.Serializable;
import java.util.Map;

/** The cart's counts by name (the number of its items under "num"). */
public class CountCartVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, Integer> resultData;

    public Map<String, Integer> getResultData() {
        return resultData;
    }
}
