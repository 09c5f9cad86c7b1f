/*
 * Records home-page analytics through static Tracker calls. trackHomePage registers the page under
 * one page code, and each other method caches a value under that same code with its own event key.
 */
package com.mivilor.main.sam.home.HomeTracker;

import com.mivilor.main.core.tracker.Tracker;

import java.util.HashMap;

public class HomeTracker extends Tracker{
    public static void trackHomePage() {
        Tracker.trackPage("90000");
    }

    /**
     * 首页点击搜索
     */
    public static void home_head_searchbar(){
        Tracker.putCachedValue("90000","5","1");
    }
    /**
     * 首页点击消息中心
     */
    public static void home_head_news(){
        Tracker.putCachedValue("90000","6","1");
    }
    /**
     * 首页点击扫一扫
     */
    public static void home_head_scanicon(){
        Tracker.putCachedValue("90000","7","2");
    }
    /**
     * 首页点选择城市
     */
    public static void home_head_city(){
        Tracker.putCachedValue("90000","8","3");
    }
    public static void home_lunbo_floor(HashMap<String, String> params) {
        // The map is turned into its toString text, so a map holding id=3 is stored as "{id=3}".
        Tracker.putCachedValue("90000","1",params+"");
    }
    public static void functionEntry(String Name, String title, String id) {
        // The three strings are passed on as separate extra arguments after the event key.
        Tracker.putCachedValue("90000","2", Name, title, id);
    }
    public static void home_middle_recommendation(int floor,int id) {
        // The event key carries the floor number, so floor 2 is cached under "4_2" with the id as
        // text.
        Tracker.putCachedValue("90000","4_"+floor,id + "");
    }
    public static void home_rolling_notice(int id) {
        Tracker.putCachedValue("90000","9",id+"");
    }
}
