/*
 * Models one category node with optional nested children and makes it Parcelable, so a whole tree
 * can pass through a Parcel. writeToParcel writes the fields in a fixed order and the CREATOR
 * reads them back in that same order, recursing into each child, so both sides must change
 * together. buildDataReportParamsMap turns the id, the title and a position given by the caller
 * into a flat map whose keys are tagged with a level string.
 */
package cn.velveren.app.category.model

import android.os.Parcel
import android.os.Parcelable

data class CategoryEntity(var groupingId: Long, var image: String?, var level: Int?,
                          var navigationId: Long, var title: String?, var children: List<CategoryEntity>? = ArrayList()) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryEntity> = object : Parcelable.Creator<CategoryEntity> {
            // Reads values in exactly the order writeToParcel writes them; level and children are
            // read only after a nonzero presence flag.
            override fun createFromParcel(source: Parcel): CategoryEntity = CategoryEntity(
                    source.readLong(),
                    source.readString(),
                    source.readInt().run { if (this == 0) null else source.readInt() },
                    source.readLong(),
                    source.readString(),
                    source.readInt().run {
                        if (this != 0) {
                            val size = source.readInt()
                            ArrayList<CategoryEntity>(size).apply {
                                // Each child is decoded by this same creator, so nesting of any
                                // depth is rebuilt recursively.
                                repeat(size) { add(createFromParcel(source)) }
                            }
                        } else null
                    }
            )

            override fun newArray(size: Int): Array<CategoryEntity?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    // Nullable values are preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeLong(groupingId)
        // Parcel strings carry null on their own, so image and title need no presence flag.
        writeString(image)
        // For a present level, the inner writeInt(1) runs while the argument is evaluated, so the
        // stream gets 1 and then the value; a null level writes just 0.
        writeInt(if (level == null) 0 else { writeInt(1); level!! })
        writeLong(navigationId)
        writeString(title)
        // The local copy lets the null check smart-cast the mutable property.
        val children = this@CategoryEntity.children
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
     * Example: level "2" and index 3 give the keys category2_id, category2_name and
     * category2_index; a null title is sent as an empty string.
     */
    fun buildDataReportParamsMap(level: String, index: Int): Map<String, Any> {
        return mapOf(
                "category$level" + "_id" to groupingId,
                "category$level" + "_name" to (title ?: ""),
                "category$level" + "_index" to index
        )
    }
}
