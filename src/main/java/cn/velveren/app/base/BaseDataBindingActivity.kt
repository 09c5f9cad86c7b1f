/*
 * Base activity that inflates getLayoutRes() through data binding in onCreate and exposes the
 * result as mBinding of type B.
 */
package cn.velveren.app.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding

abstract class BaseDataBindingActivity<B : ViewBinding> : BaseActivity() {
    lateinit var mBinding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ViewDataBinding = DataBindingUtil.setContentView(this, getLayoutRes())
        // B must be the binding class generated for that layout.
        mBinding = binding as B
    }

    abstract fun getLayoutRes(): Int
}
