/*
 * Holds the output of a favorites query as two lists, favorite categories and favorite items, each
 * set and read back as the same list reference with no copy.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏输出对象
 */
public class MyFavoriteOutVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Either list is null until its setter runs.
     */
    private List<MyFavouriteCategoryVo> samMyCategoryOutVoList;
    private List<MyFavoriteListVo> samMyFavoriteOutVoList;

	public List<MyFavouriteCategoryVo> getSamMyCategoryOutVoList() {
		return samMyCategoryOutVoList;
	}

	public void setSamMyCategoryOutVoList(List<MyFavouriteCategoryVo> samMyCategoryOutVoList) {
		this.samMyCategoryOutVoList = samMyCategoryOutVoList;
	}

	public List<MyFavoriteListVo> getSamMyFavoriteOutVoList() {
		return samMyFavoriteOutVoList;
	}

	public void setSamMyFavoriteOutVoList(List<MyFavoriteListVo> samMyFavoriteOutVoList) {
		this.samMyFavoriteOutVoList = samMyFavoriteOutVoList;
	}
}
