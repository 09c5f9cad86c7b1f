package cn.velveren.app.product

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: comment/viewholder/MineCommentViewHolder names the program's own
 * ProductDetailFullscreenPlayActivity (src/main/java/cn/velveren/app/product/ProductDetailFullscreenPlayActivity.kt, P3),
 * which is not in the build yet. Delete this file when that file comes off left-out.txt.
 */
class ProductDetailFullscreenPlayActivity : BaseActivity()
