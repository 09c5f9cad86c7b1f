package cn.velveren.app.newdc.module

/**
 * TEMPORARY scaffold, not a stand-in: login/model/AdgroupData.kt names the program's own ModuleType
 * (src/main/java/cn/velveren/app/newdc/module/ModuleType.kt, P3; the same constants in the same order), which is
 * not in the build yet. Delete this file when that file comes off left-out.txt.
 */
enum class ModuleType {
    emptyModule,blankModule,searchModule,sliderModule,functionModule,hotZoneModule,titleModule,goodsModule,imageAdsModule,recommendGoodsModule,HOME_SHOP_VIEW,HOME_TOP_BANNER_VIEW,storeGoodsModule,couponModule,storeTopModule,newsExpressModule,richTextModule,saveMoneyCounterModule,HOME_TOP_MEMBER_CODE_VIEW,buyCardModule,imageTextNavigationModule,videoModule;

    companion object {
        // unknown names fall back to emptyModule
        fun fromSign(value: String): ModuleType = values().firstOrNull { it.name == value }
                ?: emptyModule
    }
}
