/*
 * Shows search suggestions for a typed keyword in a vertical list and passes the chosen one to its
 * owner. Init inflates the layout and binds the adapter. Each search call detaches the previous
 * result stream, then either empties the list for blank input or asks the activity-scoped
 * SearchViewModel for matches and observes them. The context must be an AppCompatActivity, because
 * both the ViewModel lookup and the observer's lifecycle owner cast to it.
 */
package cn.velveren.app.discount.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.search.model.SearchKeywordModelItem
import cn.velveren.app.search.repository.ScreeningDataProvider
import cn.velveren.app.search.viewmodel.SearchViewModel
import cn.velveren.app.search.viewmodel.SearchViewModelFactory
import cn.velveren.app.selectaddress.AddressManager

/**
 * 券搜索联想view
 */

class DiscountSearchAssociatedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned during init by setupRecyclerView and shared by the click handler and updateResults.
     */
    private var adapter: cn.velveren.app.search.adapter.KeywordAdapter? = null

    /**
     * The default does nothing, so clicks have no effect until the owner assigns a handler.
     */
    var onAssociatedItemSelectedCallback: (String) -> Unit = {}

    /**
     * Keeps the current result stream so the next search can detach its observer before replacing
     * it.
     */
    private var keywordsLiveData: LiveData<ArrayList<SearchKeywordModelItem>>? = null
    private val keywordsObserver = Observer<ArrayList<SearchKeywordModelItem>> { updateResults(it) }
    /**
     * Created on first use and scoped to the activity, so other views of that activity share this
     * instance.
     */
    private val mViewModel: SearchViewModel by lazy {
        androidx.lifecycle.ViewModelProvider(
            context as AppCompatActivity,
            SearchViewModelFactory(ScreeningDataProvider())
        ).get(SearchViewModel::class.java)
    }

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.discount_search_related_view, this, true)
        // 设置背景颜色
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        // 设置RecyclerView
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val keywords = mutableListOf<SearchKeywordModelItem>()
        adapter = cn.velveren.app.search.adapter.KeywordAdapter(context, keywords)
        findViewById<RecyclerView>(ResourceIds.ViewIds.associatedKeywordList)?.adapter = adapter
        findViewById<RecyclerView>(ResourceIds.ViewIds.associatedKeywordList)?.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The list is cleared before the callback runs, so suggestions disappear once a keyword is
        // chosen.
        adapter?.setOnItemClickListener { keyword, _ ->
            adapter?.clearKeywords()
            onAssociatedItemSelectedCallback(keyword)
        }
    }

    /**
     * 搜索
     * @param keyword String
     */
    fun search (keyword: String) {
        // Detaching first keeps results from an older query from overwriting the list after a
        // newer query.
        keywordsLiveData?.removeObserver(keywordsObserver)
        keywordsLiveData = null
        // Whitespace-only input such as "  " counts as blank, so it clears the list instead of
        // querying.
        if (keyword.isBlank()) {
            adapter?.clearKeywords()
        } else {
            // Requests page 1 with 10 keywords. Each call replaces the previous observer bound to
            // the activity's lifecycle.
            keywordsLiveData = mViewModel.searchKeywords(1, 10, keyword, AddressManager.getFilteredStoreMaps()).also {
                it.observe((context as AppCompatActivity), keywordsObserver)
            }
        }
    }

    /**
     * Replaces the adapter's keywords with each list the observed LiveData emits.
     */
    private fun updateResults(list: ArrayList<SearchKeywordModelItem>) {
        adapter?.setKeywords(list)
    }
}
