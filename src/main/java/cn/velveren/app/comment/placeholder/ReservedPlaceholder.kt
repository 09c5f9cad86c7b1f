/*
 * Declares an empty class with no members or behaviour of its own.
 */
package cn.velveren.app.comment.placeholder

class ReservedPlaceholder
