package cn.velveren.app.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: search/SearchGoodsActivity.kt and HistorySearchView open the program's own
 * SearchGoodsShowActivity (src/main/java/cn/velveren/app/search/SearchGoodsShowActivity.kt, P7), which is not in the
 * build yet. Delete this file when that file comes off left-out.txt.
 */
class SearchGoodsShowActivity : BaseActivity() {
    companion object {
        fun start(context: Context, editHint: String = "") {
            val intent = Intent(context, SearchGoodsShowActivity::class.java)
            intent.putExtra("search_edit_hint", editHint)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
