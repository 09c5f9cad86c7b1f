/*
 * Shows the second level of the help tree for one HelpItem passed in the intent, listing its
 * twoLevelVOS with HelpSecondLevelAdapter.
 */
package cn.velveren.app.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.help.adapter.HelpSecondLevelAdapter
import cn.velveren.app.help.model.HelpItem
import cn.velveren.app.view.TitleBar

/** The second level of the help tree: the entries under one help-centre item. */
class HelpSecondLevelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It reuses the help centre layout, so the title bar and list keep the same view IDs.
        setContentView(R.layout.activity_help_center)
        // A missing extra gives null, which leads to the fallback title string and a null list
        // passed to the adapter.
        val item = intent.getParcelableExtra<HelpItem>(EXTRA_ITEM)
        findViewById<TitleBar>(R.id.help_title_bar).apply {
            setCenterTxt(item?.name ?: getString(R.string.HelpSecondLevelActivity))
            setBackClickListener { finish() }
        }
        val adapter = HelpSecondLevelAdapter(this, mutableListOf())
        findViewById<RecyclerView>(R.id.help_list_view).apply {
            layoutManager = LinearLayoutManager(this@HelpSecondLevelActivity)
            this.adapter = adapter
        }
        adapter.updateItems(item?.twoLevelVOS)
    }

    companion object {
        /**
         * The same key is used by start to write the item and by onCreate to read it back.
         */
        private const val EXTRA_ITEM = "help_item"

        @JvmStatic
        fun start(context: Context, item: HelpItem) {
            context.startActivity(Intent(context, HelpSecondLevelActivity::class.java).putExtra(EXTRA_ITEM, item))
        }
    }
}
