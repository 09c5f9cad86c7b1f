/*
 * Adds no fields to RecommendInfo; it gives the same data a distinct type with its own
 * serialization id.
 */
package cn.velveren.app.entity.product;

public class NewProductInfo extends RecommendInfo {
	private static final long serialVersionUID = 5799823859280618224L;
}
