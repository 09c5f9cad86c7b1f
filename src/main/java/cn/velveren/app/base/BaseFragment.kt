package cn.velveren.app.base

import androidx.fragment.app.Fragment

/**
 * The program's fragments' common base.
 */
open class BaseFragment : Fragment()
