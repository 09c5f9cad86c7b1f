/*
 * Plain JVM checks with no Android runtime. They cover OrderStatusMapper's letter and priority for
 * sample status codes, including the fallback letter for -1. They also cover how the order
 * detail's list items compare for equality.
 */
package cn.velveren.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.velveren.app.order.recyclerview.item.CancelReasonItem;
import cn.velveren.app.order.recyclerview.item.ZtCodeItem;

import org.junit.Test;

/** The order states' letters and groups, and how the order detail list tells its rows apart. */
public class OrderRulesTest {
    @Test
    public void statesMapToTheirLettersAndGroups() {
        assertEquals("H", OrderStatusMapper.Companion.toStatusLetter(9));
        assertEquals("I", OrderStatusMapper.Companion.toStatusLetter(55));
        assertEquals("A", OrderStatusMapper.Companion.toStatusLetter(-1));
        assertEquals(3, OrderStatusMapper.Companion.getStatusPriority(21));
        assertEquals(0, OrderStatusMapper.Companion.getStatusPriority(40));
    }

    @Test
    public void rowsOfOneViewTypeWithoutIdMatchAndOtherTypesDoNot() {
        // Two cancel reasons with different text and selection still compare equal, so equality
        // rests on the view type alone. A CancelReasonItem never equals a ZtCodeItem.
        assertEquals(CancelReasonItem.Companion.create("a", true), CancelReasonItem.Companion.create("b", false));
        assertNotEquals(CancelReasonItem.Companion.create("a", true), ZtCodeItem.Factory.create("a", "b", true));
    }
}
