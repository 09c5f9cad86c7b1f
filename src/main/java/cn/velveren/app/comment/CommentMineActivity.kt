/*
 * Shows the signed-in user's own comments as a paged list. The first page is requested when the
 * activity is attached to a window, and again from the loading view's callbacks or after a
 * RESULT_OK return from the order screen. Each such load resets CmtMineViewModel.pageNum to 1 and
 * replaces the adapter's items. onLoadMore advances the same pageNum and appends the next page, so
 * a load-more after any reload continues from page 2.
 */
package cn.velveren.app.comment

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.comment.adapter.PersonCommentAdapter
import cn.velveren.app.comment.repository.CmtMineRepository
import cn.velveren.app.comment.viewmodel.CmtMineViewModel
import cn.velveren.app.comment.viewmodel.CmtMineViewModelFactory
import cn.velveren.app.databinding.MyReviewBindingBase
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.order.front.OrderMainActivity
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.view.LoadingView
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import com.tencent.srmsdk.utils.TouchScopeCompact

class CommentMineActivity : BaseActivity(), LoadMoreListener, DataLoader {

    companion object {
        /**
         * The same code is passed when opening the order screen and is checked in
         * onActivityResult.
         */
        const val CMT_ADDITION_REQUEST_CODE = 4
    }

    private val adapter by lazy {
        PersonCommentAdapter(R.layout.comment_mine_list_item, arrayListOf())
    }

    /**
     * Sent with every page request. uid is read when the activity is constructed and again on each
     * first-page load, and is not read again for later pages.
     */
    var queryParameterMap = mutableMapOf<String, Any>(
        "commentStatus" to 1,
        "commentType" to 0,
        "uid" to LoginStorage.getUid()
    )

    private val viewModel: CmtMineViewModel by lazy {
        ViewModelProvider(this, CmtMineViewModelFactory(CmtMineRepository()))
            .get(CmtMineViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<MyReviewBindingBase>(
            this,
            cn.velveren.app.R.layout.comment_mine_activity
        )
        binding.lifecycleOwner = this
        binding.setListState(this)
        binding.setListPaging(this)
        binding.setCommentModel(viewModel)

        initViews()

        println("读后感撒大V阿是---" + CMT_ADDITION_REQUEST_CODE)
    }

    private fun initViews() {
        // Widens the back button's touch area by 24 dp so it is easier to hit.
        TouchScopeCompact.expandTouchAreaDp(
            findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_my_review_back),
            24f
        )

        findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_my_review_back)
            ?.setOnClickListener {
                finish()
            }

        findViewById<AppCompatTextView>(ResourceIds.ViewIds.service_order_plist)
            ?.setOnClickListener {
                // Signed-in users go to the order list, started with the request code so that a
                // successful return reloads the comments; everyone else is sent to login instead.
                if (LoginStorage.isLoggedIn()) {
                    OrderMainActivity.start(this, CMT_ADDITION_REQUEST_CODE)
                } else {
                    LoginSelectorActivity.start(this)
                }
            }

        // Both the refresh and the login-retry callbacks reload from page one without the forced
        // header and footer reset.
        findViewById<LoadingView>(ResourceIds.ViewIds.comment_mine_loading)
            ?.setRefreshListener {
                loadData(false)
            }

        findViewById<LoadingView>(ResourceIds.ViewIds.comment_mine_loading)
            ?.setLoginRetryListener {
                loadData(false)
            }
    }

    /**
     * The adapter is attached and the first load runs here rather than in onCreate, with
     * forceRefresh set to true.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        findViewById<PullToRefreshRecyclerView>(ResourceIds.ViewIds.comment_mine_data_list)
            .setAdapter(adapter)

        loadData(true)
    }

    override fun loadData(forceRefresh: Boolean) {
        // On a forced load, the pull-to-refresh header and footer are both marked complete before
        // the request is sent.
        if (forceRefresh) {
            findViewById<PullToRefreshRecyclerView>(ResourceIds.ViewIds.comment_mine_data_list)
                .completeHeaderRefresh(true, 0)

            findViewById<PullToRefreshRecyclerView>(ResourceIds.ViewIds.comment_mine_data_list)
                .completeFooterRefresh(true, 0)
        }

        // Resetting pageNum means that later onLoadMore calls count up from 1 again.
        viewModel.pageNum = 1
        queryParameterMap["uid"] = LoginStorage.getUid()
        viewModel.page(
            queryParameter = queryParameterMap).observe(this, Observer {
            adapter.replaceComments(it)
        })
    }

    override fun onLoadMore() {
        // pageNum is raised before the request, so 1 after a reload becomes 2; the query map is
        // reused unchanged, including its uid.
        viewModel.pageNum += 1
        viewModel.page(
                queryParameter = queryParameterMap)
            .observe(this, Observer {
                adapter.appendComments(it)
            })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only RESULT_OK together with CMT_ADDITION_REQUEST_CODE triggers a reload; cancelled
        // returns and other request codes leave the list as it is.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK
            && requestCode == CMT_ADDITION_REQUEST_CODE
        ) {
            loadData(false)
        }
    }

}
