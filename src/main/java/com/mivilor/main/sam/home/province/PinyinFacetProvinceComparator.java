/*
 * Orders CityVO objects by the pinyin of their city name with its first letter made uppercase,
 * comparing the keys as plain strings. Two city names get fixed keys instead of the getPingYin
 * result.
 */
package com.mivilor.main.sam.home.province;

import com.mivilor.main.sam.home.province.vo.CityVO;

import java.util.Comparator;

public class PinyinFacetProvinceComparator implements Comparator<CityVO> {
	@Override
	public int compare(CityVO o1, CityVO o2) 
	{   
	    String sortKey1 = "";
	    // For these two names the fixed key replaces the reading that getPingYin would pick for
	    // their first character.
	    if ("长春市".equals(o1.getCityName())) {
	    	sortKey1 = "CHANGCHUNSHI";
	    } else if ("厦门市".equals(o1.getCityName())) {
	    	sortKey1 = "XIAMENSHI";
	    } else {
	    	sortKey1 = PingYinUtil.getPingYin(o1.getCityName());
	    }
	    
	    sortKey1 = transLowerToUpper(sortKey1);//小写转大写
	    
	    String sortKey2 = "";
	    if ("长春市".equals(o2.getCityName())) {
	    	sortKey2 = "CHANGCHUNSHI";
	    } else if ("厦门市".equals(o2.getCityName())) {
	    	sortKey2 = "XIAMENSHI";
	    } else {
	    	sortKey2 = PingYinUtil.getPingYin(o2.getCityName());
	    }
	    
	    sortKey2 = transLowerToUpper(sortKey2);//小写转大写
	    
	    // The keys are compared character by character by UTF-16 value, so "BEIJINGSHI" sorts
	    // before "CHANGCHUNSHI".
	    return sortKey1.compareTo(sortKey2);   
	}  
	
	/**
	 * Only the first character is raised, and only when it is a to z. replaceFirst sees a single
	 * lowercase letter as a pattern that matches itself, so its first occurrence, at index 0, is
	 * replaced.
	 */
	private String transLowerToUpper(String keyStr){
		char[] c = { keyStr.charAt(0) };
		if (c[0] >= 'a' && c[0] <= 'z') {
			String str = new String(c);
			keyStr = keyStr.replaceFirst(str, str.toUpperCase());
		}
		return keyStr;
	}
}
