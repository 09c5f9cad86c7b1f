/*
 * Holds the list read from the UIProductAlsoBuys JSON key; the getter and setter pass the same
 * list reference through, with no copying and no null handling.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class AlsoBuyProductInfo {

    @SerializedName("UIProductAlsoBuys")
    private List<UIProductAlsoBuys> productAlsoBuys;

    public List<UIProductAlsoBuys> getProductAlsoBuys() {
        return productAlsoBuys;
    }

    public void setProductAlsoBuys(List<UIProductAlsoBuys> productAlsoBuys) {
        this.productAlsoBuys = productAlsoBuys;
    }

}
