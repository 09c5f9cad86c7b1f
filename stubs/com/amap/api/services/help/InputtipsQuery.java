package com.amap.api.services.help;

/** Stand-in for the AMap search SDK's input tips, which are not served here: a query's keyword, city and limits. */
public class InputtipsQuery {
    private final String keyword;
    private final String city;
    private String type;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getCityLimit() {
        return cityLimit;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
