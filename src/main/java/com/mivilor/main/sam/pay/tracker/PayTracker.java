/*
 * Reports the confirm-order page view to the shared Tracker under page id "41000".
 */
package com.mivilor.main.sam.pay.tracker;

import com.mivilor.main.core.tracker.Tracker;

public final class PayTracker extends Tracker{
    public static void trackConfirmOrderPage(){
        trackPage("41000");
    }

}
