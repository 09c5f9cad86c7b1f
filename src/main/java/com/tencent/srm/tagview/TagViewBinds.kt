/*
 * Null-ignoring adapters that pass a string list or array to setTags, which replaces every tag and
 * sets maxLines to 1.
 */
package com.tencent.srm.tagview

fun showTagView(tagView: TagView, datas: List<String>?) {
    if (datas == null) {
        return
    }
    tagView.setTags(datas.toTypedArray())
}

fun setTagView(tagView: TagView, tags: Array<String>?) {
    if (tags == null) {
        return
    }
    tagView.setTags(tags)
}
