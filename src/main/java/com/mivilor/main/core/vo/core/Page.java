package com.mivilor.main.core.vo.core;

import java.io.Serializable;
import java.util.List;

/** One page of a list the server answers: its items and the size of the whole list. */
public class Page<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> objList;
    private int totalSize;

    public List<T> getObjList() {
        return objList;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
