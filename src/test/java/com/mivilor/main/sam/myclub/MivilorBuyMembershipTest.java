/*
 * Opens the card guide, taps its buy button and builds BuyMemberShipActivity from the intent the
 * guide started. The membership phone text must hold exactly one clickable span covering only
 * digits and dashes. The buy button must start BuyMemberFillUserInfoActivity. Both activity
 * controllers are kept in fields so that tearDown can take them through pause, stop and destroy
 * after the test.
 */
package com.mivilor.main.sam.myclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.velveren.app.testing.Finger;
import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.myclub.activity.BuyMemberFillUserInfoActivity;
import com.mivilor.main.sam.myclub.activity.BuyMemberShipActivity;
import com.mivilor.main.sam.myclub.activity.MyClubCardGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's membership purchase page, opened from the card guide: the phone is a link and buying goes on to the form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorBuyMembershipTest {
    /**
     * Assigned by the test rather than by setUp, and read by tearDown.
     */
    private ActivityController<MyClubCardGuideActivity> guide;
    private ActivityController<BuyMemberShipActivity> buy;

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    @After
    public void tearDown() {
        // The purchase screen, started last, is torn down before the guide that started it.
        buy.pause().stop().destroy();
        guide.pause().stop().destroy();
    }

    @Test
    public void buyingFromTheGuideShowsTheHelpLinesAndGoesOnToTheForm() {
        guide = Robolectric.buildActivity(MyClubCardGuideActivity.class).setup();
        Finger.tap(guide.get().findViewById(R.id.myclub_card_guide_buy_membership_btn));
        Intent toBuy = shadowOf(guide.get()).getNextStartedActivity();
        buy = Robolectric.buildActivity(BuyMemberShipActivity.class, toBuy).setup();
        // Idling the main looper lets work posted during setup run before the phone text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView phone = (TextView) buy.get().findViewById(R.id.myclub_card_buy_personal_membership_phone_text);
        Spanned text = (Spanned) phone.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's text is cut out of the Spanned by its start and end, and it must consist only
        // of digits and dashes.
        assertTrue(text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString().matches("[0-9-]+"));
        Finger.tap(buy.get().findViewById(R.id.myclub_card_buy_personal_membership_btn));
        assertEquals(BuyMemberFillUserInfoActivity.class.getName(),
                shadowOf(buy.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
