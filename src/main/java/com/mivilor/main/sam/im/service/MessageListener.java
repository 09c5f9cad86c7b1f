/*
 * Callback contract that hands over a batch of chat messages in one call.
 */
package com.mivilor.main.sam.im.service;

import com.mivilor.main.sam.im.vo.ChatMsgVO;

import java.util.List;

public interface MessageListener {
    void message(List<ChatMsgVO> chatMsgVOes);
}
