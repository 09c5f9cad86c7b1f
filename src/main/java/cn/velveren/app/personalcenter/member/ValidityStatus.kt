package cn.velveren.app.personalcenter.member

/**
 * 有效期的各种状态
 */
enum class ValidityStatus(val code: Int) {
    /**
     * Each code identifies one status; keep the codes unique.
     */
    PERIOD_OF_VALIDITY(1), //有效期内
    ABOUT_TO_EXPIRE(2), //即将过期
    HAVE_EXPIRED(3), //已过期
    LOST_EFFICACY(4), //已作废
}
