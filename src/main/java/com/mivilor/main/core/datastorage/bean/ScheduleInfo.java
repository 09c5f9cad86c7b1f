package com.mivilor.main.core.datastorage.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.schedule.Plan;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * planning infomation
 * 
 */
public class ScheduleInfo {

	/**
	 * The whole plan map is stored as one JSON string under this key, so every change rewrites all
	 * plans.
	 */
	private static final String SCHEDULE = "core.Schedule";
	
	/**
	 * get plan task
	 * 
	 * @return "key = plan id, value=plan infomation".
	 */
	public static HashMap<Integer,Plan> getSchedule(){
	    
        // Returns null, not an empty map, when nothing has been stored. Callers must check for
        // null.
        String json = Storage.getString(SCHEDULE,"");
        HashMap<Integer,Plan> planInfos = null;
        if(!TextUtils.isEmpty(json)){
            // TypeToken keeps the generic types, so Gson builds Integer keys and Plan values.
            Type type = new TypeToken<HashMap<Integer, Plan>>() {
            }.getType();
            planInfos = DataHelper.gson.fromJson(json, type);
        }
        return planInfos;
	}
	
	/**
	 * Set Schedule
	 * 
	 * @param plans plan tasks.
	 */
	public static void setSchedule(HashMap<Integer,Plan> plans){
	    if(plans != null){
	        String json = DataHelper.gson.toJson(plans);
	        Storage.put(SCHEDULE, json);
	    }
	}
	
	/**
	 * add plan task.
	 * 
	 * @param sch
	 * @return 
	 */
	public static HashMap<Integer,Plan> addSchedule(int sch, Plan plan){
	    HashMap<Integer,Plan> tmp = getSchedule();
	    if(tmp == null){
	        tmp = new HashMap<Integer,Plan>(5);
	    }
	    // A plan already stored under the same id is replaced.
	    tmp.put(sch, plan);
	    setSchedule(tmp);
	    return tmp;
	}
	
	/**
	 * remove plan task.
	 * 
	 * @param sch
	 * @return the remaining plan tasks.
	 */
	public static HashMap<Integer,Plan> removeSchedule(int sch){
	    HashMap<Integer,Plan> tmp = getSchedule();
	    if(tmp != null){
	        tmp.remove(sch);
	    }
	    // When nothing was stored, tmp stays null and setSchedule writes nothing.
	    setSchedule(tmp);
	    return tmp;
	}
	
	/**
	 * Whether plan.
	 * @param sch
	 * @return
	 */
	public static boolean isPlaned(int sch){
	    HashMap<Integer,Plan> tmp = getSchedule();
	    return tmp != null && tmp.get(sch) != null;
	}
	
}
