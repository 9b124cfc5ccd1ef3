/*
 * Drives the download-record screen: it pages the user's image download history from the server
 * into one list for the view, and turns the user's selection into zip download tasks. refresh and
 * loadMore both go through requestPage, and the reply comes back to onSuccess or onFailure because
 * this class is the HttpListener. isRefreshing and currentPage, shared between those calls, decide
 * whether the list is reset and which page comes next. downloadImages asks the commodity model for
 * zip info and posts an AddDownloadEvent on the EventBus for each task it creates. attachView must
 * run first, since it sets the view and creates the model.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.ImageDownloadListApi;
import com.torridex.ddop_buyer.domain.ImageDownloadHistoryBean;
import com.torridex.ddop_buyer.domain.ImageHistoryBean;
import com.torridex.ddop_buyer.domain.ImageInfoBean;
import com.torridex.ddop_buyer.domain.WrapPhotoRequestParams;
import com.torridex.ddop_buyer.domain.ZIPBean;
import com.torridex.ddop_buyer.domain.api_bean.ImageDownloadInfoApiBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.DownloadTask;
import com.torridex.ddop_buyer.event.AddDownloadEvent;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodity.DownloadRecordCommodityDetailModel;
import com.torridex.ddop_buyer.mvp.model.commodity.ICommodityDetailModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IDownloadRecordView;
import com.torridex.ddop_buyer.utils.FileHelper;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.ParseUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载记录Presenter实现
 */
public class DownloadRecordPresenter implements HttpListener, IDownloadRecordPresenter {

    /**
     * Created in attachView; downloadImages uses it to fetch the zip list for the selected goods.
     */
    private ICommodityDetailModel commodityModel;

    private boolean isVisible;// 是否可见
    /**
     * Set true on attach and false on detach; the list callbacks call hideLoading only while it is
     * true.
     */
    private boolean isLoadingVisible;// 加载框可否可见
    private boolean isDetached;// 视图是否销毁
    /**
     * 是否正在刷新
     */
    private boolean isRefreshing;

    IDownloadRecordView view;
    /**
     * 用户的会员编号
     */
    String memberNo;

    String tokenId;
    /**
     * 一页请求数量
     */
    int pageSize = 10;
    /**
     * 当前页
     */
    int currentPage = 1;
    /**
     * 下载记录列表
     */
    List<ImageHistoryBean> historyList = new ArrayList<>();
    /**
     * 列表数量最小值
     */
    private int minListSize = 7;
    /**
     * 下载总数限制(单次批量下载不能超过该值，-1代表不做限制)
     */
    int downloadLimit;
    /**
     * 商品链接图片集合
     */
    HashMap<String, String> picUrlMap = new HashMap<>();

    /**
     * Besides keeping the view, this is where the model is built, so the other methods depend on
     * it having run.
     */
    @Override
    public void attachView(IDownloadRecordView view) {
        this.view = view;

        isVisible = true;
        isLoadingVisible = true;
        commodityModel = new DownloadRecordCommodityDetailModel();
    }

    /**
     * Only the two visibility flags are cleared; the view reference is kept.
     */
    @Override
    public void detachView(boolean retainInstance) {
        this.isVisible = false;
        this.isLoadingVisible = false;
    }

    @Override
    public void refresh() {
        view.showLoading();
        // Set before the request so onSuccess knows to clear historyList and reset currentPage; it
        // stays true until loadMore clears it.
        isRefreshing = true;
        requestPage(true, 1);
    }


    @Override
    public void loadMore() {
        isRefreshing = false;
        // currentPage already points at the next page, because onSuccess increments it only after
        // a full page. With pageSize 10, refresh returns 10 rows so currentPage becomes 2;
        // loadMore then asks for page 2, and if that returns 4 rows currentPage stays 2 and paging
        // ends.
        requestPage(false, currentPage);
    }

    @Override
    public void downloadImages(List<ImageHistoryBean> selectImages) {
        List<WrapPhotoRequestParams> downloadList = new ArrayList<>();
        WrapPhotoRequestParams params;
        for (ImageHistoryBean bean : selectImages) {
            params = new WrapPhotoRequestParams();
            params.goodsNo = bean.getGoodsNo();
            // Every selected bean's picture link is recorded by goods number, even one with no
            // type selected; the success callback reads it back to set each task's preview image.
            picUrlMap.put(bean.getGoodsNo(), bean.getPicUrl());
            // Both types selected maps to "3", objective only to "1", window only to "0"; a bean
            // with neither is left out of the request.
            if (bean.isWindowSelected() && bean.isObjectiveSelected()) {
                // 主图+率零图
                params.downLoadType = "3";
                downloadList.add(params);
            } else if (bean.isObjectiveSelected()) {
                // 率零图
                params.downLoadType = "1";
                downloadList.add(params);
            } else if (bean.isWindowSelected()) {
                // 主图
                params.downLoadType = "0";
                downloadList.add(params);
            }
        }

        // 获取批量下载信息
        if (downloadList.size() > 0) {
            view.showLoading();
            commodityModel.downloadPhotos(view.getContext(), downloadList, new DefaultPresenterCallBack<List<ZIPBean>>() {

                @Override
                public void onSuccess(List<ZIPBean> info) {
                    LogUtil.log("downloadInfo", info.toString());
                    //获取当前登录用户手机号
                    String phone = ZJSJApplication.getInstance().getPhone();
                    // Without a phone number nothing is queued and onBatchComplete is not called;
                    // otherwise the phone is stored on each new task as its user name.
                    if (TextUtils.isEmpty(phone)) {
                        view.showError("please login first!");
                        return;
                    }
                    // The loop below queues at most downloadSize entries from the front of info.
                    // With a limit of 5 and 8 zip entries, downloadSize becomes 5, the view is
                    // told 8 against 5, and only the first 5 entries are queued; a limit of -1
                    // keeps all 8.
                    int downloadSize = info.size();
                    // 判断是否要限制批量下载
                    if (downloadLimit != -1 && downloadLimit < info.size()) {
                        downloadSize = downloadLimit;
                        view.showDownloadCount(info.size(), downloadSize);
                    }
                    // 批量下载
                    for (int i = 0, size = downloadSize; i < info.size() && size > 0; i++, size--) {
                        ZIPBean zipBean = info.get(i);
                        // The key combines goods number and picture type, so the window and
                        // objective zips of one item get separate tasks.
                        String tag = FileHelper.getDownloadKey(zipBean.getGoodsNo(), zipBean.getPicType());

                        DownloadTask task = DownloadManager.getInstance().getConfig().getProvider(DownloadManager.getInstance()).findById(tag);
                        // A task already found under the same key is left as is and not posted
                        // again unless its status is 8 or higher; otherwise a fresh task with
                        // status 0 is built and handed over through AddDownloadEvent.
                        if (null == task || task.getStatus() >= 8) {
                            //封装DownloadTask对象传入队列
                            task = new DownloadTask();

                            task.setId(tag);
                            task.setUsername(phone);
                            task.setUrl(zipBean.getZipUrl());
                            task.setStatus(0);
                            task.setPicType(zipBean.getPicType());
                            task.setPicQuantity(zipBean.getQty());
                            task.setPicSize(zipBean.getPicSize());
                            task.setGoodsNo(zipBean.getGoodsNo());
                            // 设置商品图片链接
                            String picUrl = picUrlMap.get(zipBean.getGoodsNo());
                            if (!TextUtils.isEmpty(picUrl)) {
                                task.setPicUrl(picUrl);
                            }
                            EventBus.getDefault().post(new AddDownloadEvent(task));
                        }

                    }
                    view.onBatchComplete();
                }

                @Override
                public void onError(String error) {
                    LogUtil.log("downloadInfo", error);
                    // Only a message of exactly two ";"-separated parts whose first part is "120"
                    // or "107" goes to showDownloadResult as code and text; any other message,
                    // such as "500;x;y", is shown whole.
                    String[] errorArr = error.split(";");
                    if (errorArr.length == 2 && TextUtils.equals("120", errorArr[0])) {
                        view.showDownloadResult(errorArr[0], errorArr[1]);
                    } else if (errorArr.length == 2 && TextUtils.equals("107", errorArr[0])) {
                        view.showDownloadResult(errorArr[0], errorArr[1]);
                    } else {
                        view.showError(error);
                    }
                    view.hideLoading();
                }
            });
        }

    }

    @Override
    public void setDownloadLimit(int downloadLimit) {
        this.downloadLimit = downloadLimit;
    }

    /**
     * 分页请求
     *
     * @param isRefresh
     * @param pageNum
     */
    private void requestPage(boolean isRefresh, int pageNum) {
        // Builds the paged list request from the application's current token and member number;
        // the reply arrives in onSuccess or onFailure of this presenter.
        ZJSJRequestParams requestParams = new ZJSJRequestParams();
        // 分页列表请求
        requestParams.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        requestParams.put("memberNo", ZJSJApplication.getInstance().getUserBean().memberNo);
        requestParams.put("pageNo", pageNum);
        requestParams.put("pageSize", pageSize);

        ImageDownloadListApi imageDownloadListApi = new ImageDownloadListApi(view.getContext(), requestParams, this);
        HttpManager.getInstance().send(imageDownloadListApi);
    }

    @Override
    public void onSuccess(String apiName, String result, int index) {
        // 处理下载历史分页列表
        ImageDownloadInfoApiBean response = ParseUtils.parseBean(result, ImageDownloadInfoApiBean.class);
        // A null parse result leads to no view update at all; a parsed reply without success shows
        // its error message.
        if (response != null && response.isSuccess) {
            if (isLoadingVisible) {
                view.hideLoading();
            }
            // On refresh the old rows are dropped and paging restarts, so the new first page
            // replaces the list instead of extending it.
            if (isRefreshing) {
                historyList.clear();
                // 刷新重置
                currentPage = 1;
                view.finishRefresh();
            }

            // 下载历史记录
            List<ImageHistoryBean> list = ((ImageDownloadHistoryBean) response.data).getList();
            // 封装列表数据
            for (ImageHistoryBean bean : list) {
                // 商品主图链接赋值
                if (!TextUtils.isEmpty(bean.getPicUrl())) {
                    bean.setImgUrl(bean.getPicUrl());
                }

                // Each entry's picture types mark the bean: type "0" sets the window flag, size
                // and count, type "1" the objective ones; other types change nothing.
                List<ImageInfoBean> List = bean.getList();
                for (ImageInfoBean imageInfoBean : List) {
                    String picType = imageInfoBean.getPicType();
                    if (TextUtils.equals("0", picType)) {
                        // 主图
                        bean.setWindowImg(true);
                        bean.setIsEdit(true);
                        bean.setWindowSize(imageInfoBean.getPicSize());
                        bean.setWindowCount(String.valueOf(imageInfoBean.getPicNum()));
                    } else if (TextUtils.equals("1", picType)) {
                        // 率零图
                        bean.setObjectiveImg(true);
                        bean.setIsEdit(true);
                        bean.setObjectiveSize(imageInfoBean.getPicSize());
                        bean.setObjectiveCount(String.valueOf(imageInfoBean.getPicNum()));
                    }
                }
            }

            // The whole accumulated list is passed to the view each time, not just the new page.
            historyList.addAll(list);
            // The page length then decides paging: a short page ends it, showing no more data once
            // at least minListSize rows are held, or the empty view when none are; a full page
            // advances currentPage for the next loadMore.
            view.showImageHistory(historyList);

            // 分页是否更多
            if (((ImageDownloadHistoryBean) response.data).getList().size() < pageSize) {
                // 分页请求到的数量对比单页最大请求数量
                if (historyList.size() >= minListSize) {
                    // 显示已经加载全部数据
                    view.setHasMore(false);
                    // 完全停用加载功能
                    view.removeLoadMoreView(false);
                } else if (historyList.size() == 0) {
                    // 未下载任何商品
                    view.showEmptyHistory();
                }
            } else {
                // 页码+1
                currentPage++;
                // 有更多数据的显示
                view.setHasMore(true);
                view.removeLoadMoreView(false);
            }
        } else if (response != null){
            view.showError(response.errorMessage);
            view.hideLoading();
        }
    }

    @Override
    public void onFailure(String apiName, String errorInfo, int index) {
        // Any transport failure reports the generic network error text, whatever errorInfo holds.
        view.showError(ZJSJApplication.getInstance().getString(R.string.net_error));
        if (isLoadingVisible) {
            view.hideLoading();
        }
    }
}
