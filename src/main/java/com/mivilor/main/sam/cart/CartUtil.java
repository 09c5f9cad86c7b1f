package com.mivilor.main.sam.cart;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.cart.view.output.SamCart;
import com.mivilor.main.sam.cart.view.output.SamCartItem;
import com.mivilor.main.sam.cart.view.output.ShoppingCartBaseOutput;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for cart result checks, checkbox parameter strings, price text and the stored
 * cart session id.
 */
public class CartUtil {
    public static final String TIP_CODE_EPP_VISIVLE_ONLY = "300015";
    public static final String TIP_CODE_SENSITIVE_DAILY_LIMIT = "300023";
    public static final String TIP_CODE_SENSITIVE_WEEKLY_LIMIT = "300024";
    /**
     * SP sessionId Key
     */
    public static final String SP_KEY_SESSIONID = "cart.session_id";
    /**
     * constant 2 pattern string for decimal format
     */
    public static final String DF_PATTERN_2 = "0.00";
    /**
     * is market price show
     */
    public static final boolean isMarketPriceShow = false;
    /**
     * Both operands are cast so the division is done in floating point. The result is 0.777…;
     * integer division 7 / 9 would give 0.
     */
    public static final double PRICE_RATIO = (double) 7 / (double) 9;

    /**
     * Only the return code "0" counts as success. A null output is a failure.
     */
    public static boolean isOutputSuccess(ResultVO<?> output) {
        if (output == null) return false;
        return ("0".equals(output.getRtn_code()));
    }

    /**
     * True for a null output, a code other than "0", or a cart with no bags.
     */
    public static boolean isOutputHasNoData(ResultVO<SamCart> output) {
        return (output == null || !"0".equals(output.getRtn_code()) || !isMoblileCartHasData(output.getData()));
    }

    /**
     * 判断购物车数据是否存在
     *
     * @param mobileCart 购物车对象
     * @return true if has data, false if has no data
     */
    private static boolean isMoblileCartHasData(SamCart mobileCart) {
        return (mobileCart == null || mobileCart.getBags() == null || mobileCart.getBags().size() == 0) ? false : true;
    }


    /**
     * 把map<String,Boolean>转化为getCart里面的checkbox参数
     *
     * @param itemChecksMap 商品选择项（包括商品id和是否选中两部分组成）
     */
    public static String getcheckboxStr(Map<String, Boolean> itemChecksMap) {
        // Builds "key=1" or "key=0" pairs joined by commas, e.g. "a=1,b=0", in the map's iteration
        // order. A null map or a null value throws.
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, Boolean>> it = itemChecksMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> entry = it.next();
            sb.append(entry.getKey()).append('=').append(entry.getValue() ? 1 : 0);
            if (it.hasNext())
                sb.append(',');
        }
        return sb.toString();
    }
    
    public static String getSelectedBagCheckboxStr(List<SamCartItem> itemList) {
        StringBuilder sb = new StringBuilder();
        if (itemList != null && itemList.size() > 0) {
            int size = itemList.size();
            for (int i = 0; i< size; i++){
            	// Null items, items without an identifier, and unchecked items are skipped. Kept
            	// items always get "=1".
            	if (itemList.get(i) != null && itemList.get(i).getIdentifier() != null && itemList.get(i).isChecked()){
            		if (sb.length() > 0) {
            			sb.append(',');
            		}
            		sb.append(itemList.get(i).getIdentifier()).append('=').append('1');
            	}
            }
        }        
        return sb.toString();
    }


    /**
     * get if all values is true (selected)
     *
     * @param itemChecksMap itemChecksMap
     * @return if all values is true (selected)
     */
    public static boolean isAllChecked(Map<String, Boolean> itemChecksMap) {
        // An empty or null map counts as not all checked. isAllNotChecked, by contrast, returns
        // true for an empty map.
        if (itemChecksMap == null || itemChecksMap.size() == 0) return false;
        Iterator<Map.Entry<String, Boolean>> it = itemChecksMap.entrySet().iterator();
        while (it.hasNext()) {
            if (!it.next().getValue()) return false;
        }
        return true;
    }

    public static void setSessionIdForOutPut(ResultVO<ShoppingCartBaseOutput> resultMobileCart) {
        if(resultMobileCart != null && "0".equals(resultMobileCart.getRtn_code())) {
            ShoppingCartBaseOutput shoppingCart = resultMobileCart.getData();
            if (shoppingCart != null) {
                String sessionId = shoppingCart.getSessionId();
                setSessionId(sessionId);
            }
        }
    }

    /**
     * get if all values is false (unselected)
     *
     * @param map map
     * @return if all values is false (unselected)
     */
    public static boolean isAllNotChecked(Map<String, Boolean> map) {
        // A null map or a null value throws here.
        Iterator<Map.Entry<String, Boolean>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue()) return false;
        }
        return true;
    }

    public static void setPrice(TextView mPriceTV, TextView mOriginalPriceTV, BigDecimal price, BigDecimal originalPrice) {
        setPrice(mPriceTV, price);
        // The original price is written only when it is non-zero and above the price. Otherwise
        // mOriginalPriceTV keeps whatever text it already had.
        if (price != null && originalPrice != null && BigDecimal.ZERO.compareTo(originalPrice) != 0 && originalPrice.compareTo(price) > 0) {
            // only show original price when it is larger than price
            setPrice(mOriginalPriceTV, originalPrice);
            setStrikeThru(mOriginalPriceTV);
        }
        setPriceTVStyle(mPriceTV);
        setPriceTVStyle(mOriginalPriceTV);
    }

    public static void setPrice(TextView tv, BigDecimal num) {
        if (tv != null) {
            // num must be non-null. A value of 12.5 shows as "￥12.50".
            tv.setText("￥" + getFormatedDouble(num.doubleValue()));
            setPriceTVStyle(tv);
        }
    }

    public static void setPrice(TextView tv, BigDecimal num, BigDecimal point) {
        if (tv != null) {
            // point must be non-null. A zero point value shows only the price; otherwise it
            // appends, e.g. "￥12.50+300积分".
            if (BigDecimal.ZERO.compareTo(point) == 0) {
                tv.setText("￥" + getFormatedDouble(num.doubleValue()));
            }else {
                tv.setText("￥" + getFormatedDouble(num.doubleValue()) + "+" + point + "积分");
            }
            setPriceTVStyle(tv);
        }
    }

    public static String getFormatedDouble(double price) {
        // The "0.00" pattern always gives two decimals, e.g. 3 becomes "3.00". The decimal
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat(DF_PATTERN_2);
        return df.format(price);
    }

    public static void setPriceTVStyle(TextView tv) {
    }

    public static void setStrikeThru(TextView tv) {
        if (tv != null) {
            TextPaint tp = tv.getPaint();
            // setFlags replaces every paint flag, so anti-aliasing is switched back on right
            // after.
            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tp.setAntiAlias(true);
        }
    }

    /**
     * 取得bigDecimal的double值，若bigDecimal为null则返回0，否则返回bigDecimal.doubleValue().
     *
     * @param bigDecimal
     * @return double value if not null else 0
     */
    public static double getBigDecimalDoubleValue(BigDecimal bigDecimal) {
        return (bigDecimal == null) ? 0 : bigDecimal.doubleValue();
    }

    /*
     * ==========session manage
     * methods==============================================================
	 */

    /**
     * get SessionId
     *
     * @return sessionId
     */
    public static String getSessionId() {
        // Returns an empty string when no session id is stored.
        return Storage.getString(CartUtil.SP_KEY_SESSIONID, "");
    }

    /**
     * <p>
     * save SessionId into sp
     * <p>
     * if sessionId is null or blank or "null" will clear sessionId automatic
     *
     * @param sessionId sessionId
     */
    public static void setSessionId(String sessionId) {
        // The literal text "null" is treated the same as an absent id, so the stored key is
        // removed.
        if ("null".equals(sessionId) || TextUtils.isEmpty(sessionId)) {
            Storage.remove(SP_KEY_SESSIONID);
        } else {
            Storage.put(SP_KEY_SESSIONID, sessionId);
        }
    }

    /**
     * <p>
     * save SessionId into sp from mobileCart output by rtCode
     * <p>
     * if sessionId is null or blank or "null" will clear sessionId automatic
     *
     * @param resultMobileCart ResultVO<SamCart>
     */
    public static void setSessionId(ResultVO<SamCart> resultMobileCart) {
        // The stored session id is changed only for a response with code "0" that has cart data.
        if (resultMobileCart != null && "0".equals(resultMobileCart.getRtn_code())) {
            SamCart shoppingCart = resultMobileCart.getData();
            if(shoppingCart != null){
                String sessionId = shoppingCart.getSessionId();
                setSessionId(sessionId);
            }
        }
    }

    /**
     * global method to get warning dialog message from the ResultVO output
     *
     * @param output ResultVO
     * @return dialog message
     */
    public static String getDialogMsg(ResultVO<?> output) {
        // The message is chosen in this order: rtn_tip, then the code lookup, then rtn_msg. A null
        // output gives null.
        String msg = null;

        if (output == null) {
            msg = null;
        } else if (!TextUtils.isEmpty(output.getRtn_tip())) {
            msg = output.getRtn_tip();
        } else {
            msg = getDialogMsgByCode(output.getRtn_code());
            if (TextUtils.isEmpty(msg)) {
                msg = output.getRtn_msg();
            }
        }
        return msg;
    }

    /**
     * get message by code
     *
     * @param rtCode rt_code
     * @return message
     */
    public static String getDialogMsgByCode(String rtCode) {
        // Always returns null, so getDialogMsg falls back to rtn_msg.
        String msg = null;
        return msg;
    }


    public static boolean isNeedReLogin(ResultVO<?> output) {
        boolean relogin = false;
        if (output != null) {
            output.getRtn_code();
        }
        return relogin;
    }

}
