/*
 * Compares dotted version strings one segment at a time as integers, and checks a version against
 * a list of versions.
 */
package cn.velveren.app.util;

import java.util.List;

/**
 * Represents a comparator to compare the version string.
 * 
 */
public class VersionComparator  {

	/**
	 * 比较版本号
	 * @param clientVersion
	 * @param serverVersion
	 * @return
	 */
	public static boolean needUpdate(String clientVersion,String serverVersion){
		boolean result = true;
		
		String[] clientVersionItems = clientVersion.split("\\.");
        String[] serverVersionItems = serverVersion.split("\\.");

        int clientVersionLength = clientVersionItems.length;
        int serverVersionLength = serverVersionItems.length;
        
        int versionLength=clientVersionLength<serverVersionLength?clientVersionLength:serverVersionLength;
        
        // Only the shared prefix is compared: "1.2" against "1.10" compares 2 < 10 and returns
        // true, whereas a plain string comparison would rank "1.10" lower.
        for (int i = 0; i < versionLength; i++) {
        	int clientVersionItem = getIntValueFromString(clientVersionItems[i], 0);
        	int serverVersionItem = getIntValueFromString(serverVersionItems[i], 0);
        	
        	if(clientVersionItem > serverVersionItem){
        		return false;
        	}else if(clientVersionItem < serverVersionItem){
        		return true;
        	}
        }
        
        // When the prefix is equal, the longer version wins: "1.2" against "1.2.1" returns true,
        // but "1.2.0" against "1.2" returns false, and equal strings return false.
        if(clientVersionLength >= serverVersionLength){
        	result = false;
        }
		return result;
	}


	/**
	 * Returns false when currentVersion equals any entry in aversions, and true otherwise,
	 * including for an empty list.
	 */
	public static boolean upgradeType(String currentVersion,List<String> aversions){
		for(int j=0;j<aversions.size();j++){
			if(currentVersion.equals(aversions.get(j))){
				return false;
			}
		}
		return true;
	}
	private static int getIntValueFromString(String convertString , int defaultValue) {
        // A null or empty segment, as in "1..2", counts as the default value.
        return (null == convertString || convertString.equals("")) ? defaultValue : Integer.valueOf(convertString);
    }
}
