/*
 * Wrapper for the mutable list of SettlePayType options named paymentStoreInfoList.
 */
package cn.velveren.app.settle.model

data class SettlePayTypeList(

    val paymentStoreInfoList: MutableList<SettlePayType>
)
