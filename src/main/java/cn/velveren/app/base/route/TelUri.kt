/*
 * Adds the tel: prefix to a phone number, e.g. 123 becomes tel:123.
 */
package cn.velveren.app.base.route

class TelUri(phone: String) : RouteUri("tel:$phone")
