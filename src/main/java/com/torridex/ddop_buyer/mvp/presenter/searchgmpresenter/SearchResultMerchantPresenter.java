package com.torridex.ddop_buyer.mvp.presenter.searchgmpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.LevelTipApi;
import com.torridex.ddop_buyer.domain.IMerchant;
import com.torridex.ddop_buyer.domain.MerchantResult;
import com.torridex.ddop_buyer.event.MerchantCollectStatusEvent;
import com.torridex.ddop_buyer.event.UpdateMerchantListEvent;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.mvp.presenter.merchantpresenter.IMerchantPresenter;
import com.torridex.ddop_buyer.mvp.view.merchant.IMerchantView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages merchant search results for the merchant result view and handles favorite toggles.
 */
public class SearchResultMerchantPresenter implements IMerchantPresenter{

    private MerchantResultModel merchantModel;
    /**
     * Five merchants per page. A shorter page is treated as the last one.
     */
    int pageSize = 5;
    int pageNo = 1;
    List<MerchantResult> merchants = new ArrayList<>();
    IMerchantResultView view;
    boolean attached;
    /**
     * If the total stays below this after the last page, the view also gets
     * showFavoriteState(true).
     */
    int minResultCount = 2;

    @Override
    public void attachView(IMerchantView view) {
        // The view must implement IMerchantResultView, or this cast fails.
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
        // Events with an empty merchant id are ignored.
        if (!TextUtils.isEmpty(event.getMerchantId())) {
            boolean b = event.getCollected();
            view.showMerchantMessage(event.getMerchantId(), b);
        }
    }
    public void onEventMainThread(UpdateMerchantListEvent event) {
        view.onMerchantLoadEnd();
    }

    @Override
    public void refresh() {
        // Always requests page 1. The list and page counter are reset only when the response
        // succeeds.
        loadMerchants(true, 1);
    }

    @Override
    public void loadMore() {
        // The callback advances pageNo only after a full page, so after a short page the same page
        // is requested again.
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
        String tokenId = ZJSJApplication.getInstance().getTokenId();
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", tokenId);
        params.put("goodsNo", goodsNo);
        params.put("authType", "0");
        LevelTipApi api = new LevelTipApi(params, new SearchResultMerchantPresenter$1(this));
        HttpManager.getInstance().send(api);
    }

    @Override
    public void collectMerchant(final IMerchant merchant, int position) {
        view.showLoading();
        merchantModel.addFavorite(view.getContext(), (MerchantResult) merchant, new SearchResultMerchantPresenter$2(this, merchant));
    }

    @Override
    public void cancelCollect(final IMerchant merchant, int position) {
        view.showLoading();
        merchantModel.removeFavorite(view.getContext(), (MerchantResult) merchant, new SearchResultMerchantPresenter$3(this, merchant));
    }

    private void loadMerchants(final boolean isRefresh, final int pageNo) {
        // When offline, no request is sent and the view shows the error and its merchant loading
        // state.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            view.showMerchantLoading();

        } else {
            // Query terms are read from the view at request time, so each page uses the current
            // filters.
            merchantModel.searchMerchantsWithLabel(view.getContext(), pageNo, pageSize, view.getKeyword(), view.getCategoryNo(),view.getLabelName(), new SearchResultMerchantPresenter$4(this, isRefresh));
        }
    }
}
