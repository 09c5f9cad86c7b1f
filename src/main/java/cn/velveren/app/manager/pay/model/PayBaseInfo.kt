/*
 * Empty open base type extended by channel-specific payment info classes.
 */
package cn.velveren.app.manager.pay.model

open class PayBaseInfo
