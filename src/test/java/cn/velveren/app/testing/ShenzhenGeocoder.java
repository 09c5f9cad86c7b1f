package cn.velveren.app.testing;

import android.location.Address;
import android.location.Geocoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test helper: the platform geocoder, for which every place is on a street of Shenzhen, named in the device's language. */
@Implements(Geocoder.class)
public class ShenzhenGeocoder {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        boolean chinese = Locale.getDefault().getLanguage().equals("zh");
        Address address = new Address(Locale.getDefault());
        address.setAdminArea(chinese ? "广东省" : "Guangdong");
        address.setLocality(chinese ? "深圳市" : "Shenzhen");
        address.setSubLocality(chinese ? "南山区" : "Nanshan");
        address.setThoroughfare(chinese ? "科技园路" : "Science Park Road");
        return Collections.singletonList(address);
    }
}
