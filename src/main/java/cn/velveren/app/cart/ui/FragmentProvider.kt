/*
 * Wraps a fixed fragment as a no-argument function that returns it on every call.
 */
package cn.velveren.app.cart.ui

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
