/*
 * Holds one item name with its count, both set in the constructor and exposed only through
 * getters.
 */
package cn.velveren.app.order.model;

public class OrderItemEntry {

    private String name;

    private int count;

    public OrderItemEntry(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
