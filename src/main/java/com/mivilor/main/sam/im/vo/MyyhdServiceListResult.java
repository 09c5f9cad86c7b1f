package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class MyyhdServiceListResult implements Serializable {
	private static final long serialVersionUID = 1L;
}
