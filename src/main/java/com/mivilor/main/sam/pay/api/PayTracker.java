/*
 * Gives each checkout and pay tracking event a method that forwards fixed id strings to the
 * inherited Tracker methods. The trackPage methods send one id. The putCachedValue methods send an
 * id followed by two more strings, and several reuse an id a trackPage method also sends, such as
 * 43000, 44000, 46000, 47000, 48000 and 410000. All methods are static and keep no state.
 */
package com.mivilor.main.sam.pay.api;

import com.mivilor.main.core.tracker.Tracker;

public class PayTracker extends Tracker {
	
	public static void trackPaymentSelect(){
		trackPage("43000");
	}

	public static void trackAddress(){
		trackPage("44000");
	}

	public static void trackShoppingList(){
		trackPage("45000");
	}

	public static void trackCouponusing(){
		trackPage("46000");
	}
	public static void trackInvoice(){
		trackPage("47000");
	}
	public static void trackPaySuccess(){
		trackPage("48000");
	}
	public static void trackGeneralpaymentFailed(){
		trackPage("49000");
	}

	public static void trackNoPayPage(){
		trackPage("410000");
	}

	/**
	 * The 41000 calls use second strings from 1 to 8, and this method shares 1 with
	 * track_generalordersubmit_list. Only track_generalordersubmit_distribution passes the
	 * caller's value as the third string; the rest send "1".
	 */
	public static void track_generalordersubmit_address(){
		putCachedValue("41000","1","1");
	}

	/**
	 * Sends the same three strings as track_generalordersubmit_address.
	 */
	public static void track_generalordersubmit_list(){
		putCachedValue("41000","1","1");
	}

	public static void track_generalordersubmit_payment(){
		putCachedValue("41000","2","1");
	}

	public static void track_generalordersubmit_invoice(){
		putCachedValue("41000","3","1");
	}

	public static void track_generalordersubmit_bottom_submit(){
		putCachedValue("41000","4","1");
	}

	public static void track_generalordersubmit_distribution(String pTpi){
		putCachedValue("41000","5",pTpi);
	}

	public static void track_generalordersubmit_distributiontime(){
		putCachedValue("41000","6","1");
	}
	public static void track_generalordersubmit_remark(){
		putCachedValue("41000","7","1");
	}
	public static void track_generalordersubmit_couponusing(){
		putCachedValue("41000","8","1");
	}
	public static void track_paymentselect_list(String pTpi){
		putCachedValue("43000","1",pTpi);
	}

	/**
	 * Takes both the second and third strings from the caller, whereas every other putCachedValue
	 * call here fixes the second.
	 */
	public static void track_address_list(String pTpa,String pTpi){
		putCachedValue("44000",pTpa,pTpi);
	}

	public static void track_couponusing_list(String pTpi){
		putCachedValue("46000","1",pTpi);
	}
	public static void track_invioce(String pTpi){
		putCachedValue("47000","1",pTpi);
	}
	public static void track_general_paymentresult(){
		putCachedValue("48000","1","1");
	}
	public static void track_general_paymentfailed_repay(){
		putCachedValue("48000","2","1");
	}
	public static void track_general_codsubmission(){
		putCachedValue("410000","1","1");
	}

	/**
	 * Ids 44001, 44002, 44003 and 42000 are sent only through trackPage and have no putCachedValue
	 * counterpart in this class.
	 */
	public static void trackManageReceiverAddressPage() {
		trackPage("44001");
	}

	public static void trackDeliverTimePage() {
		trackPage("42000");
	}

	public static void trackReceiverAddressEditNewsPage() {
		trackPage("44003");
	}

	public static void trackReceiverAddressEditPage() {
		trackPage("44002");
	}
}
