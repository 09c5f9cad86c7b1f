package cn.velveren.app.utils;

import static org.junit.Assert.assertEquals;

import cn.velveren.app.utils.binding2.PriceFormatKtKt;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dates on orders, returns and memberships, the days the date picker offers, and prices from the server's text. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class DateAndPriceFormatTest {

    @Test
    public void aTimeIsFormattedWithTheGivenPattern() {
        long time = new GregorianCalendar(2024, 1, 29, 10, 5, 7).getTimeInMillis();
        assertEquals("2024.02.29 10:05:07", NumberFormatKt.formatLongWithSuffix(time, "yyyy.MM.dd HH:mm:ss"));
    }

    @Test
    public void noTimeOrABadPatternGivesNoText() {
        assertEquals("", NumberFormatKt.formatLongWithSuffix(0L, "yyyy.MM.dd"));
        assertEquals("", NumberFormatKt.formatLongWithSuffix(1000L, "bad pattern q"));
    }

    @Test
    public void thePickerOffersTheDaysOfTheChosenMonth() {
        // formatRange gives one past the last day: the picker lists 1 until it.
        assertEquals(30, NumberFormatKt.formatRange(2024, 2));
        assertEquals(29, NumberFormatKt.formatRange(2023, 2));
        assertEquals(32, NumberFormatKt.formatRange(2023, 12));
    }

    @Test
    public void aPriceThatIsNotWholeCentsShowsZero() {
        assertEquals("0.00", PriceFormatKtKt.formatPrice("12.99"));
        assertEquals("0.00", PriceFormatKtKt.formatPrice(""));
    }
}
