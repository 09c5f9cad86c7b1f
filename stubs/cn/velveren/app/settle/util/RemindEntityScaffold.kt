package cn.velveren.app.settle.util

import cn.velveren.app.message.model.MessageItem
import cn.velveren.app.message.model.MessageRemindEntity
import cn.velveren.app.model.PriceInfo
import com.tencent.srmsdk.ext.priceFormat

/**
 * TEMPORARY scaffold, not a stand-in: the program's own toRemindEntity is in
 * src/main/java/cn/velveren/app/settle/util/SettleMappersKt.kt, which stays on left-out.txt until P4's coupon models
 * fit it. This copy of that one function lets P6's message list compile and run meanwhile. Delete this file when
 * SettleMappersKt.kt comes off left-out.txt.
 */
fun MessageItem.toRemindEntity(): MessageRemindEntity {
    val data = content.extra ?: emptyMap()
    // A missing or non-String spuId gives bizId "-1".
    val bizId = data["spuId"] as? String ?: "-1"
    val storeId = data["storeId"] as? String
    val title = data["title"] as? String
    val imgUrl = data["image"] as? String
    val priceInfo = data["priceInfo"] as? List<PriceInfo>
    val isPutOnSale = data["isPutOnSale"] as? Boolean
    val expectedPrice = data["expectedPrice"] as? String
    val isPresell = type == MessageRemindEntity.TYPE_PRESELL
    // The deposit is the first entry with priceType 2 and the minimum price is the first with
    // priceType 1. Each is 0 when absent.
    val presellDeposit = priceInfo?.firstOrNull { it.priceType == 2 }?.price ?: 0L
    val minPrice = priceInfo?.firstOrNull { it.priceType == 1 }?.price ?: 0L
    // Only presell messages use the extra title, image and formatted price. minMargin is 0 only
    // when the deposit exceeds the minimum, e.g. 5000 against 3000. isAutoAddCart is 0 only for an
    // explicit true.
    return MessageRemindEntity(
        messageId = this.messageId,
        type = this.type,
        title = if (isPresell) title ?: "" else this.title,
        content = this.content.text,
        price = if (isPresell) minPrice.priceFormat() else "0",
        picUrl = (if (isPresell && !android.text.TextUtils.isEmpty(imgUrl)) imgUrl else this.content.picUrl) ?: "",
        time = this.time,
        link = this.content?.jumpUrl ?: "",
        bizId = bizId,
        realStoreId = "-1",
        isAutoAddCart = if (isPutOnSale == true) 0 else 1,
        minMargin = if (presellDeposit > minPrice) 0 else 1,
        distributePrice = expectedPrice?.toLong()?.priceFormat() ?: "",
        isSelected = false,
        tag = ""
    )
}
