package cn.velveren.app.login

import cn.velveren.app.base.BaseActivity

/**
 * TEMPORARY scaffold, not a stand-in: the login screens open the program's own WXBindPhoneActivity
 * (src/main/java/cn/velveren/app/login/WXBindPhoneActivity.kt), which is not in the build yet (its layout
 * activity_wx_bind_phone and the LoginBindBaseBinding it binds are not written). Delete this file when that file comes
 * off left-out.txt.
 */
class WXBindPhoneActivity : BaseActivity()
