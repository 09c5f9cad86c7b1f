package cn.velveren.app.event

/** Posted when the profile-completing page (native or Hippy) has sent its answers: [success] tells whether the server kept them. */
data class CommitSuccessEvent(val success: Boolean)
