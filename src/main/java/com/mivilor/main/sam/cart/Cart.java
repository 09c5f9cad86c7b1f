/*
 * Keeps one process-wide cart item total, starting at zero.
 */
package com.mivilor.main.sam.cart;

public class Cart {
    /**购物车
     * 总数
     */
    public static long cartTotal = 0;
}
