/*
 * Declares two list callbacks: one for InquireInfo items, and one for TableMessageBean rows from
 * the im dao package that carries an isNew flag.
 */
package com.torridex.ddop_buyer.mvp.view.imview;

import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.mvp.MvpView;

import java.util.List;

public interface IChatView extends MvpView {
    void showInquiries(List<InquireInfo> list);

    void showMessages(List<TableMessageBean> list, boolean isNew);
}
