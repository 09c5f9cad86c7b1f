/*
 * Subclass of ProductDetailsInfo that adds nothing but its own serialVersionUID.
 */
package cn.velveren.app.entity.product;

/**
 * 秒杀专区
 *
 */
public class ShellShockerInfo extends ProductDetailsInfo {
    
    private static final long serialVersionUID = -1861158434563011952L;

}
