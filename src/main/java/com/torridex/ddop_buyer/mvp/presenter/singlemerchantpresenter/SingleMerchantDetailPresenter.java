/*
 * Presents one merchant's page by relaying each request to an ISingleMerchantDetailModel and
 * mapping its callback to view calls. Every request first checks network availability; when the
 * network is down, it shows a fixed message and does not call the model. Commodities are paged:
 * loadCommodities fetches page 1 and resets the accumulated list, loadMoreCommodities fetches the
 * page held in pageIndex and appends, and both share commodities, pageIndex and lastDayNum. While
 * merging a page, items are grouped by day number: the first item of each day is marked and moved
 * to an even position with empty placeholders.
 */
package com.torridex.ddop_buyer.mvp.presenter.singlemerchantpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.domain.CommodityGoodsBean;
import com.torridex.ddop_buyer.domain.FeeInfoBean;
import com.torridex.ddop_buyer.domain.GoodsBean;
import com.torridex.ddop_buyer.domain.ShopData;
import com.torridex.ddop_buyer.event.UpdateUserEvent;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.singlemerchantdetailmodel.ISingleMerchantDetailModel;
import com.torridex.ddop_buyer.mvp.view.singlemerchantview.ISingleMerchantDetailView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SingleMerchantDetailPresenter implements ISingleMerchantDetailPresenter {
    ISingleMerchantDetailView view;
    ISingleMerchantDetailModel model;

    /**
     * Takes its view and model directly and is marked attached at once, so requests work before
     * attachView is called; attachView only sets the flag again and ignores its argument.
     */
    public SingleMerchantDetailPresenter(ISingleMerchantDetailView view, ISingleMerchantDetailModel model) {
        this.view = view;
        this.model = model;
        attached = true;
    }

    @Override
    public void attachView(ISingleMerchantDetailView view) {
        attached = true;
    }

    @Override
    public void detachView(boolean retainInstance) {
        attached = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set by the constructor and attachView and cleared by detachView. Only the loadShopInfo and
     * fetchCommodities callbacks read it, before hiding the loading indicator.
     */
    boolean attached;
    /**
     * Items requested per page; a returned page shorter than this, placeholders included, ends
     * paging.
     */
    int pageSize = 10;
    /**
     * Page that loadMoreCommodities requests next. A refresh resets it to 1 and each full page
     * raises it by one, so after a full first page it is 2.
     */
    int pageIndex = 1;
    List<List<GoodsBean.DataEntity.GoodslistEntity>> goodsGroups = new ArrayList<>();
    List<CommodityBean> commodities = new ArrayList<>();
    /**
     * Day number of the last item merged. "-1" is the reset value, so the first item after a
     * refresh starts a new day unless its own day number is "-1". It carries over between pages,
     * so a day that continues onto the next page gets no second first-item marker.
     */
    String lastDayNum = "-1";
    /**
     * Accumulated count at which a short page calls showNoMoreData instead of removing the
     * load-more row.
     */
    int minCountForMore = 3;

    @Override
    public void loadCommodities(String commodity, String levelType, String sortValue, boolean isScroll) {
        // Always requests page 1 with refresh set, so the callback clears the accumulated list
        // before merging.
        fetchCommodities(commodity, levelType, sortValue, true, 1, isScroll);
    }

    @Override
    public void loadMoreCommodities(String commodity, String levelType, String sortValue, boolean isScroll) {
        // Passes refresh as false, so the returned page is appended to commodities.
        fetchCommodities(commodity, levelType, sortValue, false, pageIndex, isScroll);
    }

    @Override
    public void loadShopInfo(String shopId) {
        // With no network, the indicator is hidden here too, because no callback will run to hide
        // it.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            return;
        }
        model.getMerchantShopDetail(view.getContext(), shopId, new DefaultPresenterCallBack<ShopData>() {
            @Override
            public void onSuccess(ShopData shopData) {
                if (attached)
                    view.hideLoading();
                view.showShopInfo(shopData);
            }

            @Override
            public void onError(String errorStr) {
                if (attached)
                    view.hideLoading();
                view.showError(errorStr);
                view.hideLoading();
            }
        });
    }

    @Override
    public void loadGoodsList(String shopId) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            return;
        }
        model.getCommodityGoods(view.getContext(), shopId, new DefaultPresenterCallBack<List<CommodityGoodsBean.DataEntity>>() {
            @Override
            public void onSuccess(List<CommodityGoodsBean.DataEntity> dataEntities) {
                view.showGoods(dataEntities);
            }

            @Override
            public void onError(String errorStr) {
                view.showError(errorStr);
                view.hideLoading();
            }
        });
    }

    @Override
    public void loadAuthority(String shopId, String levelType) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            return;
        }
        // This is the only method here that shows the loading indicator itself, and it does so
        // only after the network check passes.
        view.showLoading();
        model.getLevelTip(view.getContext(), shopId, levelType, new DefaultPresenterCallBack<AuthorityBean>() {
            @Override
            public void onSuccess(AuthorityBean authorityBean) {
                view.hideLoading();
                view.showAuthority(authorityBean);
            }

            @Override
            public void onError(String errorStr) {
                view.hideLoading();
                view.showError(errorStr);
            }

        });
    }

    @Override
    public void setFollow(String shopId, final boolean favorite) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            return;
        }
        model.setMerchantFavorite(shopId, favorite, new DefaultPresenterCallBack() {
            @Override
            public void onSuccess(Object o) {
                view.hideLoading();
                view.showCollectState(favorite);
            }

            @Override
            public void onError(String s) {
                view.hideLoading();
                view.showError(s);
            }
        });
    }

    @Override
    public void loadFeeInfo(String shopId) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            return;
        }
        model.getGoodsFeeInfo(shopId, new DefaultPresenterCallBack<FeeInfoBean.FeeInfoData>() {
            @Override
            public void onSuccess(FeeInfoBean.FeeInfoData s) {
                view.hideLoading();
                view.showFeeInfo(s);
            }

            @Override
            public void onError(String s) {
                view.hideLoading();
                view.showError(s);
            }
        });
    }

    /**
     * refresh decides whether the list, page counter, load-more row and lastDayNum are reset
     * before the new page is merged.
     */
    private void fetchCommodities(String commodity, String levelType, String sortValue,
                                  final boolean refresh, int pageNo, boolean isScroll) {
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            return;
        }
        model.getGoodsList(view.getContext(), pageNo, pageSize, commodity, levelType,
                sortValue, new DefaultPresenterCallBack<List<CommodityBean>>() {
                    @Override
                    public void onSuccess(List<CommodityBean> data) {
                        if (refresh) {
                            commodities.clear();
                            pageIndex = 1;
                            view.resetLoadMore();
                            lastDayNum = "-1";
                        }
                        // The loop re-reads data.size() on each pass. A placeholder inserted at i
                        // pushes the current bean to i+1, where it now matches lastDayNum and is
                        // not treated as a new day again.
                        for (int i = 0; i < data.size(); i++) {
                            CommodityBean bean = data.get(i);
                            // Example on a fresh list with day numbers A, B, B: i=0 marks A first
                            // with no placeholder; i=1 marks B first and, since 1 is odd, inserts
                            // a placeholder, giving A, placeholder, B, B, so B sits at index 2. On
                            // a later page with 5 items already held, a new day at i=0 gives 5+0,
                            // which is odd, so a placeholder goes in first.
                            if (!TextUtils.equals(lastDayNum, bean.getDayNum())) {
                                lastDayNum = bean.getDayNum();
                                bean.setIsFirst(true);
                                // 每天的第一个商品从新的一行开始，必要时插入空占位
                                if (commodities.size() == 0 && i != 0 && i % 2 != 0) {
                                    data.add(i, new CommodityBean());
                                } else if (commodities.size() > 0 && (commodities.size() + i) % 2 != 0) {
                                    data.add(i, new CommodityBean());
                                }
                            }
                        }
                        // Placeholders are appended as well, so they take slots in the shown list
                        // and count toward the size checks below.
                        commodities.addAll(data);
                        view.showCommodities(commodities, refresh);
                        // Clears any empty state before the checks below can set it again.
                        view.showNoGoods(false, false);

                        // data.size() also counts inserted placeholders. On a short page, 3 or
                        // more total rows show showNoMoreData, none shows the empty state, 1-2
                        // remove the load-more row; a full page advances pageIndex.
                        if (data.size() < pageSize) {
                            if (commodities.size() >= minCountForMore) {
                                view.showNoMoreData(true);
                            } else if (commodities.size() == 0) {
                                view.showNoGoods(true, true);
                            } else {
                                view.removeLoadMoreView(true);
                            }
                        } else {
                            pageIndex++;
                            view.removeLoadMoreView(false);
                        }
                        // Runs after every successful page and shows whatever category list the
                        // model holds at that moment.
                        view.showCategoryCommodities(model.getCategoryCommodityList());
                    }

                    @Override
                    public void onError(String errorStr) {
                        if (attached)
                            view.hideLoading();
                        view.showError(errorStr);
                        view.hideLoading();
                    }

                });
    }

    /**
     * The greenrobot EventBus naming convention makes a registered instance receive posted
     * UpdateUserEvent objects here on the main thread.
     */
    public void onEventMainThread(UpdateUserEvent event) {

    }

}
