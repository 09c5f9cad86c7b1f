package cn.velveren.app.base.dialog

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

// Sets DialogFragment's internal show state by reflection, then adds it allowing state loss.
fun AppCompatDialogFragment.showDialog(manager: FragmentManager, tag: String?){
	// getDeclaredField throws NoSuchFieldException if DialogFragment lacks this field.
	DialogFragment::class.java.getDeclaredField("mDismissed").apply {
		isAccessible = true
		setBoolean(this@showDialog, false)
	}
	DialogFragment::class.java.getDeclaredField("mShownByMe").apply {
		isAccessible = true
		setBoolean(this@showDialog, true)
	}
	// Without a tag, the class simple name is used, so instances of one class share a tag.
	manager.beginTransaction()
		.add(this, tag ?: this::class.java.simpleName)
		.commitAllowingStateLoss()
}
