/*
 * Shows a grid of member power items and, from its buy button, starts
 * RegisteredMembersInfoActivity with the value 1. After the view is inflated, initViews creates
 * the view model, binds a PowerAdapter to the grid over the fragment's powerItems list, observes
 * getPowerItems and wires the button. Each emission replaces the contents of the shared list and
 * triggers a redraw. The adapter is created before observation begins, so the first emission
 * already finds an adapter to notify.
 */
package cn.velveren.app.members.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseFragment
import cn.velveren.app.members.RegisteredMembersInfoActivity
import cn.velveren.app.members.adapter.PowerAdapter
import cn.velveren.app.members.model.MembersPowerItem
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.view.MyGridView

class OrdinaryMembersBuyFragment : BaseFragment() {
    /**
     * Shared with the adapter; updates go into this same instance so the adapter sees them.
     */
    private val powerItems = ArrayList<MembersPowerItem>()
    /**
     * Stays null until initAdapter; every call on it is null-safe.
     */
    private var adapter: PowerAdapter? = null
    private lateinit var mViewModel: MembersViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() in the setup steps only works once onCreateView has returned a view.
        initViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_ordinary_members_buy, container, false)
    }

    private fun initViews() {
        initViewModel()
        initAdapter()
        observeViewModel()
        requireView().findViewById<TextView>(ResourceIds.ViewIds.members_ordinary_buy_button).setOnClickListener {
            openRegisteredMembersInfo()
        }
    }

    private fun initViewModel() {
        val provider = MembersPowerProvider()
        val factory = MembersViewModelFactory(provider)
        // The factory supplies the MembersPowerProvider only when this fragment has no
        // MembersViewModel yet.
        mViewModel = ViewModelProvider(this, factory).get(MembersViewModel::class.java)
    }

    private fun initAdapter() {
        // activity!! makes this throw if the fragment is detached when the view is set up.
        adapter = PowerAdapter(
            datas = powerItems,
            context = activity!!
        )
        val gridView = requireView().findViewById<MyGridView>(ResourceIds.ViewIds.members_buy_power_grid)
        gridView.setAdapter(adapter)
    }

    private fun openRegisteredMembersInfo() {
        // 1 is the value this fragment passes; the Excellence buy fragment passes 2 for the same
        // call.
        RegisteredMembersInfoActivity.startActivity(context!!, 1)
    }

    private fun observeViewModel() {
        // Ties the observer to the view's lifecycle, so destroying and recreating the view does
        // not stack observers.
        mViewModel.getPowerItems().observe(viewLifecycleOwner) { powerList ->
            onPowerItemsLoaded(powerList)
        }
    }

    private fun onPowerItemsLoaded(powerList: ArrayList<MembersPowerItem>) {
        // Clearing first keeps items from a previous emission from piling up; for example, two
        // emissions of 3 items leave 3, not 6.
        powerItems.clear()
        powerItems.addAll(powerList)
        adapter?.notifyDataSetChanged()
    }
}
