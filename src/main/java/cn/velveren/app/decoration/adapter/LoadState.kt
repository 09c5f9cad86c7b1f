package cn.velveren.app.decoration.adapter

// States of the loading item at the end of the list
enum class LoadState {
    NONE,
    /**
     * READY makes the adapter start a load the next time the loading item is bound.
     */
    READY,
    LOADING,
    FAILED,
    NODATA
}
