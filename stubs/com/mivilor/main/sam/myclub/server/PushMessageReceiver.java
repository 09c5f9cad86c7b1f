package com.mivilor.main.sam.myclub.server;

/**
 * Stand-in for the Baidu push message receiver, which is not served here (push is a plain stand-in):
 * only its count of unread pushed messages, which the chat screen resets.
 */
public class PushMessageReceiver {
	public static int mNewNum = 0;
}
