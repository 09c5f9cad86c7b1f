/*
 * Carries a terms title and content, each with an English variant; there are no defaults.
 */
package cn.velveren.app.login.model

data class PrivateTermsModel(
    var content: String,
    var englishContent: String,
    var englishTitle: String,
    var title: String
)
