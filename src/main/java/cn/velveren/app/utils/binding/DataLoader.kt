package cn.velveren.app.utils.binding

/**
 * Implementations decide what reset clears; this fixes only the call shape.
 */
interface DataLoader {

    /**
     * 加载数据
     * @param reset 是否需要重置
     */
    fun loadData(reset: Boolean)

}
