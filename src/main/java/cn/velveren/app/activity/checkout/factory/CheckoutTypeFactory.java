/*
 * Parses a string of the form types-time into a CheckoutTypeModel. The part before the first "-"
 * is a comma-separated list of shipping types, which is checked case-insensitively against the
 * selected type. The part after it becomes the time text.
 */
package cn.velveren.app.activity.checkout.factory;

import cn.velveren.app.activity.checkout.model.CheckoutTypeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 生成配送方式Model
 */
public class CheckoutTypeFactory {

    /**
     * 生成配送方式Model
     * 
     * @param data 字符串，配送方式与时间以-分隔
     * @param checkoutShipType 配送方式
     * @return 解析数值
     */
    public static CheckoutTypeModel generateTypeModel(final String data, final String checkoutShipType) {
        CheckoutTypeModel model = new CheckoutTypeModel();
        // Without a "-" the model keeps its defaults of not contained and a null time text; data
        // must not be null.
        if (data.contains("-")) {
            // Limit -1 keeps a trailing empty part, so index 1 always exists; e.g. "A,b-10:00"
            // with "B" gives contained true and time "10:00", and any later "-" pieces are
            // ignored.
            String[] shipTypeAndTime = data.split("-", -1);
            String shipTypeString = shipTypeAndTime[0];
            List<String> shipList = new ArrayList<String>();
            if (shipTypeString.contains(",")) {
                String[] shipTypeList = shipTypeString.split(",");
                Collections.addAll(shipList, shipTypeList);
            } else {
                shipList.add(shipTypeString);
            }

            model.setIsContainShipType(false);
            for (String ship : shipList) {
                if (ship.equalsIgnoreCase(checkoutShipType)) {
                    model.setIsContainShipType(true);
                    break;
                }
            }

            String time = shipTypeAndTime[1];
            model.setTimeText(time);
        }
        return model;
    }
}
