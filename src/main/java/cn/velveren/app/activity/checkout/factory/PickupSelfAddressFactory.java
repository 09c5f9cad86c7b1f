/*
 * Turns one string of pickup addresses joined by "|" into a list of PickupAddressModel, each
 * holding one address and starting unselected. The public method checks for an empty string first.
 * The private helpers then split the string and wrap each piece, keeping input order.
 */
package cn.velveren.app.activity.checkout.factory;

import cn.velveren.app.activity.checkout.model.PickupAddressModel;
import cn.velveren.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 生成自提地址Model
 */
public class PickupSelfAddressFactory {

    /**
     * 生成PickupAddressModel列表
     * 
     * @param addressString 自提地址字符串
     * @return 自提地址Model列表
     * 
     */
    public static List<PickupAddressModel> generatePickupAddressModelList(final String addressString) {
        List<PickupAddressModel> list = null;
        // Whatever StringUtil.isEmpty rejects returns null rather than an empty list, so callers
        // must check for null.
        if (StringUtil.isEmpty(addressString)) {
            return list;
        } else {
            List<String> addressList = generateAddressList(addressString);
            list = generateModelList(addressList);
        }
        return list;
    }

    /**
     * 根据以|分割的自提地址字符串，生成自提地址列表
     * 
     * @param addressString 多个地址的拼接字符串
     * @return 地址列表
     */
    private static List<String> generateAddressList(final String addressString) {
        List<String> addressList = new ArrayList<String>();
        if (addressString.contains("|")) {
            // split takes a regular expression, so the bar is escaped; unescaped it would split
            // between every character. Trailing empty pieces are dropped, e.g. "A|B|" gives A and
            // B.
            String[] addressArrayList = addressString.split("\\|");
            Collections.addAll(addressList, addressArrayList);
        } else {
            addressList.add(addressString);
        }
        return addressList;
    }

    /**
     * 生成地址Model列表
     * 
     * @param addressList 地址列表
     * @return 地址Model列表
     */
    private static List<PickupAddressModel> generateModelList(final List<String> addressList) {
        List<PickupAddressModel> addressModelList = new ArrayList<PickupAddressModel>();
        for (String address : addressList) {
            PickupAddressModel model = new PickupAddressModel();
            model.setAddress(address);
            // Every model starts unselected, and models appear in the same order as the addresses
            // in the input string.
            model.setIsSelect(false);
            addressModelList.add(model);
        }
        return addressModelList;
    }

}
