/*
 * Empty class with no fields or members, so only its type tells one event from another.
 */
package cn.velveren.app.event

class LoginSuccessEvent
