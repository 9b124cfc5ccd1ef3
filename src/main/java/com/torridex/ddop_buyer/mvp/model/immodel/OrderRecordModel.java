/*
 * Fetches one page of order records. queryOrderRecords keeps the callback in a field, sends the
 * request with the application's token and passes itself as the HttpListener. The response is
 * routed by api tag to parseResult, which hands back the order list or an error message. Because
 * the callback is a single field, a second query sent before the first answers replaces it, and
 * both replies then go to the newer callback.
 */
package com.torridex.ddop_buyer.mvp.model.immodel;

import android.content.Context;
import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.OrderRecordApi;
import com.torridex.ddop_buyer.domain.OrderRecordBean;
import com.torridex.ddop_buyer.domain.OrderRecordDataBean;
import com.torridex.ddop_buyer.domain.api_bean.OrderRecordApiBean;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.utils.ParseUtils;

import java.util.List;

public class OrderRecordModel implements HttpListener,IOrderRecordModel{
     /**
      * Set by each queryOrderRecords call and read when the reply arrives; it is null until the
      * first query.
      */
     private DefaultPresenterCallBack<List<OrderRecordBean>> callback;
     private boolean firstPage;

    @Override
    public void queryOrderRecords(Context context,int pageNo ,int pageSize,String merchantNo,DefaultPresenterCallBack<List<OrderRecordBean>> callback) {
        if(pageNo==1){
             firstPage=true;
         }
        this.callback=callback;

        String tokenId = ZJSJApplication.getInstance().getTokenId();
        OrderRecordApi api = null;
        // Without a token no request is sent, and the caller gets the please_login message at once
        // instead.
        if(!TextUtils.isEmpty(tokenId)){
            ZJSJRequestParams params = new ZJSJRequestParams();
            params.put("tokenId",tokenId);
            params.put("pageNo", pageNo);
            params.put("pageSize",pageSize );
            if(merchantNo!=null){
                params.put("merchantNo",merchantNo);
            }
            api = api == null ? new OrderRecordApi(context,params, this) : api;
            HttpManager.getInstance().send(api);
        }else{
            callback.onError(ZJSJApplication.getInstance().getString(R.string.please_login));
        }

    }
    @Override
    public void onSuccess(String apiTag, String result, int requestCode) {
        // Only replies tagged "OrderRecordApi" are handled; any other tag is ignored and no
        // callback fires.
        switch (apiTag) {
            case "OrderRecordApi":
                parseResult(result);
                break;
        }
    }
    @Override
    public void onFailure(String apiTag, String result, int requestCode) {
        switch (apiTag) {
            case "OrderRecordApi":
                // A network failure reports the fixed net_error text; the failure detail passed in
                // as result is not forwarded.
                callback.onError(ZJSJApplication.getInstance().getString(R.string.net_error));
                break;
        }
    }

    private void parseResult(String result){
            // A null bean is handled below as a parse error, so no exception escapes for that
            // case.
            OrderRecordApiBean bean= ParseUtils.parseBean(result, OrderRecordApiBean.class);
            if(bean!=null && bean.isSuccess){
                // data is cast to OrderRecordDataBean, so a reply whose data has another shape
                // would throw ClassCastException here.
                callback.onSuccess(((OrderRecordDataBean) bean.data).getOrderList());
            }else if(bean!=null){
               // Code and message are joined with no separator, so code "101" with message "busy"
               // shows as "101busy".
               callback.onError(bean.code+bean.errorMessage);
            }else {
                callback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
            }
    }
}
