/*
 * Keeps a paged goods list split into five parallel sublists and merges each page fetched from the
 * model into them. refreshGoods requests page 1 and clears the sublists once that request
 * succeeds. loadNextPage requests the stored page number, which advances only after a successful
 * merge. Each merge pads odd-sized sublists with one shared placeholder, and the same five list
 * objects go to the view every time.
 */
package com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter;

import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.GoodsBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.ICommodityPagerModel;
import com.torridex.ddop_buyer.mvp.view.ICommodityPagerView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class CommodityPagerPresenter implements ICommodityPagerPresenter {

    final ICommodityPagerView view;
    private final ICommodityPagerModel model;
    /**
     * Next page to request. It starts at 1, a successful refresh resets it, and only onSuccess
     * advances it, so after a failure loadNextPage asks for the same page again.
     */
    int pageNo = 1;
    int pageSize = 20;
    /**
     * A single instance pads every sublist, and each merge removes it before appending, so padding
     * does not pile up from page to page.
     */
    GoodsBean.DataEntity.GoodslistEntity placeholderItem = new GoodsBean.DataEntity.GoodslistEntity();

    /**
     * Five sublists are created once here and afterwards only cleared. A page from the model may
     * therefore hold at most five lists, because pages.get(i) throws for a sixth.
     */
    List<List<GoodsBean.DataEntity.GoodslistEntity>> pages;

    public CommodityPagerPresenter(ICommodityPagerView view, ICommodityPagerModel model) {
        this.view = view;
        this.model = model;
        ArrayList<GoodsBean.DataEntity.GoodslistEntity> goodslistEntities = new ArrayList<>();
        ArrayList<GoodsBean.DataEntity.GoodslistEntity> goodslistEntities2 = new ArrayList<>();
        ArrayList<GoodsBean.DataEntity.GoodslistEntity> goodslistEntities3 = new ArrayList<>();
        ArrayList<GoodsBean.DataEntity.GoodslistEntity> goodslistEntities4 = new ArrayList<>();
        ArrayList<GoodsBean.DataEntity.GoodslistEntity> goodslistEntities5 = new ArrayList<>();
        pages = new ArrayList<>();
        pages.add(goodslistEntities);
        pages.add(goodslistEntities2);
        pages.add(goodslistEntities3);
        pages.add(goodslistEntities4);
        pages.add(goodslistEntities5);
    }

    @Override
    public void attachView(ICommodityPagerView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    /**
     * 获取商品列表
     *
     * @param isRefresh  　是否是刷新后数据
     * @param merchantId 商户id
     * @param categoryId 商品分类id
     * @param tagId      商品标签id
     * @param keywords   搜索关键字
     */
    public void requestGoods(final boolean isRefresh, String merchantId, final int pageNo, final int pageSize, String categoryId, String tagId, String keywords) {
        // The pageNo and pageSize parameters shadow the fields, which is why the callback writes
        // the field through CommodityPagerPresenter.this. Offline, the model is not called and the
        // stored pageNo stays unchanged.
        if (!NetWorkUtil.isNetworkAvailable()) {
            view.showError("请检查网络连接");
            view.hideLoading();
            view.showEmptyState();
            view.showLoadMore(true);
        } else {
            view.showLoadMore(false);
            model.loadGoodsPage(merchantId, pageNo, pageSize, categoryId, tagId, keywords, new DefaultPresenterCallBack<List<List<GoodsBean.DataEntity.GoodslistEntity>>>() {
                @Override
                public void onSuccess(List<List<GoodsBean.DataEntity.GoodslistEntity>> dataEntities) {
                    view.showEmptyState();
                    view.hideLoading();
                    view.showLoadMore(true);
                    if (isRefresh) {
                        // The clear and reset happen only after a refresh succeeds, so a failed
                        // refresh leaves the old goods in place. After the increment below, pageNo
                        // is 2.
                        clearLists(pages);
                        CommodityPagerPresenter.this.pageNo = 1;
                    }
                    int refreshCount = 0;
                    for (int i = 0; i < dataEntities.size(); i++) {
                        refreshCount += dataEntities.get(i).size();
                        // Example: a sublist holding 3 goods plus the placeholder (size 4)
                        // receives 4 more. Removing the placeholder gives 3, appending gives 7,
                        // and the odd-size check below adds it back for 8.
                        pages.get(i).remove(placeholderItem);
                        pages.get(i).addAll(dataEntities.get(i));
                        // pad odd-sized lists so they fill complete rows of two
                        if (!pages.get(i).isEmpty() && pages.get(i).size() % 2 != 0) {
                            pages.get(i).add(placeholderItem);
                        }
                        if (!pages.get(i).isEmpty()) {
                            pages.get(i).get(0).setIsFirst(true);
                        }
                    }
                    // refreshCount sums items across all sublists of this page. For example,
                    // sublists of 8 and 5 give 13, which is below a pageSize of 20, so
                    // showRefreshing(false) is called.
                    if (refreshCount < pageSize){
                        view.showRefreshing(false);
                    }else{
                        view.showRefreshing(true);
                    }

                    view.showGoodsList(pages, isRefresh);
                    CommodityPagerPresenter.this.pageNo++;
                }

                @Override
                public void onError(String error) {
                    view.showRefreshing(false);
                    view.showEmptyState();
                    view.showLoadMore(true);
                }
            });
        }
    }

    private void clearLists(List<List<GoodsBean.DataEntity.GoodslistEntity>> pages) {
        for (List<GoodsBean.DataEntity.GoodslistEntity> goodslistEntityList : pages) {
            goodslistEntityList.clear();
        }
    }

    @Override
    public void refreshGoods(String merchantId, String categoryId, String tagId, String keywords) {
        requestGoods(true, merchantId, 1, pageSize, categoryId, tagId, keywords);
    }

    @Override
    public void loadNextPage(String merchantId, String categoryId, String tagId, String keywords) {
        requestGoods(false, merchantId, pageNo, pageSize, categoryId, tagId, keywords);
    }

    @Override
    public void loadAuthority(String merchantId, String categoryId) {
        // The indicator is hidden in both callbacks before the authority result or the error is
        // shown.
        view.showLoading();
        model.queryAuthority(merchantId, categoryId, new DefaultPresenterCallBack<AuthorityBean>() {
            @Override
            public void onSuccess(AuthorityBean authorityBean) {
                view.hideLoading();
                view.showAuthority(authorityBean);
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.showError(error);
            }
        });

    }
}
