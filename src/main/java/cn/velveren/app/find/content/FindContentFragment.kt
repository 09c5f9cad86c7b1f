/*
 * Shows a pull-to-refresh list of find entries, backed by a FindContentViewModel. In onViewCreated
 * the layout binding gets the view model as its item state, and the fragment itself as its loading
 * and list state. An adapter over the view model's findList opens FindDetailVideoActivity for the
 * tapped entry. The fragment registers with AddressManager once its view exists and unregisters
 * when the view is destroyed, so address changes and pull-downs both reload from the start through
 * loadData(false).
 */
package cn.velveren.app.find.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.cart.ui.BaseHomeFragment
import cn.velveren.app.databinding.FindListBaseBinding
import cn.velveren.app.find.detail.FindDetailVideoActivity
import cn.velveren.app.find.model.FindEntity
import cn.velveren.app.find.viewmodel.FindContentViewModel
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.callback.RefreshListener
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.AppEnvironmentUtils
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.view.adapter.SingleTypeAdapter
import com.tencent.srmsdk.ext.click

class FindContentFragment : BaseHomeFragment(), RefreshListener, LoadMoreListener, DataLoader {
    companion object {
        fun getTypeKey() : String {
            return "find_type"
        }
        /**
         * The param is stored under the same key that onCreate reads back into findType.
         */
        fun newInstance(param: Int): FindContentFragment {
            val fragment = FindContentFragment()
            val bundle = Bundle()
            bundle.putInt(getTypeKey(), param)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel: FindContentViewModel by lazy {
        ViewModelProvider(this).get(FindContentViewModel::class.java)
    }
    private lateinit var adapter: SingleTypeAdapter<FindEntity>

    private var findType: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // findType becomes null when no arguments were set, and 0 when the key is absent.
        findType = arguments?.getInt(getTypeKey())
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onViewCreated later retrieves this same binding from the root view through getBinding.
        val binding = DataBindingUtil.bind<FindListBaseBinding>(inflater.inflate(
            R.layout.fragment_find_content, container, false))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DataBindingUtil.getBinding<FindListBaseBinding>(view)
        binding?.apply {
            this.findItemState = viewModel
            this.loadingState = this@FindContentFragment
            this.listState = this@FindContentFragment
            // Making the fragment the lifecycle owner lets bound LiveData values update the views
            // only while the fragment is active.
            lifecycleOwner = this@FindContentFragment
        }

        // The top spacer takes the height of the status bar
        this.view?.findViewById<View>(ResourceIds.Id.statusBarSpace)!!.layoutParams = this.view?.findViewById<View>(ResourceIds.Id.statusBarSpace)!!.layoutParams.also { it.height = PhoneInfoManager.statusBarHeight }
        // The adapter shares the view model's findList, so list updates from refresh and loadMore
        // reach it. A tapped entry with a null id does nothing.
        adapter = SingleTypeAdapter<FindEntity>(requireContext(), R.layout.item_find_content, viewModel.findList).apply {
            clickListener = { position, data, _ ->
                data[position].let { findEntity ->
                    findEntity.id?.let {
                        if (findEntity.isVideo()) {
                            FindDetailVideoActivity.start(requireContext(), it)
                        } else {
                            FindDetailVideoActivity.start(requireContext(), it)
                        }
                    }
                }
            }
        }
        // The binding receives the adapter for the pull-refresh list.
        binding?.setPullRefreshState(adapter)
        // This pairs with the removal in onDestroyView, so AddressManager never calls onRefresh on
        // a fragment with no view.
        AddressManager.addListener(this)
        // The first load is a refresh, not a page append.
        loadData(false)
        binding?.let {
            it.pullRefreshRecyclerView?.refreshableView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_f0f2f4))
        }
    }

    override fun onPageEnter() {
        super.onPageEnter()
        AppEnvironmentUtils.reportGrayParams()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AddressManager.removeListener(this)
    }

    /**
     * The refresh callback receives the resulting list. An empty list shows emptyLayout, and any
     * other list hides it. The empty action switches MainActivity to page 0 and does nothing under
     * any other host activity.
     */
    override fun loadData(isLoadMore: Boolean) {
        viewModel.refresh(isLoadMore) {
            view?.findViewById<LinearLayout>(ResourceIds.Id.emptyLayout)?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            view?.findViewById<TextView>(ResourceIds.Id.emptyActionText)?.click {
                (context as? MainActivity)?.let { mainActivity ->
                    mainActivity.setCurrentItem(0)
                }

            }
        }
    }

    /**
     * Paging goes straight to the view model and bypasses loadData, so the empty-state handling
     * runs only on refresh.
     */
    override fun onLoadMore() {
        viewModel.loadMore()
    }

    override fun onRefresh() {
        loadData(false)
    }
}
