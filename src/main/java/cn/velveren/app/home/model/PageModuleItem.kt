/*
 * Holds one page module's data for a list and lets the list ask it for its view type. The item is
 * changed in place: copyCouponData overwrites its fields from a newer item, so the same object
 * keeps its place in the list.
 */
package cn.velveren.app.home.model

import cn.velveren.app.newdc.model.ItemViewTypeProvider
import cn.velveren.app.newdc.module.resolveViewType

/**
 * Every property is a mutable var, and all of them take part in data-class equals and hashCode, so
 * changing a field changes equality.
 */
data class PageModuleItem(
    var typeId: Int = 0,
    var pageModuleId: String?,
    var pageCommentId: String?,
    var pageContentId: String?,
    var crowdList: List<String>?,
    var name:String?,
    var title:String?,
    var moduleSign:String?,
    var moduleContent:ModuleContent?,
    var renderContent:RenderContent?,
    var bizStyle:BizStyle?,
    var anchorContent:AnchorContent?,
    var nextPage:Int?,
    var topColorInt:Int?,
    var end: Boolean?,
    var saveMoneyLeftCopy: String? = "",
    var saveMoneyRightCopy: String? = "",
    var saveMoneyMiddleCopy: String? = "",
    var saveMoneyCopy: String? = "",
    var jumpTheUrl: String? = "",
    var bindMemCard: Boolean? = false,
    var isBackgroundInit: Boolean = false
): ItemViewTypeProvider {

    /**
     * The view type is not stored; it is worked out on each call by the imported resolveViewType.
     */
    override fun getItemViewType(): Int {
        return resolveViewType()
    }
    /**
     * Copies every field except crowdList, which keeps its old value. Nested objects such as
     * moduleContent are shared by reference, not duplicated.
     */
    fun copyCouponData(newPageItem: PageModuleItem) {
        this.typeId = newPageItem.typeId
        this.pageModuleId = newPageItem.pageModuleId
        this.pageCommentId = newPageItem.pageCommentId
        this.pageContentId = newPageItem.pageContentId
        this.name = newPageItem.name
        this.title = newPageItem.title
        this.moduleSign = newPageItem.moduleSign
        this.moduleContent = newPageItem.moduleContent
        this.renderContent = newPageItem.renderContent
        this.bizStyle = newPageItem.bizStyle
        this.anchorContent = newPageItem.anchorContent
        this.nextPage = newPageItem.nextPage
        this.topColorInt = newPageItem.topColorInt
        this.end = newPageItem.end
        this.saveMoneyLeftCopy = newPageItem.saveMoneyLeftCopy
        this.saveMoneyRightCopy = newPageItem.saveMoneyRightCopy
        this.saveMoneyMiddleCopy = newPageItem.saveMoneyMiddleCopy
        this.saveMoneyCopy = newPageItem.saveMoneyCopy
        this.jumpTheUrl = newPageItem.jumpTheUrl
        this.bindMemCard = newPageItem.bindMemCard
        this.isBackgroundInit = newPageItem.isBackgroundInit
    }
}
