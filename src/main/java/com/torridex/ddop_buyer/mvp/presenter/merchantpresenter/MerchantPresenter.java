/*
 * Backs a paged merchant list. attachView creates the model and registers for EventBus events;
 * detachView clears both and unregisters, and a load whose reply arrives after detach is dropped.
 * Pages fetched from the model accumulate in one shared list, which the view is always given
 * whole. Favourite changes made here or announced by MerchantCollectStatusEvent update isFavorite
 * and the icon, and UpdateMerchantListEvent sends the view back to the top for a refresh.
 */
package com.torridex.ddop_buyer.mvp.presenter.merchantpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.domain.IMerchant;
import com.torridex.ddop_buyer.domain.Merchant;
import com.torridex.ddop_buyer.event.MerchantCollectStatusEvent;
import com.torridex.ddop_buyer.event.UpdateMerchantListEvent;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.merchant.IMerchantModel;
import com.torridex.ddop_buyer.mvp.model.merchant.MerchantModel;
import com.torridex.ddop_buyer.mvp.view.merchant.IMerchantView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MerchantPresenter implements IMerchantPresenter {
    /**
     * Checked by the load callbacks, so replies that arrive after detachView do not touch the
     * nulled view.
     */
    boolean attached;

    int pageSize = 20;
    /**
     * Next page number for loadMore to request. It is reset to 1 on a successful refresh and
     * advanced only after a full page arrives.
     */
    int page = 1;
    /**
     * The same list instance is shown to the view every time and is changed in place.
     */
    List<Merchant> merchants = new ArrayList<>();
    private IMerchantModel model;
    String cityCode;
    IMerchantView view;
    String keyword;


    @Override
    public void attachView(IMerchantView view) {
        this.view = view;
        this.model = new MerchantModel();
        attached = true;
        // Delivery to the onEventMainThread methods starts here and stops at the unregister in
        // detachView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        attached = false;
        view = null;
        model = null;
        EventBus.getDefault().unregister(this);
    }


    /**
     * 商家信息发生改变
     */
    public void onEventMainThread(MerchantCollectStatusEvent event) {
        if (!TextUtils.isEmpty(event.getMerchantId())) {
            boolean collected = event.getCollected();
            // isFavorite is set to "0" when collected and "1" when not, the same values
            // collectMerchant and cancelCollect use. Only the first entry with a matching
            // merchantNo is changed, and the icon update runs even if none matched.
            for (Merchant merchant : merchants) {
                if (TextUtils.equals(merchant.merchantNo, event.getMerchantId())) {
                    if (collected) {
                        merchant.isFavorite = "0";
                    } else {
                        merchant.isFavorite = "1";
                    }
                    break;
                }
            }
            view.updateCollectIcon(event.getMerchantId(), collected);
        }
    }


    public void onEventMainThread(UpdateMerchantListEvent event) {
        view.backToTopAndRefresh();
    }

    @Override
    public void refresh() {
        // A refresh always asks for page 1, whatever the current page counter holds.
        loadMerchants(true, 1);
    }

    @Override
    public void loadMore() {
        loadMerchants(false, page);
    }

    @Override
    public void loadLocal() {
        model.getCachedMerchantList(new DefaultPresenterCallBack<List<Merchant>>() {
            @Override
            public void onSuccess(List<Merchant> o) {
                merchants.clear();
                merchants.addAll(o);
                view.showMerchants(merchants);
                // The cached list only fills the screen for now. A network refresh follows on both
                // success and failure, so the cache is replaced once page 1 arrives.
                refresh();
            }

            @Override
            public void onError(String err) {
                refresh();
            }
        });
    }

    @Override
    public void collectMerchant(final IMerchant merchant, int position) {
        view.showLoading();
        model.addFavorite(view.getContext(), merchant, new DefaultPresenterCallBack() {
            @Override
            public void onSuccess(Object o) {
                merchant.isFavorite = "0";
                view.hideLoading();
                view.updateCollectIcon(merchant.merchantNo, true);
            }

            @Override
            public void onError(String err) {
                view.showError(err);
                view.hideLoading();
            }
        });
    }

    @Override
    public void cancelCollect(final IMerchant merchant, int position) {
        view.showLoading();
        model.removeFavorite(view.getContext(), merchant, new DefaultPresenterCallBack() {
            @Override
            public void onSuccess(Object o) {
                merchant.isFavorite = "1";
                view.hideLoading();
                view.updateCollectIcon(merchant.merchantNo, false);
            }

            @Override
            public void onError(String err) {
                view.showError(err);
                view.hideLoading();
            }
        });
    }


    private void loadMerchants(final boolean refresh, int pageNo) {
        // Without a network no request is made, and the page counter stays as it was.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            view.showErrorView();
        } else {
            model.getMerchantList(view.getContext(), pageNo, pageSize, keyword, cityCode, new DefaultPresenterCallBack<List<Merchant>>() {
                @Override
                public void onSuccess(List<Merchant> o) {
                    if (!attached)
                        return;
                    view.hideLoading();
                    if (refresh) {
                        merchants.clear();
                        page = 1;
                        view.finishRefresh();
                    } else view.finishLoadMore();
                    merchants.addAll(o);
                    view.showMerchants(merchants);
                    // A short page ends paging. Example with pageSize 20: a refresh returning 20
                    // sets page to 2 and hasMore to true, and a loadMore then returning 5 leaves
                    // 25 entries, so hasMore becomes false. A first page of 0 entries shows the
                    // no-data view, while a first page of 15 makes neither call.
                    if (o.size() < pageSize) {
                        if (merchants.size() > pageSize)
                            view.setHasMore(false);
                        else if (merchants.size() == 0)
                            view.showNoData();
                    } else {
                        page++;
                        view.setHasMore(true);
                    }
                }

                @Override
                public void onError(String err) {
                    if (!attached)
                        return;
                    view.hideLoading();
                    view.showError(err);
                    // Only a failed refresh shows the error view; a failed loadMore keeps the
                    // current list and page.
                    if (refresh)
                        view.showErrorView();
                }
            });

        }
    }
}
