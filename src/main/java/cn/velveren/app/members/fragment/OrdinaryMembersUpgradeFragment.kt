/*
 * Shows a grid of member power items plus a rules row that opens WebViewActivity with
 * WebUrls.vpayLoginUrl. initViews creates the view model first, makes the grid non-focusable,
 * attaches the rules click listener, then binds a PowerAdapter over powerItems and observes
 * getPowerItemsAlt. Each emission clears the list, adds the new items and notifies the adapter.
 * Every step looks its views up again with requireView(), so all of them must run after
 * onCreateView has returned. The adapter's context is taken from the rules layout rather than from
 * the activity.
 */
package cn.velveren.app.members.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.members.adapter.PowerAdapter
import cn.velveren.app.members.model.MembersPowerItem
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.view.MyGridView
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity

class OrdinaryMembersUpgradeFragment : BaseFragment() {
    /**
     * The one list both the adapter and the observer use; it is only ever changed in place.
     */
    private val powerItems = ArrayList<MembersPowerItem>()
    private lateinit var mViewModel: MembersViewModel
    /**
     * Null before initAdapter; set only within this class.
     */
    var adapter: PowerAdapter? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_ordinary_members_upgrade, container, false)
    }

    private fun initViews() {
        initViewModel()
        val gridView = requireView().findViewById<MyGridView>(ResourceIds.ViewIds.members_upgrade_power_grid)
        gridView.setFocusable(false)
        gridView.setFocusableInTouchMode(false)
        gridView.requestFocus()
        setupRulesClickListener()
        initAdapter()
        observeViewModel()
    }

    private fun initViewModel() {
        val provider = MembersPowerProvider()
        val factory = MembersViewModelFactory(provider)
        // The factory runs only if this fragment holds no MembersViewModel yet.
        mViewModel = ViewModelProvider(this, factory).get(MembersViewModel::class.java)
    }

    private fun initAdapter() {
        // The rules layout serves only as the source of a context for the adapter.
        val linearLayout = requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.members_ordinary_upgrade_rules)
        adapter = PowerAdapter(
            datas = powerItems,
            context = linearLayout.context
        )
        requireView().findViewById<MyGridView>(ResourceIds.ViewIds.members_upgrade_power_grid).setAdapter(adapter)
        // Redraws at once; powerItems still holds items from an earlier view if the fragment
        // outlived it.
        adapter?.notifyDataSetChanged()
    }

    private fun setupRulesClickListener() {
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.members_ordinary_upgrade_rules).setOnClickListener {
            // Only the rules layout is clickable here; the grid has no click handling in this
            // class.
            onRulesClicked(it)
        }
    }

    private fun onRulesClicked(view: View) {
        // Looks the layout up again for its context; the view passed in is not used.
        val rootView = requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.members_ordinary_upgrade_rules)
        WebViewActivity.startWebView(rootView.context, WebUrls.vpayLoginUrl)
    }

    private fun observeViewModel() {
        // Uses the same getPowerItemsAlt source as the Excellence buy fragment, while the renewal
        // and ordinary buy fragments use getPowerItems.
        mViewModel.getPowerItemsAlt().observe(viewLifecycleOwner) { powerList ->
            onPowerItemsLoaded(powerList)
        }
    }

    private fun onPowerItemsLoaded(powerList: ArrayList<MembersPowerItem>) {
        // Clear then addAll, so the list ends equal to the emitted one; an empty emission leaves
        // the grid empty.
        powerItems.clear()
        powerItems.addAll(powerList)
        adapter?.notifyDataSetChanged()
    }
}
