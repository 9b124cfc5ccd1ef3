/*
 * Asks for one page of order records; the list or an error message arrives later through the
 * callback.
 */
package com.torridex.ddop_buyer.mvp.model.immodel;

import android.content.Context;

import com.torridex.ddop_buyer.domain.OrderRecordBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

import java.util.List;

public interface IOrderRecordModel {
    void queryOrderRecords(Context context,int pageNo ,int pageSize,String merchantNo,DefaultPresenterCallBack<List<OrderRecordBean>> callback);
}
