/*
 * Presents the replenish screen: lists of replenishable goods by time and by merchant, plus a
 * running count of goods awaiting replenishment. `attachView` creates the model and sets
 * `attached`, so it must run before any load or submit call. The two list loads forward results to
 * the view only while attached. `loadCartCount` and `submitReplenish` both add to the shared
 * `replenishGoods` set and report its size. `loadCartCount` adds cart goods whose status matches a
 * constant; `submitReplenish` adds one entry per goods name the server returns.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.CarListBean;
import com.torridex.ddop_buyer.domain.ReplenishByMerchantBean;
import com.torridex.ddop_buyer.domain.ReplenishByTimeBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.personal.IReplenishModel;
import com.torridex.ddop_buyer.mvp.model.personal.ReplenishModel;
import com.torridex.ddop_buyer.mvp.view.personalview.IReplenishView;
import com.torridex.ddop_buyer.utils.Constants;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Desc  补货
 */

public class ReplenishPresenter implements IReplenishPresenter {
    /**
     * Replaced on every `attachView`; all callbacks use whichever view was attached last.
     */
    IReplenishView view;
    /**
     * A new model is built on each `attachView`, so a load started before a re-attach keeps using
     * the old model's callback.
     */
    private IReplenishModel model;
    //标记是否在请求购物车
    boolean loading;
    //标记view是否attach
    boolean attached;
    //所有等待补货的商品
    Set<CarListBean.DataEntity.CartGoodsListEntity> replenishGoods=new HashSet<>();

    /**
     * Sets `view`, `model` and `attached` together; calling any load before this leaves `model`
     * null.
     */
    @Override
    public void attachView(IReplenishView view) {
        this.view = view;
        this.model=new ReplenishModel();
        attached=true;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // retainInstance is not read. After this runs, the lists' results stop reaching the view
        // until attachView is called again.
        attached=false;
    }

    @Override
    public void loadSkuList() {
        // `hideLoading` is called only inside the attached check, so a response arriving after
        // detach leaves the view untouched.
        model.queryReplenishByTime(new DefaultPresenterCallBack<List<ReplenishByTimeBean>>() {
            @Override
            public void onSuccess(List<ReplenishByTimeBean> replenishByTimeBeans) {
                // Results reach the view only while attached.
                if(attached){
                    view.showReplenishByTime(replenishByTimeBeans);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String errorHint) {
                if(attached){
                    view.showError(errorHint);
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void loadReplenishByMerchant() {
        // Same flow as `loadSkuList`, but for the per-merchant query and
        // `showReplenishByMerchant`.
        model.queryReplenishByMerchant(new DefaultPresenterCallBack<List<ReplenishByMerchantBean>>() {
            @Override
            public void onSuccess(List<ReplenishByMerchantBean> data) {
                if(attached){
                    view.showReplenishByMerchant(data);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String errorHint) {
                if(attached){
                    view.showError(errorHint);
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void loadCartCount() {
        // Drops a call while a cart query is still in flight. For example, two quick calls send
        // one request, and the second returns at once.
        if(!loading) {
            String memberNo = ZJSJApplication.getInstance().getUserBean().memberNo;
            // With an empty `memberNo` no request is sent and `loading` stays false, so a later
            // call can try again.
            if (!TextUtils.isEmpty(memberNo)) {
                // Set before the query starts, so any call made during it is skipped; both
                // callbacks clear it.
                loading = true;
                model.queryCarList(memberNo, new DefaultPresenterCallBack<List<CarListBean.DataEntity>>() {
                    @Override
                    public void onSuccess(List<CarListBean.DataEntity> carList) {
                        //统计所有等待补货的商品
                        for (CarListBean.DataEntity dataEntity : carList) {
                            List<CarListBean.DataEntity.CartGoodsListEntity> cartGoodsList = dataEntity.getCartGoodsList();
                            for (CarListBean.DataEntity.CartGoodsListEntity cartGoods : cartGoodsList) {
                                String goodsStatus = cartGoods.getGoodsStatus();
                                // Only goods whose status equals `Constants.CODE_TWO_CHARS` are
                                // counted; `TextUtils.equals` treats a null status as not
                                // matching.
                                if (TextUtils.equals(Constants.CODE_TWO_CHARS, goodsStatus)) {
                                    replenishGoods.add(cartGoods);
                                }
                            }
                        }
                        //通知view显示已添加了几个商品
                        if(replenishGoods.size()>0){
                            // When the set is empty nothing is sent, so the view keeps whatever
                            // count it showed before.
                            view.showReplenishCount(replenishGoods.size());
                        }
                        // Cleared only after the view update, so a call made from
                        // `showReplenishCount` is still skipped.
                        loading = false;
                    }
                    @Override
                    public void onError(String errorHint) {
                        // Cleared before the error is shown, so a retry triggered by the error
                        // display is allowed.
                        loading=false;
                        view.showError(errorHint);
                    }
                });
            }
        }
    }

    @Override
    public void submitReplenish(List<Set<Map<SkuListBean, Integer>>> skuList) {
        // Hands the nested SKU/quantity structure to the model unchanged; the callback receives
        // the set of goods names that were added.
        model.addToCart(skuList, new DefaultPresenterCallBack<Set<String>>() {
            @Override
            public void onSuccess(Set<String> goodsNameSet) {
                for(String goodsName:goodsNameSet){
                    // Each returned name becomes a bare cart entry with only `goodsNo` set.
                    // Whether it adds to the count when an equal entry already exists depends on
                    // the entity's equality.
                    CarListBean.DataEntity.CartGoodsListEntity goods=new CarListBean.DataEntity.CartGoodsListEntity();
                    goods.setGoodsNo(goodsName);
                    replenishGoods.add(goods);
                }
                // Shown even when the size is zero, unlike `loadCartCount`, which skips an empty
                // count.
                view.showReplenishCount(replenishGoods.size());
                view.hideLoading();
            }
            @Override
            public void onError(String errorHint) {
                view.showError(errorHint);
                view.hideLoading();
            }
        });
    }
}
