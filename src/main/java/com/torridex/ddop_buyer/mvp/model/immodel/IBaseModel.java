/*
 * Ties a model to a presenter type and to the table-control type it reads and writes.
 */
package com.torridex.ddop_buyer.mvp.model.immodel;

import com.torridex.ddop_buyer.im.dao.tablescontrol.AbsDbOperation;
import com.torridex.ddop_buyer.mvp.Presenter;

public interface IBaseModel<P extends Presenter,T extends AbsDbOperation>{
     T getTableControl();
     P getPresenter();
}
