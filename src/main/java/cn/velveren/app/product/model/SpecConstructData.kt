/*
 * Carries one parent spec title and its child SpecInfoItem entries, and writes them into a Parcel
 * as the title, the child count, then each child's own parcel data.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

import cn.velveren.app.model.SpecInfoItem

import java.util.LinkedHashSet

/*
 * 规格模块构建的数据
 *
 * @property  title 父级规格标题
 * @property  children 子级规格
 *
 */
data class SpecConstructData(
    var title: String,
    var children: Set<SpecInfoItem> = LinkedHashSet()
): Parcelable {
    companion object CREATOR : Parcelable.Creator<SpecConstructData> {
        override fun createFromParcel(parcel: Parcel): SpecConstructData {
            val title = parcel.readString()!!
            val size = parcel.readInt()

            // The stored count sizes the set and tells the loop how many SpecInfoItem records to
            // read. LinkedHashSet keeps the children in the order they were written.
            val children = LinkedHashSet<SpecInfoItem>(size).apply {
                repeat(size) {
                    this.add(SpecInfoItem.CREATOR.createFromParcel(parcel))
                }
            }
            return SpecConstructData(title, children)
        }

        override fun newArray(size: Int): Array<SpecConstructData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(children.size)
        // Children are written in the set's iteration order, which is the order the reader adds
        // them back.
        children.forEach { it.writeToParcel(parcel, flags) }
    }
}
