/*
 * Overrides the download-info response handling so the result is one flat list of zip entries,
 * each stamped with the goods number of the record it came from. A successful, non-empty reply
 * goes to onSuccess; any other reply goes to onError, and when downloadCallback is null the result
 * is dropped.
 */
package com.torridex.ddop_buyer.mvp.model.commodity;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.DownloadInfoBean;
import com.torridex.ddop_buyer.domain.ZIPBean;
import com.torridex.ddop_buyer.domain.api_bean.GetDownloadInfoApiBean;
import com.torridex.ddop_buyer.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Model impl for CommodityDetailModel customized for DownloadRecord
 */
public class DownloadRecordCommodityDetailModel extends CommodityDetailModel{

    @Override
    protected void onDownloadInfoResponse(String response) {
        GetDownloadInfoApiBean downloadInfoApiBean = ParseUtils.parseBean(response, GetDownloadInfoApiBean.class);
        /**
         * Tag every zip with the goods number it belongs to and collect all zips.
         */
        if (downloadInfoApiBean !=null && downloadInfoApiBean.isSuccess && downloadInfoApiBean.data.getList().size() > 0) {
            List<DownloadInfoBean> list = downloadInfoApiBean.data.getList();
            List<ZIPBean> photoBeanList = new ArrayList<>();
            ZIPBean bean;
            for (DownloadInfoBean downloadInfo : list) {
                for (int i = 0; i < downloadInfo.getZips().size(); ++i) {
                    bean = downloadInfo.getZips().get(i);
                    // The goods number is written onto the zip beans themselves, so after
                    // flattening each zip still tells which goods item it belongs to.
                    bean.setGoodsNo(downloadInfo.getGoodsNo());
                }
                photoBeanList.addAll(downloadInfo.getZips());
            }

            if (downloadCallback != null) {
                downloadCallback.onSuccess(photoBeanList);
            }
        } else if (downloadInfoApiBean != null) {
            if (downloadCallback != null) {
                // A parsed reply that failed or had an empty list reports its code and error
                // message joined by a semicolon.
                downloadCallback.onError(downloadInfoApiBean.code + ";" + downloadInfoApiBean.errorMessage);
            }
        } else {
            if (downloadCallback != null) {
                downloadCallback.onError(ZJSJApplication.getInstance().getString(R.string.parse_error));
            }
        }
    }
}
