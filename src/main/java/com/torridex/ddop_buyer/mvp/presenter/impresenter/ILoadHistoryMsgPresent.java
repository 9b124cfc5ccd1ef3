/*
 * Contract for loading message history by page and showing it as a Gson array.
 */
package com.torridex.ddop_buyer.mvp.presenter.impresenter;

import com.google.gson.JsonArray;

public interface ILoadHistoryMsgPresent {
    void loadHistory(int currentPage);
    void showHistory(JsonArray jsonArray);
}
