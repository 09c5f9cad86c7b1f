package com.mivilor.main.sam.cart;

import android.view.View;
import android.widget.TextView;

/** Lets the other generation M tests look for a shown text the way the cart test does. */
public final class MivilorCartTestAccess {
    private MivilorCartTestAccess() {
    }

    public static TextView findText(View view, String text) {
        return MivilorCartTest.findText(view, text);
    }
}
