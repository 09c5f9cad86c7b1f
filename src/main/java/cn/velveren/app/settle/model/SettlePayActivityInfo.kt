/*
 * Holds three nullable strings (a name, a link URL and an image URL) and compares, hashes and
 * prints instances using all three.
 */
package cn.velveren.app.settle.model

class SettlePayActivityInfo {
    private var name: String? = null
    private var linkUrl: String? = null
    private var imgUrl: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is SettlePayActivityInfo) {
            return false
        }

        if (name != other.name) {
            return false
        }
        if (linkUrl != other.linkUrl) {
            return false
        }
        if (imgUrl != other.imgUrl) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes to 0 through Kotlin's nullable hashCode, so an instance with all
        // fields null hashes to 0, and equal instances always get equal hashes.
        var result = name.hashCode()
        result = 31 * result + linkUrl.hashCode()
        result = 31 * result + imgUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettlePayActivityInfo(name=$name, linkUrl=$linkUrl, imgUrl=$imgUrl)"
    }
}
