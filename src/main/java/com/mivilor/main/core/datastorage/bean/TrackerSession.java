/*
 * Persists the session id and its creation time in Storage, both uncached, with defaults of "" and
 * 0.
 */
package com.mivilor.main.core.datastorage.bean;

import com.mivilor.main.core.datastorage.Storage;

/**
 * advoid session out time.
 * 
 *
 */
public class TrackerSession {

	/**
	 * Declared on a class that does not implement Serializable, and no code reads it.
	 */
	private static final long serialVersionUID = -907732665937655140L;
	
	private static final String CREATEDTIME = "core.CreatedTime";
	
	private static final String SESSIONID = "core.SessionId";
	
	public static long getCreatedTime(){
		return Storage.getLong(CREATEDTIME, 0l);
	}
	
	public static void setCreatedTime(long createdTime){
		Storage.put(CREATEDTIME,createdTime);
	}
	
	public static String getSessionId(){
		return Storage.getString(SESSIONID,"");
	}
	
	public static void setSessionId(String sessionId){
		Storage.put(SESSIONID,sessionId);
	}
}
