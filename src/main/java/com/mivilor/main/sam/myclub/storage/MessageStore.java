/*
 * Creates a MessageDatabase from the given context and holds it for the life of the store.
 */
package com.mivilor.main.sam.myclub.storage;

import android.content.Context;

/**
 * 消息存储：消息保存在message.db中
 */
public class MessageStore {
	private final MessageDatabase database;

	public MessageStore(Context context) {
		database = new MessageDatabase(context);
	}
}
