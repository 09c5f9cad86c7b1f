package cn.velveren.app.selectaddress;

import static org.junit.Assert.assertEquals;

import cn.velveren.app.selectaddress.systembar.AddressTextUtilKt;
import cn.velveren.app.selectaddress.util.AddressTextKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The province and city that address selection hands back: only a complete pair is handed on (MapLocationActivity, AddressSearchActivity). */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class AddressTextTest {
    @Test
    public void aCompletePairIsHandedOn() {
        assertEquals("Hunan", AddressTextKt.provinceIfComplete("Hunan", "Changsha"));
        assertEquals("Changsha", AddressTextKt.cityIfComplete("Hunan", "Changsha"));
    }

    @Test
    public void aPairMissingEitherNameGivesNothing() {
        assertEquals("", AddressTextUtilKt.provinceIfComplete("Hunan", ""));
        assertEquals("", AddressTextUtilKt.cityIfComplete("", "Changsha"));
    }
}
