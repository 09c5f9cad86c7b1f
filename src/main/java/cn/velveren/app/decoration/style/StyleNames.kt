/*
 * Runtime-retained annotation whose companion holds three normal style name strings.
 */
package cn.velveren.app.decoration.style

@Retention(AnnotationRetention.RUNTIME)
annotation class StyleNames {
    companion object NormalStyle {
        val styleOne = "normal-one"
        val styleTwo = "normal-two"
        val styleThree = "normal-three"
    }
}
