/*
 * Contract between the chat screen and its presenter: storing the chat info JSON and reading
 * values from it, refreshing and loading stored messages, sending text and images, marking
 * messages read and loading product details as inquiries.
 */
package com.torridex.ddop_buyer.mvp.presenter.impresenter;

import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.imview.IChatView;

import java.util.List;

import org.json.JSONObject;

/**
 * Chat Presenter in MVP
 */
public interface IChatPresent extends Presenter<IChatView> {
    /**
     * to get the Chat Info
     * @param key
     * @return
     */
    String getChatInfo(String key);

    void refresh();

    void sendText(String text, TableMessageBean msg);

    void markMessagesRead(List<TableMessageBean> chatRecivers);

    void setChatInfo(JSONObject jsonObj);

    String getExtend(String key);

    void loadMore();

    void sendImage(String imgName, TableMessageBean currentMessage);

    TableMessageBean getCurrentMessage();

    void loadCommodityDetail(String goodNo);

    String getMerchantNo();
}
