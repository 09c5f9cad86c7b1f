/*
 * Holds the logistics details of an after-sale return (carrier, tracking number, sender, receiver
 * address and coordinates, times, voucher URLs) and makes them Parcelable so they can be passed
 * between Android components. writeToParcel writes every field in one fixed order, and
 * CREATOR.createFromParcel reads them back in that same order and passes them positionally to the
 * constructor, so the two must stay in lockstep. Nullable Long times carry an int presence flag,
 * while nullable strings rely on Parcel's own null handling.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

/**
 * createFromParcel passes values by position, so swapping two parameters of the same type (most
 * are String) still compiles but silently mixes up their values.
 */
data class OrderReturnLogisticsVO(
    var confirmReceivedTime: Long, // 确认收货时间
    var expectArrivalTime: Long, // 预计到达时间
    var expectPickTime: Long?, // 预计上门取件开始时间
    var expectPickEndTime: Long?, // 预计上门取件结束时间
    var logisticsAmount: Long, // 物流金额
    var logisticsCompanyCode: String, // 物流公司编码
    var logisticsCompanyName: String, // 物流公司名称
    var logisticsNo: String, // 物流单号
    var logisticsStatus: Int, // 物流状态
    var logisticsType: Int, // 物流单类型
    var receiverAddress: String, // 物流收件人地址明细
    var receiverAddressCode: String, // 物流收件人地址code
    var logisticsVoucherUrls: Array<String>, // 物流凭证
    var receiverArea: String, // 物流收件人地址区
    var receiverCity: String, // 物流收件人地址市
    var receiverCounty: String, // 物流收件人地址县
    var receiverIdentity: String, // 物流收件人身份证号
    var receiverLatitude: Double, // 地址纬度
    var receiverLongitude: Double, // 地址经度
    var receiverName: String?, // 物流收件人
    var receiverPhone: String?, // 物流收件人手机号
    var receiverPostCode: String, // 物流收件人邮政编码
    var receiverProvince: String, // 物流收件人地址省
    var remark: String, // 备注
    var returnGoodsTime: Long, // 退货时间
    var rightsNo: String, // 售后单号
    var sendTime: Int, // 投寄时间
    var senderAddress: String, // 物流寄件人地址
    var senderName: String?, // 物流寄件人姓名
    var senderPhone: String? // 物流寄件人手机号
) : Parcelable {
    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Each write here matches one read at the same position in createFromParcel. Adding, removing
     * or reordering a field must be done in both places, or every later value is read from the
     * wrong offset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(confirmReceivedTime)
        parcel.writeLong(expectArrivalTime)
        // Parcel has no direct write for a nullable Long, so a flag comes first. For example, null
        // writes only 0, while 1700 writes 1 and then 1700.
        if (expectPickTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(expectPickTime!!)
        } else {
            parcel.writeInt(0)
        }
        if (expectPickEndTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(expectPickEndTime!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(logisticsAmount)
        parcel.writeString(logisticsCompanyCode)
        parcel.writeString(logisticsCompanyName)
        parcel.writeString(logisticsNo)
        parcel.writeInt(logisticsStatus)
        parcel.writeInt(logisticsType)
        parcel.writeString(receiverAddress)
        parcel.writeString(receiverAddressCode)
        // writeStringArray records the length and then the elements, which createStringArray reads
        // back as one unit.
        parcel.writeStringArray(logisticsVoucherUrls)
        parcel.writeString(receiverArea)
        parcel.writeString(receiverCity)
        parcel.writeString(receiverCounty)
        parcel.writeString(receiverIdentity)
        parcel.writeDouble(receiverLatitude)
        parcel.writeDouble(receiverLongitude)
        // receiverName, receiverPhone, senderName and senderPhone may be null. writeString encodes
        // null and readString returns it, so the reader applies no !! to these four.
        parcel.writeString(receiverName)
        parcel.writeString(receiverPhone)
        parcel.writeString(receiverPostCode)
        parcel.writeString(receiverProvince)
        parcel.writeString(remark)
        parcel.writeLong(returnGoodsTime)
        parcel.writeString(rightsNo)
        parcel.writeInt(sendTime)
        parcel.writeString(senderAddress)
        parcel.writeString(senderName)
        parcel.writeString(senderPhone)
    }

    /**
     * The companion is named CREATOR so Android finds it as the class's static Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<OrderReturnLogisticsVO> {
        override fun createFromParcel(parcel: Parcel): OrderReturnLogisticsVO {
            return OrderReturnLogisticsVO(
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArray()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for Parcel to fill when
         * reading typed arrays.
         */
        override fun newArray(size: Int): Array<OrderReturnLogisticsVO?> {
            return arrayOfNulls(size)
        }
    }
}
