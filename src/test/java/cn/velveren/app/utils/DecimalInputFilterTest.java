/*
 * Feeds text into an EditText that carries a single DecimalInputFilter(9, 2), so every append or
 * replace passes through the filter. The tests check the result for characters typed one at a
 * time, for a replaced selection, for a leading point and for a tenth whole digit.
 */
package cn.velveren.app.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The expected price of a price-drop notice: at most 9 whole digits and 2 decimals (ProductDepreciateActivity). */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {
    private EditText price;

    @Before
    public void setUp() {
        price = new EditText(RuntimeEnvironment.getApplication());
        // 9 and 2 are the whole-digit and decimal limits that the class comment names.
        price.setFilters(new InputFilter[] {new DecimalInputFilter(9, 2)});
    }

    @Test
    public void typingAPriceKeepsTwoDecimals() {
        price.append("12");
        price.append(".");
        price.append("3");
        price.append("4");
        // The fifth character would be a third decimal, so it is dropped and "12.34" keeps its
        // two.
        price.append("5");
        assertEquals("12.34", price.getText().toString());
    }

    @Test
    public void aSelectedPriceIsReplacedByWhatIsTyped() {
        price.append("123456789");
        // Replacing all nine digits with "5" must be allowed, even though the field was at the
        // whole-digit limit.
        price.getText().replace(0, 9, "5");
        assertEquals("5", price.getText().toString());
    }

    @Test
    public void aLeadingPointBecomesZeroPoint() {
        price.append(".");
        assertEquals("0.", price.getText().toString());
    }

    @Test
    public void tooManyWholeDigitsAreRefused() {
        price.append("123456789");
        // The tenth whole digit is refused, and the nine already typed remain.
        price.append("0");
        assertEquals("123456789", price.getText().toString());
    }
}
