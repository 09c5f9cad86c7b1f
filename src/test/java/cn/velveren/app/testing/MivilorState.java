package cn.velveren.app.testing;

import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;

/**
 * Test helper: generation M as a fresh install finds it, signed out and with no place, address or stores. Its Storage and
 * UserInfo are statics that keep what an earlier test wrote, so a test starts from this and ends with it in @After.
 */
public final class MivilorState {
    private MivilorState() {
    }

    public static void reset() {
        UserInfo.clearAll();
        for (String name : new String[] {"merchants", "receiverId", "provinceName", "cityName", "countyName", "countyId",
                "addressName", "address", "homeAdv", "useCachedAddress"}) {
            Storage.remove("location." + name); // LocationPrefs' keys
        }
        Settings.setProvinceId(null); // read again as the default, Beijing (2, 1000)
        Settings.setCityId(null);
    }
}
