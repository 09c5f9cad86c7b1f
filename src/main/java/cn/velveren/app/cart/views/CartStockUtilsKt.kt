package cn.velveren.app.cart.views

// 2 is the purchase-limit reminder stock type
fun Int.isReminderType(): Boolean = this == 2
