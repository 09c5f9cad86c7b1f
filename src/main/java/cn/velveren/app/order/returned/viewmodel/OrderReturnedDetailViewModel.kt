/*
 * Exposes the return and exchange screens' server requests as LiveData, each built with the
 * liveData builder, so a request runs only once an observer becomes active. Every request goes
 * through safeLiveDataApiCall, and a null result is taken as failure: most methods then emit
 * nothing and skip completeFetch. Loading and content states are driven through showLoading,
 * showContent and completeFetch. The apply flow checks the order's returnable goods before
 * creating the request. Saving logistics instead runs in a launched coroutine and reports back
 * through callbacks.
 */
package cn.velveren.app.order.returned.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.R
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.safeLiveDataApiCall
import cn.velveren.app.network.safeLiveDataUICall
import cn.velveren.app.order.api.OrderRepository
import cn.velveren.app.order.model.Address
import cn.velveren.app.order.model.OrderCreateApplyBean
import cn.velveren.app.order.model.OrderCreateApplyResult
import cn.velveren.app.order.model.OrderDeliveryComanyItem
import cn.velveren.app.order.model.OrderReturnGoodsBean
import cn.velveren.app.order.model.OrderReturnRightsReasonTypeBean
import cn.velveren.app.order.model.OrderReturnSaveLogistic
import cn.velveren.app.order.model.RightsInfo
import cn.velveren.app.order.model.verifyCanApplyBean
import cn.velveren.app.order.model.verifyRightsDeliveryBean
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showLoading
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests go through the injected repository, except the store address and logistics saves, which
 * use their own call objects.
 */
class OrderReturnedDetailViewModel(internal val repository: OrderRepository) : BaseViewModel() {

    /**
     * 获取退换货详情
     */
    fun getRightsDetail(rightsNO:String ): LiveData<RightsInfo> {
        // showLoading runs at call time, before any observer starts the block below, so the
        // loading state appears even if the returned LiveData is never observed.
        showLoading()
        return liveData {
            val newData = safeLiveDataApiCall(RightsDetailCallback(this@OrderReturnedDetailViewModel)){repository.getRightsInfo(rightsNO)}

            newData?.let {
                emit(it.data)
                completeFetch()
            }
        }
    }

    /**
     * Sends the same getRightsInfo request as getRightsDetail, but with its own callback and
     * without calling showLoading first.
     */
    fun getRightsReturnDetail(rightsNO:String ):LiveData<RightsInfo> {
        return liveData {
            val newData = safeLiveDataApiCall(RightsReturnDetailCallback(this@OrderReturnedDetailViewModel)){repository.getRightsInfo(rightsNO)}

            newData?.let {
                emit(it.data)
                completeFetch()
            }
        }
    }

    /**
     * 提交退换货申请
     */
    fun submitReturnApply(
        At: AppCompatActivity,
        orderCreateApplyBean: OrderCreateApplyBean,
        onErro: () -> Unit
    ): LiveData<OrderCreateApplyResult> = liveData {
        // 1、先检验申请
        showLoading()
        // Only the null check of this result is used; the returnable goods it returns are not
        // passed on. If it fails, onErro runs and createApply is never sent.
        val applyResult = safeLiveDataApiCall{repository.getReturnGoods(orderCreateApplyBean.rights.orderNo)}
        if (applyResult == null) {
            onErro()
            return@liveData
        }

        // 2、提交售后申请
        val createResult = safeLiveDataApiCall{repository.createApply(orderCreateApplyBean)}
        if (createResult == null) {
            onErro()
            return@liveData
        }
        // Only the create result reaches observers. showContent follows the emit here, whereas
        // getReturnGoodsDetail switches to content before emitting.
        emit(createResult.data)
        showContent()
    }

    /**
     * 获取可申请售后的单子信息
     */
    fun getCanApplyRightsItems(orderNo: String): LiveData<OrderReturnGoodsBean> {
        return liveData {
            val newData = safeLiveDataApiCall{repository.getReturnGoods(orderNo)}

            newData?.let {
                emit(it.data)
                completeFetch()
            }
        }
    }

    /**
     * 校验地址是否可申请售后
     */
    fun getCanAddressApply(
        latitude:String,
        longitude:String,
        saasId:String,
        orderNO:Long,
        rights: ArrayList<String>?,
    ): LiveData<verifyRightsDeliveryBean> {

        return liveData {
            // rights may be null and is passed to the repository as it is.
            val newData = safeLiveDataApiCall{repository.verifyRightsDelivery(latitude,longitude,saasId,orderNO, rights)}

            newData?.let {
                emit(it.data)
                completeFetch()
            }
        }

    }

    /**
     * 退换货售后前的检验
     */
    fun getReturnGoodsDetail(orderNo: String, onErro: () -> Unit): LiveData<OrderReturnGoodsBean> = liveData {
        // 1、先检验申请
        showLoading()
        val applyResult = safeLiveDataApiCall{repository.getReturnGoods(orderNo)}
        if (applyResult == null) {
            onErro()
            return@liveData
        }
        showContent()

        // 2、拿到商品返回
        emit(applyResult.data)
    }

    /**
     * 获取退换货商品地址
     */
    fun getBackStoreAddressList(storeId: String): LiveData<List<Address>> {
        showLoading()

        return liveData {
            // 请求失败时直接结束
            val response = safeLiveDataApiCall(BackStoreAddressCallback(this@OrderReturnedDetailViewModel)){BackStoreAddressCall(storeId).invokeWithScope(viewModelScope)} ?: return@liveData
            val addressList = response.data.addressList

            // A null list and an empty list are handled alike: the same hint is shown and nothing
            // is emitted, so observers only ever receive a non-empty list.
            if (null == addressList){
                TipsToast.showTips(R.string.order_return_store_not_list_hint)
            }else if (addressList.isEmpty()){
                TipsToast.showTips(R.string.order_return_store_not_list_hint)
            }else{
                emit(addressList)
            }
            // Reached in all three branches once the request itself has succeeded.
            completeFetch()
        }

    }

    /**
     * 校验订单是否可申请售后
     */
    fun verifyCanApplyRightsOrder(
        orderNo:String,
        saasId:String,
        uid:String
    ): LiveData<verifyCanApplyBean> {
        return liveData {
            val newData = safeLiveDataApiCall{repository.verifyCanApply(orderNo,saasId,uid)}

            newData?.let {
                emit(it.data)
                completeFetch()
            }
        }

    }

    /**
     * 保存退货物流信息
     */
    fun saveRightsLogistic(
        orderReturnSaveLogistic: OrderReturnSaveLogistic,
        at: AppCompatActivity,
        onSuccess: () -> Unit,
    ) {
        // Returns nothing, unlike the other methods. Success is signalled by onSuccess, and any
        // thrown error is handed to safeLiveDataUICall together with the given activity.
        viewModelScope.safeLaunch(
            onError = { throwable ->
                safeLiveDataUICall(activity = at) {
                    throwable
                }
            },
            block = {
                showLoading()
                withContext(Dispatchers.IO) {
                    // Runs the save on the IO dispatcher. withContext suspends until it finishes,
                    // so showContent and onSuccess run afterwards on the launching context.
                    SaveRightsLogisticCall(this@OrderReturnedDetailViewModel, orderReturnSaveLogistic).runRequest()
                }
                showContent()
                onSuccess?.invoke()
            }
        )
    }


    fun getRightsReasonType(orderNo: String,  activityId:Int): LiveData<OrderReturnRightsReasonTypeBean> {

        return liveData {

            val list =  safeLiveDataApiCall{repository.getRightsReasonTypes(orderNo,activityId)}

            list?.let {
                emit(it.data)
                completeFetch()
            }
        }

    }

    /***
     * 获取物流快递公司信息
     */
    fun getDeliverCompanyList(
    ): LiveData<List<OrderDeliveryComanyItem>> {

        return liveData {

            val list =  safeLiveDataApiCall{repository.getReturnDeliveryCompanies()}

            list?.let {
                // Only the company list field of the response is emitted, not the whole response.
                emit(it.data.deliveryComanyList)
                completeFetch()
            }
        }

    }


    /**
     *  取消售后
     */
    fun cancelRights(
        rightsNo:String,
        storeId : String,
    ): LiveData<Boolean> {

        return liveData {

            // The cancel is sent through queryRightsByStore with the rights and store numbers.
            // Observers receive the response's success flag, and completeFetch is not called in
            // this method.
            val list =  safeLiveDataApiCall{repository.queryRightsByStore(rightsNo,storeId)}

            list?.let {
                emit(it.success)
            }

        }

    }



}
