/*
 * Lets a RecommendViewModel listener also supply the LifecycleOwner it is tied to.
 */
package cn.velveren.app.decoration.util

import androidx.lifecycle.LifecycleOwner
import cn.velveren.app.decoration.viewmodule.RecommendViewModel

interface LifecycleOwnerProvider:RecommendViewModel.Listener {
    fun providerLifecycleOwner(): LifecycleOwner
}
