package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class EvalResultAddVo implements Serializable {
	private static final long serialVersionUID = 1L;
}
