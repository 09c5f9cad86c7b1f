/*
 * Data class holding one nullable string, commentRuleWord, with value equality.
 */
package cn.velveren.app.comment.model

data class CommentEvaluationNotesModel(
        var commentRuleWord: String?
) {


}
