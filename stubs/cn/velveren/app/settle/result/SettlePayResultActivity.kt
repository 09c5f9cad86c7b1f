package cn.velveren.app.settle.result

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the program's own SettlePayResultActivity
 * (src/main/java/cn/velveren/app/settle/result/SettlePayResultActivity.kt, P4) stays on left-out.txt until its part
 * brings it in; the order detail's recommend rows (order/front/adapter/DetailRecommendAdapter) name it for their
 * report's scene. Delete this file when that file comes off left-out.txt.
 */
class SettlePayResultActivity : BaseActivity()
