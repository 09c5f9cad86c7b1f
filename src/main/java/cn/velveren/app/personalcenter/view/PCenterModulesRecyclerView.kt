/*
 * Hosts a single-column staggered RecyclerView of personal-center modules and picks which modules
 * it shows from the login state and the stored member-card binding. refresh() is the entry point.
 * It sorts the user into one of three states and rebuilds the base list only when that state
 * changes. It then adds optional modules (family or savings cards, an ad banner) through LiveData
 * observers from the activity-scoped MineViewModel. Those observers change the shared
 * PersonalCenterAdapter in place, finding items by their spanSize value, and they need the hosting
 * context to be an AppCompatActivity, and a MainActivity for the divider.
 */
package cn.velveren.app.personalcenter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.MineRepository
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.mine.viewmodel.MineViewModel
import cn.velveren.app.mine.viewmodel.MineViewModelFactory
import cn.velveren.app.personalcenter.adapter.PersonalCenterAdapter
import cn.velveren.app.personalcenter.member.isUpgradeCard
import cn.velveren.app.personalcenter.decoration.GradientDividerDecoration
import cn.velveren.app.personalcenter.holder.PCenterModuleViewType
import cn.velveren.app.personalcenter.model.PCenterModuleItem
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.ext.ifTrue
import com.tencent.srmsdk.ext.otherwise
import com.tencent.srmsdk.logutil.LogUtil

/**
 * Inflating in init means every constructor path, including XML inflation through the JvmOverloads
 * constructors, sets up the list before refresh() can be called.
 */
class PCenterModulesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * One adapter instance is reused across state changes: replaceItems swaps its whole list,
     * while the other methods patch single positions, and getAdapter() hands out this same
     * instance.
     */
    private var moduleAdapter = PersonalCenterAdapter()
    /**
     * Lazy, so the MainActivity cast only runs when updateItemDecoration first adds the divider,
     * which happens in the not-logged-in and unbound branches of refresh().
     */
    private val gradientDecoration by lazy { GradientDividerDecoration(context as MainActivity) }
    /**
     * Scoped to the activity through ViewModelProvider, so views of the same activity asking for
     * MineViewModel get the same instance; the factory is only used when none exists yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            context as AppCompatActivity,
            MineViewModelFactory(MineRepository())
        )[MineViewModel::class.java]
    }
    /**
     * Set from outside and only read here, by updateFamilyCard; when it is null, showFamilyCard
     * counts as false and the open-card branch runs.
     */
    var personalCenterData: PersonalCenterData? = null
    /**
     * Which base list is on screen: -1 none yet, 0 not logged in, 1 logged in without a bound
     * card, 2 member. refresh() compares against it, so a repeated call in the same state does not
     * rebuild the list and drop modules inserted later.
     */
    private var currentModuleState: Int = -1

    init {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // the findViewById below can reach the RecyclerView.
        LayoutInflater.from(context)
            .inflate(R.layout.personal_center_modules_head_view, this, true)
        val view: RecyclerView = findViewById(ResourceIds.ViewIds.MODULES_RECYCLER_VIEW)
        // One span in vertical orientation lays the modules out as a plain vertical list.
        val layoutManager = object : StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            // Any Throwable from the base layout pass is caught, so a failing pass only produces
            // log output through both Android Log and LogUtil.
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                // Log layout failures instead of crashing
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (tryCatch: Throwable) {
                    Log.e("tryCatch", tryCatch.toString())
                    LogUtil.e(tryCatch)
                }
            }
        }
        // 2 is StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS.
        layoutManager.gapStrategy = 2

        view.layoutManager = layoutManager
        view.adapter = moduleAdapter
    }

    /**
     * List for a logged-in user with no bound member card: the head wrapper followed by the unbind
     * service module. addItem is given the local list, which is then passed whole to replaceItems.
     */
    private fun bindUnbindModules() {
        val moduleList = mutableListOf<Any>()
        moduleAdapter.addItem(
            moduleList,
            PCenterModuleItem(
                PCenterModuleViewType.UNBIND_HEAD_VIEW_WRAPPER.spanSize,
                PCenterModuleViewType.UNBIND_HEAD_VIEW_WRAPPER.viewType
            )
        )

        moduleAdapter.addItem(
            moduleList,
            PCenterModuleItem(
                PCenterModuleViewType.UNBIND_MINE_SERVICE.spanSize,
                PCenterModuleViewType.UNBIND_MINE_SERVICE.viewType
            )
        )

        moduleAdapter.replaceItems(moduleList)
    }

    /**
     * Member base list of three modules: head wrapper, orders, services. Optional modules from
     * updateFamilyCard and observeAdBanners are later inserted at position 1, just under the head
     * wrapper.
     */
    private fun bindMemberModules() {
        val moduleList = mutableListOf<Any>()
        moduleAdapter.addItem(
            moduleList,
            PCenterModuleItem(
                PCenterModuleViewType.MEMBER_HEAD_VIEW_WRAPPER.spanSize,
                PCenterModuleViewType.MEMBER_HEAD_VIEW_WRAPPER.viewType
            )
        )

        moduleAdapter.addItem(
            moduleList,
            PCenterModuleItem(
                PCenterModuleViewType.MEMBER_MINE_ORDER.spanSize,
                PCenterModuleViewType.MEMBER_MINE_ORDER.viewType
            )
        )

        moduleAdapter.addItem(
            moduleList,
            PCenterModuleItem(
                PCenterModuleViewType.MEMBER_MINE_SERVICE.spanSize,
                PCenterModuleViewType.MEMBER_MINE_SERVICE.viewType
            )
        )

        moduleAdapter.replaceItems(moduleList)
    }

    //  未登录状态
    private fun bindUnLoginModules() {
        // Shares the head wrapper type with the unbind list but ends with the not-logged-in
        // service module instead.
        val moduleList = mutableListOf<Any>()
        moduleAdapter.addItem(
            moduleList,
            PCenterModuleItem(
                PCenterModuleViewType.UNBIND_HEAD_VIEW_WRAPPER.spanSize,
                PCenterModuleViewType.UNBIND_HEAD_VIEW_WRAPPER.viewType
            )
        )
        moduleAdapter.addItem(
            moduleList,
            PCenterModuleItem(
                PCenterModuleViewType.UN_LOGIN_MINE_SERVICE.spanSize,
                PCenterModuleViewType.UN_LOGIN_MINE_SERVICE.viewType
            )
        )
        moduleAdapter.replaceItems(moduleList)
    }

    /**
     * Adds or refreshes one card under the head wrapper based on personalCenterData. If
     * showFamilyCard is set and memInfo exists but is not an upgrade card, the savings copy
     * decides: blank copy gives the family buyer module, non-blank copy gives the monthly savings
     * module. If showFamilyCard is set otherwise, the family buyer module appears at once. If it
     * is not set, the open-card module follows the copy. callback runs after each update.
     */
    private fun updateFamilyCard(callback: (() -> Unit)? = null) {
        (personalCenterData?.showFamilyCard ?: false).ifTrue {
            (personalCenterData?.memInfo?.let { it.isUpgradeCard() }?.not() ?: false).ifTrue {
                // The observer follows the activity lifecycle and fires on every emission, so each
                // branch first looks the module up by spanSize and either inserts it at position 1
                // or updates it where it is; this observer never adds a second copy of the same
                // module.
                viewModel.saveMoneyCopy.observe(context as AppCompatActivity) { saveMoneyCopy ->
                    saveMoneyCopy?.saveMoneyCopy.isNullOrBlank().ifTrue {
                        // 家庭买手模块
                        val index =
                            moduleAdapter.indexOfModuleSign(PCenterModuleViewType.MEMBER_PRESENT_SINGLE.spanSize)
                        // -1 from indexOfModuleSign means the module is not in the adapter yet.
                        if (index == -1) {
                            moduleAdapter.insertItem(
                                PCenterModuleItem(
                                    PCenterModuleViewType.MEMBER_PRESENT_SINGLE.spanSize,
                                    PCenterModuleViewType.MEMBER_PRESENT_SINGLE.viewType
                                ),
                                1
                            )
                        } else {
                            val item = moduleAdapter.getItemAt(
                                index,
                                PCenterModuleViewType.MEMBER_PRESENT_SINGLE.spanSize
                            )
                            // The copy object is stored even though its text is blank, and then
                            // only that one position is re-bound.
                            item?.dataParams = saveMoneyCopy
                            moduleAdapter.notifyContentRangeChanged(index, 1)
                        }
                    }.otherwise {
                        // 月省钱模块
                        val index =
                            moduleAdapter.indexOfModuleSign(PCenterModuleViewType.MEMBER_CALCULATE_PRESENT_CARD.spanSize)

                        // A new savings item is built with the copy as its dataParams; an existing
                        // one takes the new copy and is passed back through replaceItem at the
                        // same index.
                        if (index == -1) {
                            moduleAdapter.insertItem(
                                PCenterModuleItem(
                                    PCenterModuleViewType.MEMBER_CALCULATE_PRESENT_CARD.spanSize,
                                    PCenterModuleViewType.MEMBER_CALCULATE_PRESENT_CARD.viewType,
                                    saveMoneyCopy
                                ),
                                1
                            )
                        } else {
                            val item = moduleAdapter.getItemAt(
                                index,
                                PCenterModuleViewType.MEMBER_CALCULATE_PRESENT_CARD.spanSize
                            )
                            item?.also {
                                it.dataParams = saveMoneyCopy
                                moduleAdapter.replaceItem(it, index)
                            }
                        }
                    }
                    // Runs after every emission, not once, so the caller's callback may run many
                    // times.
                    callback?.invoke()
                }
            }.otherwise {
                // 家庭买手模块
                val index =
                    moduleAdapter.indexOfModuleSign(PCenterModuleViewType.MEMBER_PRESENT_SINGLE.spanSize)

                // Reached when memInfo is null or is an upgrade card; no savings copy is observed,
                // so the family buyer item is inserted without dataParams or just re-bound.
                if (index == -1) {
                    moduleAdapter.insertItem(
                        PCenterModuleItem(
                            PCenterModuleViewType.MEMBER_PRESENT_SINGLE.spanSize,
                            PCenterModuleViewType.MEMBER_PRESENT_SINGLE.viewType
                        ),
                        1
                    )
                } else {
                    moduleAdapter.notifyContentRangeChanged(index, 1)
                }
                callback?.invoke()
            }
        }.otherwise {
            // 开卡模块
            viewModel.saveMoneyCopy.observe(context as AppCompatActivity) { saveMoneyCopy ->
                val index =
                    moduleAdapter.indexOfModuleSign(PCenterModuleViewType.MEMBER_CALCULATE_SINGLE.spanSize)
                // TextUtils.isEmpty treats a null copy object or null text as empty; for example,
                // a null emission removes the open-card module if it is shown.
                if (!TextUtils.isEmpty(saveMoneyCopy?.saveMoneyCopy)) {
                    if (index == -1) {
                        moduleAdapter.insertItem(
                            PCenterModuleItem(
                                PCenterModuleViewType.MEMBER_CALCULATE_SINGLE.spanSize,
                                PCenterModuleViewType.MEMBER_CALCULATE_SINGLE.viewType,
                                saveMoneyCopy
                            ),
                            1
                        )
                    } else {
                        moduleAdapter.getItemAt(
                            index,
                            PCenterModuleViewType.MEMBER_CALCULATE_SINGLE.spanSize
                        )?.also {
                            it.dataParams = saveMoneyCopy
                            moduleAdapter.replaceItem(it, index)
                        }
                    }
                } else {
                    // The check keeps removeItemAt from being called with -1 when the module was
                    // never shown.
                    if (index != -1)
                        moduleAdapter.removeItemAt(index)
                }
                callback?.invoke()
            }
        }
    }

    /**
     * Loads the ad group list and keeps one banner module in step with it. An entry is kept only
     * if it has a head image for the current language, headImg for Chinese and headImgEn
     * otherwise. For example, three entries with one lacking the English image leave two when the
     * language is not Chinese. An empty result removes the banner.
     */
    private fun observeAdBanners() {
        viewModel.queryAdGroup().apply {
            // Bound to the activity lifecycle; each emission rebuilds the filtered list from
            // scratch.
            observe(context as AppCompatActivity) {
                val list = mutableListOf<AdgroupData>()
                for (data in it) {
                    LanguageUtil.instance.isChinese().ifTrue {
                        if (!TextUtils.isEmpty(data.headImg)) {
                            list.add(data)
                        }
                    }.otherwise {
                        if (!TextUtils.isEmpty(data.headImgEn)) {
                            list.add(data)
                        }
                    }
                }
                val index =
                    moduleAdapter.indexOfModuleSign(PCenterModuleViewType.MEMBER_NEW_USER_AD_BANNER.spanSize)
                if (list.isNotEmpty()) {
                    // Without a bound card the banner goes to position 1 under the head wrapper.
                    // For members the adapter's getInsertPosition picks the slot, since
                    // updateFamilyCard also inserts at position 1 for members.
                    if (!isBoundMemCard()) {
                        if (index == -1) {
                            moduleAdapter.insertItem(
                                PCenterModuleItem(
                                    PCenterModuleViewType.MEMBER_NEW_USER_AD_BANNER.spanSize,
                                    PCenterModuleViewType.MEMBER_NEW_USER_AD_BANNER.viewType,
                                    list
                                ),
                                1
                            )
                        } else {
                            moduleAdapter.getItemAt(
                                index,
                                PCenterModuleViewType.MEMBER_NEW_USER_AD_BANNER.spanSize
                            )?.also {
                                it.dataParams = list
                                moduleAdapter.replaceItem(it, index)
                            }
                        }
                    } else {
                        if (index == -1) {
                            val insertModule = PCenterModuleItem(
                                PCenterModuleViewType.MEMBER_NEW_USER_AD_BANNER.spanSize,
                                PCenterModuleViewType.MEMBER_NEW_USER_AD_BANNER.viewType,
                                list
                            )
                            val insertIndex = moduleAdapter.getInsertPosition(insertModule)
                            moduleAdapter.insertItem(insertModule, insertIndex)
                        } else {
                            moduleAdapter.getItemAt(
                                index,
                                PCenterModuleViewType.MEMBER_NEW_USER_AD_BANNER.spanSize
                            )?.also {
                                it.dataParams = list
                                moduleAdapter.replaceItem(it, index)
                            }
                        }
                    }
                } else {
                    if (index != -1)
                        moduleAdapter.removeItemAt(index)
                }
            }
        }
    }

    /**
     * Being logged in also needs LoginStorage to hold a non-empty phone; a session without a phone
     * is treated as logged out.
     */
    private fun isLoggedIn() = LoginStorage.isLoggedIn() && !TextUtils.isEmpty(LoginStorage.phone)

    /**
     * Returns false early when not logged in, so the stored personal-center data is only read for
     * a logged-in user.
     */
    private fun isBoundMemCard(): Boolean {
        return if (!isLoggedIn()) {
            false
        } else {
            PersonalCenterStorage.getPersonalCenterData().bindMemCard
        }
    }

    /**
     * Example: a logged-in user who binds a card moves from state 1 to 2, so the member list is
     * rebuilt, the background is set, and the family card and banner updates follow. Calling again
     * in state 2 skips the rebuild and only re-runs those updates.
     */
    fun refresh() {
        if (!isLoggedIn()) {
            updateItemDecoration()
            if (currentModuleState != 0) {
                currentModuleState = 0
                bindUnLoginModules()
            }
            observeAdBanners()
        } else {
            if (!isBoundMemCard()) {
                updateItemDecoration()
                if (currentModuleState != 1) {
                    currentModuleState = 1
                    bindUnbindModules()
                }
                observeAdBanners()
            } else {
                // Only the member branch sets this background; the other two branches add the
                // gradient divider instead.
                setBackgroundColorRes(R.color.color_f0f2f4)
                if (currentModuleState != 2) {
                    currentModuleState = 2
                    bindMemberModules()
                }
                updateFamilyCard()
                observeAdBanners()
            }
        }
    }

    private fun setBackgroundColorRes(colorRes: Int) {
        findViewById<RecyclerView>(ResourceIds.ViewIds.MODULES_RECYCLER_VIEW).apply {
            setBackgroundColor(
                ContextCompat.getColor(context, colorRes)
            )
        }
    }

    /**
     * Inserts a module at the slot chosen by getInsertPosition. The crown view and the recommend
     * title are kept apart: adding one first removes the other, found by spanSize. Any other span
     * is inserted with no removal.
     */
    fun updateModule(viewSpan: Int, moduleViewType: Int, dataParams: Any? = null) {
        if (viewSpan == PCenterModuleViewType.CROWN_VIEW.spanSize) {
            val index =
                moduleAdapter.indexOfModuleSign(PCenterModuleViewType.MEMBER_RECOMMEND_MODULE_TITLE.spanSize)
            moduleAdapter.removeItemAt(index)
        } else if (viewSpan == PCenterModuleViewType.MEMBER_RECOMMEND_MODULE_TITLE.spanSize) {
            val index =
                moduleAdapter.indexOfModuleSign(PCenterModuleViewType.CROWN_VIEW.spanSize)
            moduleAdapter.removeItemAt(index)
        }
        val moduleItem = PCenterModuleItem(viewSpan, moduleViewType, dataParams)
        val insertPos = moduleAdapter.getInsertPosition(moduleItem)
        moduleAdapter.insertItem(moduleItem, insertPos)
    }

    /**
     * Returns the live adapter instance, so changes made through it show in this list.
     */
    fun getAdapter(): PersonalCenterAdapter {
        return moduleAdapter
    }

    /**
     * Adds the divider while the RecyclerView has at most one decoration. Traced from none: the
     * first call makes 1, the second makes 2, and later calls skip.
     */
    private fun updateItemDecoration() {
        findViewById<RecyclerView>(ResourceIds.ViewIds.MODULES_RECYCLER_VIEW).apply {
            if (itemDecorationCount <= 1) {
                addItemDecoration(gradientDecoration)
            }
        }
    }
}
