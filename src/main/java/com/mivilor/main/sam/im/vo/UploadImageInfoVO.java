/*
 * Wraps one ImageInfo, its name and URL, as data; null until set.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class UploadImageInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private ImageInfo data;

	public ImageInfo getData() {
		return data;
	}

	public void setData(ImageInfo data) {
		this.data = data;
	}
}
