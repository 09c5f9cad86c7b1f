/*
 * Backs an AdapterView list of member benefits, using convertView recycling with the holder stored
 * in the view tag. Each row shows the benefit text, an exclusive badge when the item is exclusive,
 * and the item's drawable. The text line count depends on the language setting stored in MMKV.
 */
package cn.velveren.app.members.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.members.model.MembersPowerItem
import cn.velveren.app.utils.Language
import com.tencent.srmsdk.storage.MmkvStorage

/**
 * 权益适配器
 */
class PowerAdapter(private val datas: ArrayList<MembersPowerItem>, private val context: Context) :
    BaseAdapter() {

    override fun getCount(): Int = datas.size

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder?
        val view: View
        // A new row is inflated without a parent and keeps its holder in the tag; a recycled row
        // reads the holder back from the tag.
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_members_power, null, false)
            holder.let {
                it.imageView = view.findViewById(R.id.members_image_power)
                it.textView = view.findViewById(R.id.members_tv_power)
                it.exclusiveView = view.findViewById(R.id.members_power_exclusive)
                view.tag = it
            }
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        val power = datas[position]
        holder.textView?.apply {
            // Read on every bind, so a language change shows on the next redraw; English text gets
            // two lines and any other value gets one.
            val setting = MmkvStorage.mmkv.getString("setting_language_type", "")
            if (setting.equals(Language.ENGLISH.code)) {
                setLines(2)
            } else {
                setLines(1)
            }
            text = power.powerDes
        }
        // The badge view and drawableId are force-unwrapped, so the layout must contain the badge
        // view and every item must have a drawableId.
        holder.exclusiveView!!.visibility = if (power.isExclusive) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.imageView?.setImageDrawable(
            ContextCompat.getDrawable(
                context, power.drawableId!!
            )
        )
        return view;
    }

    class ViewHolder {
        var imageView: ImageView? = null
        var textView: TextView? = null
        var exclusiveView: ImageView? = null
    }
}
