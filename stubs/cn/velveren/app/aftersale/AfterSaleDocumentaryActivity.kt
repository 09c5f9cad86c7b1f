package cn.velveren.app.aftersale

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own AfterSaleDocumentaryActivity
 * (src/main/java/cn/velveren/app/aftersale/AfterSaleDocumentaryActivity.kt, P5) stays on left-out.txt until its part
 * brings it in; view/PhotoPickView names it and it needs PhotoPickView. Delete this file when that file comes off
 * left-out.txt.
 */
class AfterSaleDocumentaryActivity : BaseActivity() {
    fun receCurrentAddr(filepath: String) {}
    fun removeCurrentAddr(index: Int) {}
}
