/*
 * Declares what the commodity detail presenter offers its view: loading and reloading item detail,
 * an authority check that precedes an action for a list position, per-position sample selection
 * and SKU counts, wanna-buy submission, cart and collection actions, the inquiry list, and the
 * cart count.
 */
package com.torridex.ddop_buyer.mvp.presenter.commoditypresenter;

import com.torridex.ddop_buyer.domain.CommodityDetail;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityDetailView;

import java.util.HashMap;
import java.util.List;

public interface ICommodityDetailPresenter extends Presenter<ICommodityDetailView> {

	void loadDetail(String itemId);

	void checkAuthorityAndRun(String repoUid, int currentListPos);

	void showDetails(List<CommodityDetail> details);

	void setSampleSelected(boolean favorite, int position);

	void changeSkuCount(SkuListBean sku, int thisCount);

	void updateSku(SkuListBean sku, int count, int price, int buyPrice);

	void submitWannaBuy(WannaBuyBean wannaBuyBean);

	boolean isItemChecked(int position);

	int getSkuCount(SkuListBean sku, int position);

	/**
	 * The map is keyed by SKU with an integer count per SKU, and it is scoped to the given list
	 * position.
	 */
	HashMap<SkuListBean, Integer> getSkuCountMap(int currentListPosition);

	void clearSelection();

	void reloadDetail(String keyword);

	void addToCart();

	void cancelCollection(int position);

	List<InquireInfo> getInquireList();

	void loadCartCount();

	boolean isWannaBuyEnabled();
}
