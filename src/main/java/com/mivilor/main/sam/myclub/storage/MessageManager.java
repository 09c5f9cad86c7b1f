/*
 * Builds a MessageStore from the given Context on construction and keeps it.
 */
package com.mivilor.main.sam.myclub.storage;

import android.content.Context;

/**
 * 消息存储管理器
 */
public class MessageManager {
	
	private MessageStore store;
	public MessageManager(Context context){
		store = new MessageStore(context);
	}

}
