/*
 * Generic wrapper around a list of T. The list is stored as given, so it can be null or shared
 * with the caller.
 */
package com.mivilor.main.sam.home.province.vo;

import java.io.Serializable;
import java.util.List;

/** A list answer of the member service. */
public class SamServiceListResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> resultList;

    public List<T> getResultList() {
        return resultList;
    }

    public void setResultList(List<T> resultList) {
        this.resultList = resultList;
    }

}
