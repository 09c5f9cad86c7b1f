/*
 * Parcelable payee bank details; each field defaults to empty but accepts null.
 */
package cn.velveren.app.order.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayeeInfoVo(
    var account: String? = "",
    var accountName: String? = "",
    var bankName: String? = ""
) : Parcelable
