package cn.velveren.app.message.model

/** One page of system messages. */
class MessageList(val pageList: List<MessageItem> = emptyList())
