/*
 * Declares a class with no properties, used as the params field of Mini.
 */
package cn.velveren.app.login.model

class Params
