/*
 * Empty class with no state; LoginViewModelFactory receives an instance of it.
 */
package cn.velveren.app.login.session

class LoginDataSource
