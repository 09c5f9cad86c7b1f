/*
 * Shows the member's card details as a list. Each emission of the view model's memberCardPageInfo
 * pair becomes up to two card-detail items that replace the adapter's contents. The first card
 * also decides whether to show the bottom bar with the auto-renew agreement link and the
 * cancel-renewal action. The adapter and view model are lazy and reached through private getters
 * declared at the end of the class. onCreate binds the view model, sets up the list and then
 * subscribes.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.CardDetailsBinding
import cn.velveren.app.members.dialog.MembersCancelDialogs
import cn.velveren.app.mine.repository.MineRepository
import cn.velveren.app.mine.viewmodel.MineViewModel
import cn.velveren.app.mine.viewmodel.MineViewModelFactory
import cn.velveren.app.personalcenter.adapter.PersonalCenterAdapter
import cn.velveren.app.personalcenter.holder.PCenterModuleViewType
import cn.velveren.app.personalcenter.model.PCenterModuleItem
import cn.velveren.app.view.LoadingView
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.srmsdk.ext.visible

class MemberCardDetailsActivity : BaseActivity() {
    companion object {

        fun start(context: Context) {
            val intent = Intent(context, MemberCardDetailsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Obtained through ViewModelProvider, so the instance is scoped to this activity and survives
     * configuration changes.
     */
    private val viewModelLazy by lazy {
        ViewModelProvider(this, MineViewModelFactory(MineRepository()))
            .get(MineViewModel::class.java)
    }

    private val adapterLazy by lazy {
        PersonalCenterAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<CardDetailsBinding>(this, R.layout.activity_member_card_details)
        // Reading the viewModel getter here triggers the lazy creation. This is why a property
        // declared at the end of the class can be used at this point.
        binding.cardViewModel = viewModel
        binding.lifecycleOwner = this
        setupRecyclerView()
        loadData()
    }

    private fun loadData() {
        viewModel.memberCardPageInfo
            .observe(this, {
                // The list is rebuilt from scratch on each emission. A null pair or two null cards
                // yields an empty list, which clears the adapter.
                val result = ArrayList<Any>()
                val first = it?.first
                if (null != first) {
                    // The bar is shown only for cardType 1 or 7 with autoRenew true. For example,
                    // cardType 7 with autoRenew false leaves it hidden. Nothing here hides it
                    // again, so once shown it stays visible.
                    if ((first.cardType == 1 || first.cardType == 7) && first.autoRenew) {
                        showBottomBar()
                    }
                    result.add(
                        PCenterModuleItem(
                            PCenterModuleViewType.MEMBERSHIP_CARD_DETAILS.spanSize,
                            PCenterModuleViewType.MEMBERSHIP_CARD_DETAILS.viewType,
                            first
                        )
                    )
                }
                // The second card uses the same span size and view type as the first, so both
                // render with the same details layout.
                val second = it?.second
                if (null != second) {
                    result.add(
                        PCenterModuleItem(
                            PCenterModuleViewType.MEMBERSHIP_CARD_DETAILS.spanSize,
                            PCenterModuleViewType.MEMBERSHIP_CARD_DETAILS.viewType,
                            second
                        )
                    )
                }
                adapter.replaceItems(result)
            })
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<PullToRefreshRecyclerView>(ResourceIds.ViewIds.card_details_list)
        recyclerView.setHeaderMode(1)
        recyclerView.setFooterMode(1)
        recyclerView.refreshableView?.setLinearLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        )
        recyclerView.setAdapter(adapter)
        // The loading view's refresh action re-runs loadData to subscribe again.
        findViewById<LoadingView>(ResourceIds.ViewIds.card_details_loading).apply {
            setRefreshListener {
                loadData()
            }
        }
    }

    private fun showBottomBar() {
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.card_details_bottom).visible()
        // The listeners are set each time the bar is shown, and each tap opens its own screen or
        // dialog.
        findViewById<TextView>(ResourceIds.ViewIds.card_details_web_link).setSingleClickListener {
            WebViewActivity.startWebView(this, WebUrls.getAutorenewAgreementUrl())
        }
        findViewById<TextView>(ResourceIds.ViewIds.card_details_cancel_renewal).setSingleClickListener {
            MembersCancelDialogs.CancelAutoRenewalDialog(this).show()
        }
    }

    /**
     * These private getters give the rest of the class short names for the lazy adapter and view
     * model.
     */
    private val adapter
        get() = adapterLazy
    private val viewModel
        get() = viewModelLazy
}
