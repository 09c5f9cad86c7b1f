/*
 * A serializable bean for the home-page game: two link strings and a Long start time, each read
 * and written through a plain getter and setter.
 */
package com.mivilor.main.sam.vo;

import java.io.Serializable;

public class HomeGameVO implements Serializable{
	private static final long serialVersionUID = -5693195137101041708L;
	private String gameLink ;
	private String descLink ;
	/**
	 * Boxed Long that stays null until set, so callers must check it before unboxing.
	 */
	private Long startTime;
	public String getDescLink() {
		return descLink;
	}
	public void setDescLink(String descLink) {
		this.descLink = descLink;
	}
	public String getGameLink() {
		return gameLink;
	}
	public void setGameLink(String gameLink) {
		this.gameLink = gameLink;
	}
	public Long getStartTime() {
		return startTime;
	}
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	
}
