/*
 * Maps one shortage option from JSON, renaming shortageId to id and shortageDesc to title, and
 * keeps isDefault as a flag.
 */
package cn.velveren.app.settle.model

import com.google.gson.annotations.SerializedName

data class LackTipEntity (
        @SerializedName("shortageId")
        val id: String,
        @SerializedName("shortageDesc")
        val title: String,
        @SerializedName("isDefault")
        val isDefault: Boolean
)
