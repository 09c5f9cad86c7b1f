/*
 * Shared request codes, intent extra keys and photo source values. CAMERA and ALBUM are what
 * PhotoChooseDialog passes to its listener. GET_BY_ALBUM, GET_BY_CAMERA and CROP are the request
 * codes on which PortraitSelectorActivity finishes when cancelled.
 */
package com.tencent.srmsdk.imagepicker

object ImagePickerConstants {

    /** 头像编辑界面的请求码  */
    const val SELECTOR_PORTRAIT_REQUEST: Int = 10001

    const val PICTURE_RESULT: String = "picture_result"

    const val CAMERA = 1

    const val ALBUM = 2

    const val PHOTO_SOURCE = "photo_source"

    const val ENABLE_CROP = "enable_crop"

    const val CROP_WIDTH = "crop_width"

    const val CROP_HEIGHT = "crop_Height"

    const val RATIO_WIDTH = "ratio_Width"

    const val RATIO_HEIGHT = "ratio_Height"

    const val GET_BY_ALBUM = 17

    const val GET_BY_CAMERA = 18

    const val CROP = 19

}
