package cn.velveren.app.utils.binding

import cn.velveren.app.selectaddress.model.StoreRequestInfoModel

/**
 * Whether a store may be named in a request's store list: it carries a real store id. Callers use it both as
 * `store.isAllowedRequestStore()` and as `isAllowedRequestStore(store)`.
 */
val isAllowedRequestStore: StoreRequestInfoModel.() -> Boolean = { storeId > 0 }
