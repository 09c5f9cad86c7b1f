package com.mivilor.main.sam.myclub.util;

public class CommentUtils {
	/*禁止进行评论, 0:不禁止；1 : 禁止*/
	public static int label = 0;
}
