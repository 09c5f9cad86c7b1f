/*
 * Shows a grid of member power items with no action button. initViews first makes the grid
 * non-focusable, then creates the view model, binds a PowerAdapter over powerItems and observes
 * getPowerItems. Each emission replaces the list contents and notifies the adapter. The adapter
 * takes its context from the grid view rather than from the activity.
 */
package cn.velveren.app.members.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class OrdinaryMembersRenewalFragment : BaseFragment() {
    /**
     * A field of the fragment rather than of the view, so it keeps its items if the view is
     * destroyed and rebuilt.
     */
    private val powerItems = ArrayList<MembersPowerItem>()
    /**
     * Readable by other classes, set only inside this class.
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
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_ordinary_members_renewal, container, false)
    }

    private fun initViews() {
        val gridView = requireView().findViewById<MyGridView>(ResourceIds.ViewIds.members_renewal_power_grid)
        gridView.setFocusable(false)
        // Non-focusable in touch mode as well, so a tap does not give focus to the grid either.
        gridView.setFocusableInTouchMode(false)
        gridView.requestFocus()
        initViewModel()
        initAdapter()
        observeViewModel()
    }

    private fun initViewModel() {
        val provider = MembersPowerProvider()
        val factory = MembersViewModelFactory(provider)
        // Reuses this fragment's view model when it already has one.
        mViewModel = ViewModelProvider(this, factory).get(MembersViewModel::class.java)
    }

    private fun initAdapter() {
        val gridView = requireView().findViewById<MyGridView>(ResourceIds.ViewIds.members_renewal_power_grid)
        // The grid's context is used here, which needs no attached-activity check.
        adapter = PowerAdapter(
            datas = powerItems,
            context = gridView.context
        )
        gridView.setAdapter(adapter)
        // Redraws right after binding, so a rebuilt view shows items already in powerItems before
        // the observer delivers again.
        adapter?.notifyDataSetChanged()
    }

    private fun observeViewModel() {
        // With viewLifecycleOwner the observer lives only as long as the current view.
        mViewModel.getPowerItems().observe(viewLifecycleOwner) { powerList ->
            onPowerItemsLoaded(powerList)
        }
    }

    private fun onPowerItemsLoaded(powerList: ArrayList<MembersPowerItem>) {
        // Makes powerItems mirror the emitted list exactly.
        powerItems.clear()
        powerItems.addAll(powerList)
        adapter?.notifyDataSetChanged()
    }
}
