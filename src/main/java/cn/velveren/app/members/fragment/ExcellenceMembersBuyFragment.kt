/*
 * Shows a grid of member power items and, from a buy button, starts RegisteredMembersInfoActivity
 * with the value 2. Once the view exists, onViewCreated runs initViews, which builds the view
 * model, binds a PowerAdapter to the grid over the powerItems list and then observes
 * getPowerItemsAlt. Each emission empties the list, refills it and asks the adapter to redraw. The
 * grid, the adapter and the observer all rely on requireView(), so none of this can move before
 * onViewCreated.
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

class ExcellenceMembersBuyFragment : BaseFragment() {
    /**
     * This list is the instance handed to the adapter, so it is refilled in place and never
     * reassigned.
     */
    val powerItems = ArrayList<MembersPowerItem>()
    /**
     * Null until initAdapter runs; other classes can read it but only this class sets it.
     */
    var adapter: PowerAdapter? = null
        private set
    private lateinit var mViewModel: MembersViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the returned view is not added to container here; the fragment
        // attaches it.
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_excellence_members_buy, container, false)
    }

    private fun initViews() {
        initViewModel()
        initAdapter()
        observeViewModel()
        requireView().findViewById<TextView>(ResourceIds.ViewIds.members_excellence_buy_button).setOnClickListener {
            openRegisteredMembersInfo()
        }
    }

    private fun initViewModel() {
        val provider = MembersPowerProvider()
        val factory = MembersViewModelFactory(provider)
        // Scoped to this fragment, so a view model that already exists is reused and the factory
        // only runs when none exists yet.
        mViewModel = ViewModelProvider(this, factory).get(MembersViewModel::class.java)
    }

    private fun initAdapter() {
        // activity!! throws if the fragment is not attached to an activity.
        adapter = PowerAdapter(
            datas = powerItems,
            context = activity!!
        )
        val gridView = requireView().findViewById<MyGridView>(ResourceIds.ViewIds.members_buy_power_grid)
        gridView.setAdapter(adapter)
    }

    private fun openRegisteredMembersInfo() {
        RegisteredMembersInfoActivity.startActivity(context!!, 2)
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observer goes away with the view and a recreated
        // view registers a fresh one rather than a duplicate.
        mViewModel.getPowerItemsAlt().observe(viewLifecycleOwner) { powerList ->
            onPowerItemsLoaded(powerList)
        }
    }

    private fun onPowerItemsLoaded(powerList: ArrayList<MembersPowerItem>) {
        // Clear followed by addAll leaves the list equal to the emitted one; an empty emission
        // empties the grid.
        powerItems.clear()
        powerItems.addAll(powerList)
        adapter?.notifyDataSetChanged()
    }
}
