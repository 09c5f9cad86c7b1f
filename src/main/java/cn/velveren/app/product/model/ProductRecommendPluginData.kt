/*
 * Bundles an optional recommendation content, an optional list of recommend menus and an optional
 * rank into one Parcelable. writeToParcel writes each field as an int flag followed by its data. A
 * flag of 0 means null; a flag of 1 means the nested object's own parcel data follows, and for the
 * list a count comes before the items. CREATOR reads the flags and data back in exactly this
 * order, so the two sides must change together. Because nested objects are read by their own
 * CREATORs, each nested write/read pair must also stay in step.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

data class ProductRecommendPluginData(
    val recommendContent: RecommendContent?,
    val recommendMenus: List<RecommendMenus>?,
    val recommendRank: RecommendRank?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This presence flag lets the reader know whether RecommendContent data follows in the
        // parcel.
        if(recommendContent == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            recommendContent.writeToParcel(dest, flags)
        }
        if(recommendMenus == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            // The size is written before the items so that the reader knows how many to read. For
            // example, two menus write 1, 2, then menu A's data, then menu B's data.
            dest.writeInt(recommendMenus.size)
            recommendMenus.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if(recommendRank == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            recommendRank.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductRecommendPluginData> {
            override fun createFromParcel(parcel: Parcel): ProductRecommendPluginData{
                // Only a flag of 0 means null. Any other value is taken as present, and the nested
                // reader then consumes the data that follows.
                val recommendContent = if (parcel.readInt() == 0){
                    null
                }else{
                    RecommendContent.CREATOR.createFromParcel(parcel)
                }
                val recommendMenus = if (parcel.readInt() == 0){
                    null
                }else{
                    // An empty list is written as flag 1 and size 0, so it comes back as an empty
                    // list and not as null.
                    ArrayList<RecommendMenus>().apply {
                        val size = parcel.readInt()
                        repeat(size){
                            add(RecommendMenus.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                // A flag of 0 returns early with a null rank. This gives the same result as the
                // final return with recommendRank set to null.
                val recommendRank = if (parcel.readInt() == 0){
                    return ProductRecommendPluginData(
                        recommendContent,recommendMenus,null
                    )
                }else{
                    RecommendRank.CREATOR.createFromParcel(parcel)
                }
                return ProductRecommendPluginData(
                    recommendContent,recommendMenus,recommendRank
                )
            }

            override fun newArray(size: Int) = Array<ProductRecommendPluginData?>(size) { null }
        }
    }
}
