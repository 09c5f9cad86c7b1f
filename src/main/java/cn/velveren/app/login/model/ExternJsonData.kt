/*
 * Declares a plain class with no members; unlike its neighbours, it is not a data class.
 */
package cn.velveren.app.login.model

class ExternJsonData
