/*
 * Adds nothing to CountDownInfo but a distinct type and its own serialVersionUID.
 */
package cn.velveren.app.entity.product;

public class ForecastCountDownInfo extends CountDownInfo{
	private static final long serialVersionUID = 8391412811780599597L;
	
}
