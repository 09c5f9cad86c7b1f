package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class EvalResultVo implements Serializable {
	private static final long serialVersionUID = 1L;
}
