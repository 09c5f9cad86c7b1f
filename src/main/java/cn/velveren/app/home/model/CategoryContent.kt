/*
 * Every field is nullable with a default; width and height are kept as strings, and Link and
 * People default to new instances.
 */
package cn.velveren.app.home.model

data class CategoryContent(
    var src: String? = "",
    var width: String? = "",
    var link: Link? = Link(),
    var id: String? = "",
    var place: String? = "",
    var title: String? = "",
    var people: People? = People(),
    var key: String? = "",
    var height: String? = "",
    var originalItemList: List<OriginalItem>? = arrayListOf()
)
