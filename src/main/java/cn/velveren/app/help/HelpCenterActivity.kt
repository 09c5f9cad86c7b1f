/*
 * Shows the first level of the help tree in a RecyclerView, fed by a HelpViewModel built with a
 * HelpCenterRepository. Two LiveData sources, the help items and the customer-service telephone,
 * each redraw the whole list through HelpItemAdapter.updateItems.
 */
package cn.velveren.app.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.help.adapter.HelpItemAdapter
import cn.velveren.app.help.repository.HelpCenterRepository
import cn.velveren.app.help.model.HelpItem
import cn.velveren.app.help.viewmodel.HelpViewModel
import cn.velveren.app.help.viewmodel.HelpViewModelFactory
import cn.velveren.app.view.TitleBar

/** The help centre: the first level of the help tree, with the customer-service telephone row last. */
class HelpCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_center)
        findViewById<TitleBar>(R.id.help_title_bar).apply {
            setCenterTxt(R.string.HelpCenterActivity)
            setBackClickListener { finish() }
        }
        val adapter = HelpItemAdapter(this, mutableListOf())
        findViewById<RecyclerView>(R.id.help_list_view).apply {
            layoutManager = LinearLayoutManager(this@HelpCenterActivity)
            this.adapter = adapter
        }
        // The factory is needed because HelpViewModel takes a repository, and ViewModelProvider
        // keeps the same instance across configuration changes.
        val viewModel = ViewModelProvider(this, HelpViewModelFactory(HelpCenterRepository())).get(HelpViewModel::class.java)
        // These locals keep the latest value from each source so that either observer can pass
        // both values. Whichever arrives first is shown with null for the other.
        var items: List<HelpItem>? = null
        var phone: String? = null
        viewModel.getHelpCenterData().observe(this) {
            items = it.helpCenterData
            adapter.updateItems(items, phone)
        }
        viewModel.getCustomerServiceTelePhone().observe(this) {
            phone = it.telephoneNumbers
            adapter.updateItems(items, phone)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with no extras, since all its data comes from the view model.
            context.startActivity(Intent(context, HelpCenterActivity::class.java))
        }
    }
}
