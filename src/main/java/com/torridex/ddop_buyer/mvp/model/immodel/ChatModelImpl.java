/*
 * Backs the chat screen with a MessageTableControl created per instance, and keeps the presenter
 * it is built with.
 */
package com.torridex.ddop_buyer.mvp.model.immodel;

import com.torridex.ddop_buyer.im.dao.tablescontrol.AbsDbOperation;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.impresenter.ChatPresentImpl;

import java.util.List;

/**
 * IBaseModel is implemented raw, so getTableControl is typed as plain AbsDbOperation rather than
 * the message table.
 */
public class ChatModelImpl implements IBaseModel,IChatModel  {
    ChatPresentImpl presenter;
    MessageTableControl tableControl = new MessageTableControl();
    public ChatModelImpl(Presenter presenter){
        // The cast throws ClassCastException for any presenter that is not a ChatPresentImpl, so
        // this model works only with that presenter.
        this.presenter= (ChatPresentImpl) presenter;
    }
    @Override
    public AbsDbOperation getTableControl() {
        return tableControl;
    }

    @Override
    public Presenter getPresenter() {
        return null;
    }

    @Override
    public List<MessageTableControl> queryMessages(String fromId, String toId) {
        return null;
    }
}
