/*
 * Models a top-level category entry with a selection flag, an optional store id, an optional
 * fast-delivery flag and a list of CategoryEntity children, and makes it Parcelable. writeToParcel
 * and the CREATOR must keep the same field order. The children section reuses CategoryEntity's own
 * parcel format. buildDataReportParamsMap builds the same id, name and index map as CategoryEntity
 * does.
 */
package cn.velveren.app.category.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryFirstData(var isSelected: Boolean = false, var groupingId: Long, var image: String?,
                             var level: Int?, var navigationId: Long, var storeId: Long?, var title: String?,
                             var isFastDelivery: Boolean?, var children: List<CategoryEntity>? = ArrayList()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryFirstData> = object : Parcelable.Creator<CategoryFirstData> {
            // Mirrors writeToParcel field by field; each nullable number or boolean reads a flag
            // int before its value.
            override fun createFromParcel(source: Parcel): CategoryFirstData = CategoryFirstData(
                    source.readInt() != 0,
                    source.readLong(),
                    source.readString(),
                    source.readInt().run { if (this == 0) null else source.readInt() },
                    source.readLong(),
                    source.readInt().run { if (this == 0) null else source.readLong() },
                    source.readString(),
                    source.readInt().run { if (this == 0) null else source.readInt() != 0 },
                    source.readInt().run {
                        if (this != 0) {
                            val size = source.readInt()
                            ArrayList<CategoryEntity>(size).apply {
                                // Children are decoded with CategoryEntity's creator, which
                                // matches the CategoryEntity.writeToParcel calls used to write
                                // them.
                                repeat(size) { add(CategoryEntity.CREATOR.createFromParcel(source)) }
                            }
                        } else null
                    }
            )

            override fun newArray(size: Int): Array<CategoryFirstData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    // Nullable values are preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // isSelected is never null, so it has no flag; the reader treats any nonzero int as true.
        writeInt(if (isSelected) 1 else 0)
        writeLong(groupingId)
        writeString(image)
        writeInt(if (level == null) 0 else { writeInt(1); level!! })
        writeLong(navigationId)
        // Uses the same flag layout as level: a null storeId writes 0 alone, otherwise 1 is
        // followed by the long.
        if (storeId == null) writeInt(0) else { writeInt(1); writeLong(storeId!!) }
        writeString(title)
        // Three states: null writes 0, true writes 1 then 1, and false writes 1 then 0.
        writeInt(if (isFastDelivery == null) 0 else { writeInt(1); if (isFastDelivery!!) 1 else 0 })
        // The local copy lets the null check smart-cast the mutable property.
        val children = this@CategoryFirstData.children
        if (children == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(children.size)
            for (entity in children) {
                entity.writeToParcel(this, flags)
            }
        }
    }

    /**
     * Example: level "1" and index 0 give category1_id, category1_name and category1_index.
     */
    fun buildDataReportParamsMap(level: String, index: Int): Map<String, Any> {
        return mapOf(
                "category$level" + "_id" to groupingId,
                "category$level" + "_name" to (title ?: ""),
                "category$level" + "_index" to index
        )
    }
}
