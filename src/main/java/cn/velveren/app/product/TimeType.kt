/*
 * Two time kinds, each carrying the integer code that getValue returns.
 */
package cn.velveren.app.product

enum class TimeType(private var value: Int) {
    FIXED_TIME(1),
    RELATIVE_TIME(2);

    fun getValue(): Int {
        return value;
    }

}
