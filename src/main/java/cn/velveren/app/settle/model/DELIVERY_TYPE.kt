package cn.velveren.app.settle.model

/**
 * type currently equals each entry's ordinal, but code should read type, not ordinal.
 */
enum class DELIVERY_TYPE(val type: Int) {
    NORMAL(0), //普通配送
    SPEED(1), //极速达
    LOGISTICS(2),
    PRESALE(3), //预售
    MENTION(4)//自提
}
