/*
 * Class with an empty body and no state, so only its type tells one event from another.
 */
package cn.velveren.app.event

class SelectAddressEvent {
}
