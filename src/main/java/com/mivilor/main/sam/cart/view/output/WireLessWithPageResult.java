/*
 * Wraps a list of PmsProductVo under the field result; getResult returns it as held, so it is null
 * if it was never set.
 */
package com.mivilor.main.sam.cart.view.output;

import com.mivilor.main.core.vo.product.PmsProductVo;
import java.io.Serializable;
import java.util.List;

public class WireLessWithPageResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PmsProductVo> result;

    public List<PmsProductVo> getResult() {
        return result;
    }
}
