/*
 * Three share destinations, named by the constants and their own comments.
 */
package com.tencent.qshareanchor.share

enum class ShareSceneType {

    /**
     * 分享到朋友圈
     */
    SHARE_TO_WEIXIN_FRIENDS_ZONE,

    /**
     * 分享到微信好友
     */
    SHARE_TO_WEIXIN_FRIEND,

    /**
     * 收藏
     */
    SHARE_TO_WEIXIN_COLLECT

}
