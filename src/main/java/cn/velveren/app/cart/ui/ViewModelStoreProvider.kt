/*
 * Yields a ViewModelStore on demand, calling the owner producer on each invoke and returning that
 * owner's store.
 */
package cn.velveren.app.cart.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
