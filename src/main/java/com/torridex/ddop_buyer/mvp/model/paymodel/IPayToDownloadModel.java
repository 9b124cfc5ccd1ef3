/*
 * Declares two calls, each answered through a callback: loading download info keyed by gId and
 * skuNo, and creating a virtual order.
 */
package com.torridex.ddop_buyer.mvp.model.paymodel;

import android.content.Context;

import com.torridex.ddop_buyer.domain.AddVirtualOrderBean;
import com.torridex.ddop_buyer.domain.PayDownloadBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;

public interface IPayToDownloadModel {

    void loadDownloadInfo(Context context, String gId, String skuNo, DefaultPresenterCallBack<PayDownloadBean.DownloadData> callback);

    /**
     * The argument order differs from the other addVirtualOrder declarations: goodsNo comes before
     * piece, and depositAmount before serviceType.
     */
    void addVirtualOrder(Context context, String goodsNo, int piece, String skuNo, String depositAmount, int serviceType, DefaultPresenterCallBack<AddVirtualOrderBean.VirtualOrderData> callback);

}
