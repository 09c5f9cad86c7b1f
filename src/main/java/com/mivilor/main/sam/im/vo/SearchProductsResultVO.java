package com.mivilor.main.sam.im.vo;

import java.io.Serializable;
import java.util.List;

/**
 * service层返回对象
 * SearchProductsResultVO
 */
public class SearchProductsResultVO implements Serializable {

    private static final long serialVersionUID = -2078266775199957832L;

    /**
     * Null until setObjList is called. The list is kept as passed, not copied, and must itself be
     * Serializable for this object to serialize.
     */
    private List<ProductVO> objList;

    /**
     * Setter method for property <tt>objList</tt>.
     * 
     * @param objList value to be assigned to property objList
     */
    public void setObjList(List<ProductVO> objList) {
        this.objList = objList;
    }

    /**
     * Getter method for property <tt>objList</tt>.
     * 
     * @return property value of objList
     */
    public List<ProductVO> getObjList() {
        return objList;
    }

}
