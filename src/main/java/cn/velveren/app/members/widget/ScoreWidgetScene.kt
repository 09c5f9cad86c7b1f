package cn.velveren.app.members.widget

/**
 * Where a score widget shows: on a product, in the cart or on a pay result; `value` is the
 * widget's scene attribute.
 */
enum class ScoreWidgetScene(val value: Int) {
    ProductScene(0),
    CartScene(1),
    PayResultScene(2)
}
