package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;
import java.util.List;

/** The cart items a move to the favourites list took. */
public class AddBatchFavoriteOutputVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> identifierList;

    public List<String> getIdentifierList() {
        return identifierList;
    }
}
