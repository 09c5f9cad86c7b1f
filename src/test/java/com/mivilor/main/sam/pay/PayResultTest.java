package com.mivilor.main.sam.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivilor.main.sam.pay.vo.PayResult;

import org.junit.Test;

/** The payment answer that WapOnlinePayActivity reads: only resultStatus "9000" counts as paid. */
public class PayResultTest {
    @Test
    public void readsStatusAndResultOutOfTheirBraces() {
        PayResult r = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&sign=\"x\"}");
        assertEquals("9000", r.getResultStatus());
        assertEquals("partner=\"1\"&sign=\"x\"", r.getResult());
    }

    @Test
    public void noAnswerHasNoStatus() {
        assertNull(new PayResult(null).getResultStatus());
        assertNull(new PayResult("garbled").getResultStatus());
    }
}
