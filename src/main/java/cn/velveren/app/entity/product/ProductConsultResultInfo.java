/*
 * Adds a Data payload holding a ProductConsultResultDataInfo to CommonResultInfo; getData()
 * returns null when the JSON had no Data key.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.entity.CommonResultInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * 提交咨询结果
 */
public class ProductConsultResultInfo extends CommonResultInfo {

	@SerializedName("Data")
	private ProductConsultResultDataInfo mData;

	private static final long serialVersionUID = 1611934431482201778L;

	public void setData(ProductConsultResultDataInfo data) {
		this.mData = data;
	}

	public ProductConsultResultDataInfo getData() {
		return mData;
	}
}
