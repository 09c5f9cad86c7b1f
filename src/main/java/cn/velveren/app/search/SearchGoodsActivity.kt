/*
 * Search entry screen that shows search history as removable labels, a second label view and a
 * recycler list that is visible only while the input holds non-blank text. onCreate must obtain
 * the view model before binding it, then installs the listeners and starts observing history. Each
 * non-empty history emission replaces the local datas copy and the label contents and shows the
 * history header views. A label tap in either view opens SearchGoodsShowActivity, while deleting a
 * history label or clearing the history changes only this screen's views and list.
 */
package cn.velveren.app.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.SearchBinding
import cn.velveren.app.search.adapter.KeywordAdapter
import cn.velveren.app.search.dialog.HintDialog
import cn.velveren.app.search.repository.ScreeningDataProvider
import cn.velveren.app.search.viewmodel.SearchViewModel
import cn.velveren.app.search.viewmodel.SearchViewModelFactory
import cn.velveren.app.search.widget.SearchFoundCustomLabelView
import cn.velveren.app.view.CustomLabelView
import com.tencent.srmsdk.utils.CodeUtil

class SearchGoodsActivity : BaseActivity() {

    /**
     * 扩展全部标志
     */
    private var isSpread = false
    /**
     * Local copy of the history shown in the label view; positions from onItemDelete index into
     * it.
     */
    var datas = ArrayList<String>()
    var adapter: KeywordAdapter? = null


    /**
     * Set in initViewModel, which is why onCreate calls that before setViewModel reads it.
     */
    private lateinit var mViewModel: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<SearchBinding>(this, R.layout.activity_search_goods)
        this.initViewModel()
        binding.setViewModel(mViewModel)
        binding.lifecycleOwner = this

        setupListeners()
        initData()
    }


    private fun initViewModel() {
        val factory = SearchViewModelFactory(ScreeningDataProvider())
        // Obtained through ViewModelProvider, so the same instance survives configuration changes,
        // with the factory supplying the data provider.
        mViewModel = ViewModelProvider(this, factory)[SearchViewModel::class.java]
    }


    private fun initData() {
        observeResults()
        setupSearchHistory()
    }

    //观察结果数据 - 只要修改viewmodel 中的结果数据，此处的数据就会更新
    private fun observeResults() {
        // A null or empty list is ignored, so the header views stay as they were and datas keeps
        // its earlier entries.
        mViewModel.getSearchHistory().observe(this) { ls -> ls?.let{
            if(it.size>0){
                datas.clear()
                datas.addAll(it)
                (findViewById<CustomLabelView>(R.id.search_history)).setSonContent(it)
                (findViewById<CustomLabelView>(R.id.search_history)).setLimitLines(true)
                // The title, show-more and clear views are shown only after non-empty history
                // arrives.
                showResultViews()
            }

        } }
    }

    //展示历史区域视图
    private fun showResultViews() {
        with(findViewById<TextView>(R.id.search_tv_history)) { visibility = View.VISIBLE }
        with(findViewById<TextView>(R.id.search_show_more)) { visibility = View.VISIBLE }
        with(findViewById<TextView>(R.id.search_clear)) { visibility = View.VISIBLE }

    }

    //设置各视图的监听
    private fun setupListeners() {
        findViewById<TextView>(R.id.search_cancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.search_show_more).setOnClickListener { toggleSpread() }
        findViewById<TextView>(R.id.search_clear).setOnClickListener { showClearHistoryDialog() }
        setupLabelView()
        setupFoundLabelView()
        setupFooter()
        setupSearchInput()
    }

    private fun setupSearchInput() {
        findViewById<EditText>(R.id.search_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the EditText again rather than s; text that is only whitespace counts as
                // empty and hides the list.
                val msg = findViewById<EditText>(R.id.search_et).text.toString()
                if (TextUtils.isEmpty(msg.trim())) {
                    findViewById<RecyclerView>(R.id.search_recycler).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.search_recycler).visibility = View.VISIBLE

                }
            }
        })
    }

    private fun setupLabelView() {
        (findViewById<CustomLabelView>(R.id.search_history)).setOnItemClickListener(object : CustomLabelView.OnItemClickListener {
            override fun onItemDelete(view: View?, position: Int, content: String?) {
                // Guards against a position past the end of datas; the removal changes only the
                // local list and the label view, not the view model's history.
                if (position < datas.size) {
                    datas.removeAt(position)
                    (findViewById<CustomLabelView>(R.id.search_history)).setSonContent(datas)
                }
            }

            override fun onItemClick(view: View?, position: Int, content: String?) {
                // The tapped content is not passed on, so the same screen opens for any label.
                SearchGoodsShowActivity.start(this@SearchGoodsActivity)
            }

        })
    }

    private fun setupFoundLabelView() {
        (findViewById<SearchFoundCustomLabelView>(R.id.lv_found_keyword)).setOnItemClickListener(object : CustomLabelView.OnItemClickListener {

            override fun onItemClick(view: View?, position: Int, content: String?) {
                SearchGoodsShowActivity.start(this@SearchGoodsActivity)
            }

            override fun onItemDelete(view: View?, position: Int, content: String?) {
            }

        })
    }



    private fun setupFooter() {

    }

    private fun setupSearchHistory() {

    }

    //tv_spread
    private fun toggleSpread() {
        // isSpread starts false, so the first tap expands: the button gets the search_shouq text
        // and the line limit is lifted; the next tap restores the search_spread text and the
        // limit.
        isSpread = !isSpread
        if (isSpread) (findViewById<TextView>(R.id.search_show_more)).text = getString(R.string.search_shouq) else (findViewById<TextView>(R.id.search_show_more)).text = getString(R.string.search_spread)
        (findViewById<CustomLabelView>(R.id.search_history)).setLimitLines(!isSpread)
    }

    //tv_clear
    private fun showClearHistoryDialog() {
        val hintDialog = HintDialog(this)
        // Title and body use the same string resource.
        hintDialog.setTitle(R.string.search_delete_history)
        hintDialog.setHintContentRes(R.string.search_delete_history)
        hintDialog.setLeftText(CodeUtil.getStringFromResource(R.string.cancel))
        hintDialog.setRightText(CodeUtil.getStringFromResource(R.string.delete))
        // Confirming hides the header views and the label view and gives the label view an empty
        // list; datas and the view model are left unchanged.
        hintDialog.setOkClickListener{
            with(findViewById<TextView>(R.id.search_tv_history)) { visibility = View.GONE }
            with(findViewById<TextView>(R.id.search_show_more)) { visibility = View.GONE }
            with(findViewById<TextView>(R.id.search_clear)) { visibility = View.GONE }
            (findViewById<CustomLabelView>(R.id.search_history)).setVisibility(View.GONE)
            val synonyms = ArrayList<String>()
            (findViewById<CustomLabelView>(R.id.search_history)).setSonContent(synonyms)
            hintDialog.dismiss()
        }
        hintDialog.show()
    }

    companion object
}
