/*
 * One category node with a boxed id, a categoryId, a name, an icon URL and a childrens list of the
 * same type, so levels nest through it. CategoryActivity walks two of those levels.
 */
package com.mivilor.main.sam.category.vo;

import java.io.Serializable;
import java.util.List;

public class CategoryVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private long categoryId;
    private String name;
    private String iconPicUrl;
    /**
     * This may be null; CategoryActivity.switchL3Category checks for null before looping over it.
     */
    private List<CategoryVO> childrens;

    public Long getId() {
        return id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getIconPicUrl() {
        return iconPicUrl;
    }

    public List<CategoryVO> getChildrens() {
        return childrens;
    }
}
