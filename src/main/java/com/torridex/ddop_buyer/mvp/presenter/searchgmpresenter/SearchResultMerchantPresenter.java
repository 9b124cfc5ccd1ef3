/*
 * Drives a paged merchant search result list and favorite toggling for an IMerchantResultView.
 * attachView must run first: it creates the MerchantResultModel, marks the presenter attached and
 * registers with EventBus, which detachView undoes. refresh and loadMore read the query from the
 * view and ask the model for a page, and MerchantListCallBack accumulates pages in merchants and
 * advances pageNo. The static callback classes hold the presenter and reach its view and fields
 * directly, while EventBus events update favorite icons or trigger a refresh.
 */
package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.LevelTipApi;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.domain.IMerchant;
import com.torridex.ddop_buyer.domain.MerchantResult;
import com.torridex.ddop_buyer.domain.api_bean.LeveTipBean;
import com.torridex.ddop_buyer.event.MerchantCollectStatusEvent;
import com.torridex.ddop_buyer.event.UpdateMerchantListEvent;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.presenter.merchantpresenter.IMerchantPresenter;
import com.torridex.ddop_buyer.mvp.view.merchant.IMerchantView;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultMerchantPresenter implements IMerchantPresenter{

    private MerchantResultModel merchantModel;
    /**
     * pageNo is the next page loadMore will request; it starts at 1 and only MerchantListCallBack
     * changes it.
     */
    int pageSize = 5;
    int pageNo = 1;
    /**
     * All merchants loaded since the last successful refresh; the whole list goes to showMerchants
     * after each page.
     */
    List<MerchantResult> merchants = new ArrayList<>();
    IMerchantResultView view;
    boolean attached;
    /**
     * If the total stays below this after the last page, the view also gets
     * removeLoadMoreView(true).
     */
    int minResultCount = 2;

    @Override
    public void attachView(IMerchantView view) {
        this.view = (IMerchantResultView) view;
        this.merchantModel = new MerchantResultModel();
        this.attached = true;
        // This registration pairs with the unregister in detachView. Once attached is
        // false, the callbacks skip hideLoading.
        EventBus.getDefault().register(this);

    }

    @Override
    public void detachView(boolean retainInstance) {
        this.attached = false;
        EventBus.getDefault().unregister(this);

    }
    //接受单个商户改变的事件实体
    public void onEventMainThread(MerchantCollectStatusEvent event) {
        // Events with an empty merchant id are ignored; otherwise the view sets that merchant's
        // icon to the event's collected state.
        if (!TextUtils.isEmpty(event.getMerchantId())) {
            boolean b = event.getCollected();
            view.updateCollectIcon(event.getMerchantId(), b);
        }
    }
    /**
     * Any list update event makes the view scroll to the top and refresh.
     */
    public void onEventMainThread(UpdateMerchantListEvent event) {
        view.backToTopAndRefresh();
    }

    @Override
    public void refresh() {
        // Always requests page 1, and the current merchants stay until the response arrives, when
        // the callback clears them.
        loadMerchants(true, 1);
    }

    @Override
    public void loadMore() {
        // Requests pageNo, which the previous full page already advanced.
        loadMerchants(false, pageNo);
    }

    @Override
    public void loadLocal() {

    }

     /**
     * 根据不同的商品的会员专享级别 加载不同的提示语
     *
     * @param goodsNo
     */
    public void loadLevelTip(String goodsNo) {
        // Sends a level tip request for the goods number with authType 0, and LevelTipListener
        // shows the returned authority on the view.
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", tokenId);
        params.put("goodsNo", goodsNo);
        params.put("authType", "0");
        LevelTipApi api = new LevelTipApi(params, new LevelTipListener(this));
        HttpManager.getInstance().send(api);
    }

    @Override
    public void collectMerchant(final IMerchant merchant, int position) {
        view.showLoading();
        // The merchant must be a MerchantResult, since it is cast for the model, and the callback
        // keeps it so its isFavorite can be updated on success.
        merchantModel.addFavorite(view.getContext(), (MerchantResult) merchant, new CollectMerchantCallBack(this, merchant));
    }

    @Override
    public void cancelCollect(final IMerchant merchant, int position) {
        view.showLoading();
        merchantModel.removeFavorite(view.getContext(), (MerchantResult) merchant, new CancelCollectCallBack(this, merchant));
    }

    private void loadMerchants(final boolean isRefresh, final int pageNo) {
        // Without a network no request is made, and the view gets the error message, its loading
        // hidden and the error view.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            view.showErrorView();

        } else {
            // Keyword, category and label are read from the view on every call, so each page uses
            // whatever the view returns at that moment.
            merchantModel.searchMerchantsWithLabel(view.getContext(), pageNo, pageSize, view.getKeyword(), view.getCategoryNo(),view.getLabelName(), new MerchantListCallBack(this, isRefresh));
        }
    }

    static class LevelTipListener implements HttpListener {
        final  SearchResultMerchantPresenter presenter;
        LevelTipListener(SearchResultMerchantPresenter presenter) {
            this.presenter =presenter;
        }

        @Override
        public void onSuccess(String api, String response, int type) {
            try {
                JSONObject object = new JSONObject(response);
                String stringCode = object.optString("code");
                // Only code 000 reaches the view, and other codes are dropped with no view call.
                // Unparsable JSON or a failed request sets the network error result instead, so
                // the view must be a BaseFragment for that cast.
                if ("000".equals(stringCode)) {
                    LeveTipBean bean = GsonUtil.fromJson(response, LeveTipBean.class);
                    presenter.view.showAuthority(bean.data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ((BaseFragment) presenter.view).setResult("网络异常");

            }
        }
        @Override
        public void onFailure(String api, String response, int type) {
            ((BaseFragment) presenter.view).setResult("网络异常");

        }
    }

    static class CollectMerchantCallBack implements DefaultPresenterCallBack {
        final SearchResultMerchantPresenter presenter;
        final IMerchant merchant;
        CollectMerchantCallBack(SearchResultMerchantPresenter presenter, IMerchant merchant) {
            this.presenter = presenter;
            this.merchant = merchant;
        }

        @Override
        public void onSuccess(Object data) {
            // Collecting sets isFavorite to 0 and shows the icon as collected, while
            // CancelCollectCallBack sets 1 and clears it.
            merchant.isFavorite = "0";
            presenter.view.hideLoading();
            presenter.view.updateCollectIcon(merchant.merchantNo, true);
        }

        @Override
        public void onError(String message) {
            presenter.view.showError(message);
            presenter.view.hideLoading();
        }
    }

    static class CancelCollectCallBack implements DefaultPresenterCallBack {
        final SearchResultMerchantPresenter presenter;
        final IMerchant merchant;
        CancelCollectCallBack(SearchResultMerchantPresenter presenter, IMerchant merchant) {
            this.presenter = presenter;
            this.merchant = merchant;
        }

        @Override
        public void onSuccess(Object data) {
            merchant.isFavorite = "1";
            presenter.view.hideLoading();
            presenter.view.updateCollectIcon(merchant.merchantNo, false);
        }

        @Override
        public void onError(String message) {
            presenter.view.showError(message);
            presenter.view.hideLoading();
        }
    }

    static class MerchantListCallBack implements DefaultPresenterCallBack<List<MerchantResult>> {
        final SearchResultMerchantPresenter  presenter;
        final boolean isRefresh;
        MerchantListCallBack(SearchResultMerchantPresenter presenter, boolean isRefresh) {
            this.presenter =presenter;
            this.isRefresh = isRefresh;
        }
        @Override
        public void onSuccess(List<MerchantResult> data) {
            // After detachView the response is dropped, so no view method runs on a detached view.
            if (!presenter.attached)
                return;
            presenter.view.hideLoading();
            // A refresh replaces the list: clearing and resetting pageNo to 1 happen before the
            // new page is added. For example, a full refresh page of 5 ends with pageNo 2.
            if (isRefresh) {
                presenter.merchants.clear();
                presenter.pageNo = 1;
                presenter. view.finishRefresh();

            }
            presenter.merchants.addAll(data);
            presenter.view.showMerchants(presenter.merchants);
            presenter.view.hideNoData();
            // Defaults for a page that may have more, which the branches below override when the
            // page is short.
            presenter.view.setHasMore(true);
            presenter.view.removeLoadMoreView(false);
            // Example with pageSize 5: a page of 3 ends paging. With 3 merchants in total, load
            // more stops. With 1, it also stops and removeLoadMoreView(true) hides the row. With 0,
            // only the no-data view is shown.
            if (data.size() < presenter.pageSize) {
                // Counts are over the whole accumulated list, not this page, so a short second
                // page after a full first one ends paging with the load-more row kept.
                if (presenter.merchants.size()>=presenter.minResultCount) {
                    presenter.view.setHasMore(false);
                } else {
                    //最后一页且没有任何结果
                    if (presenter.merchants.size() == 0 ){
                        presenter.view.showNoData();
                    }else {
                        //结果数量不足最少显示数量
                        presenter.view.setHasMore(false);
                        presenter.view.removeLoadMoreView(true);
                    }
                }
            } else {
                // Only a full page advances pageNo, so after a failed load the next loadMore asks
                // for the same page again.
                presenter.pageNo++;
                presenter.view.setHasMore(true);
                presenter.view.removeLoadMoreView(false);
            }
        }

        @Override
        public void onError(String message) {
            // Dropped after detach, like onSuccess.
            if (!presenter.attached)
                return;
            presenter.view.hideLoading();
            presenter.view.showError(message);
            // A failed refresh shows the error view over the merchant list.
            if(isRefresh){
                presenter.view.showErrorView();
            }
        }
    }
}
