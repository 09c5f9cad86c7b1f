/*
 * Shows the last level of the help tree for one HelpSecondLevelItem passed in the intent, listing
 * its threeLevelVOS with HelpThirdLevelAdapter.
 */
package cn.velveren.app.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.help.adapter.HelpThirdLevelAdapter
import cn.velveren.app.help.model.HelpSecondLevelItem
import cn.velveren.app.view.TitleBar

/** The last level of the help tree: the pages under one second-level entry. */
class HelpThirdLevelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It uses the same layout as the other two levels, so help_title_bar and help_list_view
        // are found the same way.
        setContentView(R.layout.activity_help_center)
        // Without the extra the item is null, so the title falls back to the resource string and
        // the adapter gets null.
        val item = intent.getParcelableExtra<HelpSecondLevelItem>(EXTRA_ITEM)
        findViewById<TitleBar>(R.id.help_title_bar).apply {
            setCenterTxt(item?.name ?: getString(R.string.HelpThirdLevelActivity))
            setBackClickListener { finish() }
        }
        val adapter = HelpThirdLevelAdapter(this, mutableListOf())
        findViewById<RecyclerView>(R.id.help_list_view).apply {
            layoutManager = LinearLayoutManager(this@HelpThirdLevelActivity)
            this.adapter = adapter
        }
        adapter.updateItems(item?.threeLevelVOS)
    }

    companion object {
        /**
         * This key differs from the second level's key, and start and onCreate must use the same
         * one.
         */
        private const val EXTRA_ITEM = "help_second_level_item"

        @JvmStatic
        fun start(context: Context, item: HelpSecondLevelItem) {
            context.startActivity(Intent(context, HelpThirdLevelActivity::class.java).putExtra(EXTRA_ITEM, item))
        }
    }
}
