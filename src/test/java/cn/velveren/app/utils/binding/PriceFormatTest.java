package cn.velveren.app.utils.binding;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Prices come from the server as text in fen; the binding shows them in yuan, and bad text as zero. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class PriceFormatTest {

    @Test
    public void aPriceInFenShowsInYuan() {
        assertEquals("12.99", PriceFormatKtKt.formatPrice("1299"));
        assertEquals("0.05", PriceFormatKtKt.formatPrice("5"));
    }

    @Test
    public void textThatIsNotWholeFenShowsZero() {
        assertEquals("0.00", PriceFormatKtKt.formatPrice("12.99"));
        assertEquals("0.00", PriceFormatKtKt.formatPrice(""));
    }
}
