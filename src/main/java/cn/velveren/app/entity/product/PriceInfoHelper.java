/*
 * Turns a PriceInfo into display strings for the selling price and the market price. Point-only
 * items show a point count followed by "积分". Other items show the current price plus the rebate,
 * multiplied by 500 when sold by weight.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.util.StringUtil;

public class PriceInfoHelper {
	/**
	 * The Boolean is unboxed only on the money path, so null there throws NullPointerException,
	 * while a point-only price never reads it.
	 */
	public static String getSellPrice(PriceInfo priceInfo,Boolean isSellByWeight){
		String price;
		if(PriceInfo.POINT_TYPE_POINT_PAY_ONLY == priceInfo.getPointType()){
			int pointExchange = priceInfo.getPointExchange();
			price = StringUtil.getPointToString(pointExchange) + "积分";
		} else {
			double tPrice = priceInfo.getCurrentPrice() + priceInfo.getCashRebate();
			if(isSellByWeight){
				// Example: a current price of 2.0 plus a rebate of 0.5 gives 2.5, and 2.5 times
				// 500 gives 1250.0 before formatting.
				tPrice = tPrice * 500;
			}
			price = StringUtil.priceToString(tPrice);
		}
		
		return price;
	}
	
	public static String getMktPrice(PriceInfo priceInfo){
		return StringUtil.priceToString(priceInfo.getBasicPrice());
	}
}
