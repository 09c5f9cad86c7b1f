/*
 * Copies the Disney purchase notes into the view model's storeTip, or an empty string when the
 * notes are null.
 */
package cn.velveren.app.settle.viewmodel

import cn.velveren.app.settle.model.ActiveTicketCopyModel

/**
 * Configures the set disney notes block.
 */
internal class SetDisneyNotesBlock(
    private val settlementViewModel: SettlementViewModel,
    private val model: ActiveTicketCopyModel
) {

    /**
     * 设置迪士尼须知流程块。
     */
    suspend fun runSetDisneyNotes() {
        settlementViewModel.storeTip.value = model.disneyPurchaseNotes ?: ""
    }
}
