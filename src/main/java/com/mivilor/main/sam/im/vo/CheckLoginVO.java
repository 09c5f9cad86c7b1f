/*
 * Reuses the myclub CheckLoginVO's fields unchanged under the im package.
 */
package com.mivilor.main.sam.im.vo;

public class CheckLoginVO extends com.mivilor.main.sam.myclub.vo.CheckLoginVO {
	private static final long serialVersionUID = 1L;
}
