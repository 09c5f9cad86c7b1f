/*
 * Groups int constants into nested Id and Layout classes so search code writes
 * SearchResources.Id.name. The outer class is final and its constructor private, so it cannot be
 * instantiated and serves only as a namespace.
 */
package com.mivilor.main.sam.search;

/** The resource ids that the search screens name through this class, each pointing at R. */
public final class SearchResources {
    private SearchResources() {
    }

    /**
     * Each constant is static final and takes its value once, when this nested class is first
     * initialized, then never changes.
     */
    public static final class Id {
        public static final int search_cancel = R.id.search_cancel;
        public static final int search_empty_grid = R.id.search_empty_grid;
        public static final int search_icon = R.id.search_icon;
        public static final int search_result_list = R.id.search_result_list;
        public static final int search_title_clear_text = R.id.search_title_clear_text;
        public static final int search_title_edittext = R.id.search_title_edittext;
        public static final int type_product_search_null_linear = R.id.type_product_search_null_linear;
    }

    /**
     * Two layout constants, assigned the same way as those in Id.
     */
    public static final class Layout {
        public static final int search_recom_grid_header = R.layout.search_recom_grid_header;
        public static final int search_title_container = R.layout.search_title_container;
    }
}
