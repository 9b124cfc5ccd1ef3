/*
 * Reads the messages stored between a from id and a to id.
 */
package com.torridex.ddop_buyer.mvp.model.immodel;

import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;

import java.util.List;

public interface IChatModel{
    List<MessageTableControl> queryMessages(String fromId,String toId);
}
