/*
 * Runs paged commodity searches for the result view and handles the authority check made before an
 * item is opened. search and loadMore both go through requestCommodities: search asks for page 1
 * and replaces the list, while loadMore asks for the stored pageNo and appends. pageNo only
 * advances when a full page comes back. When the level is -1, the first item of each new day is
 * flagged as a header, and blank beans are inserted so that each header lands at an even index in
 * the overall list. The attached flag makes late callbacks after detachView do nothing.
 */
package com.torridex.ddop_buyer.mvp.presenter.commoditypresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.AuthorityBean;
import com.torridex.ddop_buyer.domain.CommodityBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.commodity.CommodityResultModel;
import com.torridex.ddop_buyer.mvp.model.commodity.ICommodityResultModel;
import com.torridex.ddop_buyer.mvp.view.commodity.ICommodityResultView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class CommodityResultPresenter implements ICommodityResultPresenter {

	int pageSize = 10;
	/**
	 * This is the next page that loadMore will request.
	 */
	int pageNo = 1;
	/**
	 * When a short page ends the results, totals at or above this simply end paging, while smaller
	 * non-empty totals call removeLoadMoreView(true).
	 */
	int minResultCount = 5;
	List<CommodityBean> commodities = new ArrayList<>();
	ICommodityResultView view;
	/**
	 * Holds the day of the last header placed and is kept across pages, so a day continuing onto
	 * the next page gets no second header; a refresh resets it to "-1".
	 */
	String lastDayNum = "-1";
	boolean showDateHeaders;
	private ICommodityResultModel model;
	private boolean attached;

	@Override
	public void attachView(ICommodityResultView v) {
		this.view = v;
		model = new CommodityResultModel();
		attached = true;
	}

	@Override
	public void detachView(boolean retainInstance) {
		attached = false;
		view = null;
		model = null;
	}

	@Override
	public void search(int level, String categoryId, String keyword, String timeNumber) {
		requestCommodities(true, 1, level, categoryId, keyword, timeNumber);
	}

	@Override
	public void loadMore(int level, String categoryId, String keyword, String timeNumber) {
		requestCommodities(false, pageNo, level, categoryId, keyword, timeNumber);
	}

	@Override
	public void loadCommodities() {
		model.loadCommodities(new DefaultPresenterCallBack<List<CommodityBean>>() {
			@Override
			public void onSuccess(List<CommodityBean> result) {
				commodities.clear();
				commodities.addAll(result);
				view.showResults(commodities);
			}

			@Override
			public void onError(String error) {

			}
		});
	}

	@Override
	public void checkAuthority(final String keyword, String categoryId, String timeNumber) {
		view.showLoading();
		// A time value of exactly "1" reverses how a present or absent authority result is read
		// below.
		final boolean levelCheck = TextUtils.equals(timeNumber, "1");
		model.loadAuthority(view.getContext(), keyword, categoryId, new DefaultPresenterCallBack<AuthorityBean>() {
			@Override
			public void onSuccess(AuthorityBean authorityBean) {
				view.hideLoading();
				// Non-null authority shows the authority, or the level-changed message if
				// levelCheck is set; null authority opens the item detail only when levelCheck is
				// set, and otherwise shows the level-changed message.
				if (authorityBean != null) {
					if (levelCheck) {
						showLevelChanged();
					} else {
						view.showResultAuthority(authorityBean);
					}
				} else {
					if (!levelCheck) {
						showLevelChanged();
					} else {
						view.openCommodityDetail(keyword);
					}
				}
			}

			@Override
			public void onError(String e) {
				view.hideLoading();
				view.showError(e);
			}
		});
	}

	final void showLevelChanged() {
		String levelChangeMessage = ZJSJApplication.getInstance().getString(R.string.level_has_change);
		view.showError(levelChangeMessage);
	}

	private void requestCommodities(final boolean refresh, int requestPageNo, int level, String categoryId, String keyword, String timeNumber) {
		// Without a network, no request is sent, and the loading indicators are stopped so the
		// view does not wait forever.
		if (!NetWorkUtil.isNetworkAvailable()) {
			view.showError("请检查网络连接");
			view.hideLoading();
			view.setResultLoading(false);
		} else {
			if (level == -1) {
				showDateHeaders = true;
			}
			model.searchCommodities(view.getContext(), requestPageNo, pageSize, level, categoryId, keyword, timeNumber, new DefaultPresenterCallBack<List<CommodityBean>>() {
				@Override
				public void onSuccess(List<CommodityBean> result) {
					if (!attached) {
						return;
					}
					// A refresh clears the old list and header state only once the new page has
					// arrived, so a failed refresh keeps the current results.
					if (refresh) {
						commodities.clear();
						pageNo = 1;
						view.finishRefresh();
						lastDayNum = "-1";
					}
					if (showDateHeaders) {
						// Loop condition reads result.size() on each pass, so inserted blanks are
						// walked over. Example with an empty list and days [d1,d1,d1,d2]: index 0
						// becomes a d1 header, index 3 is odd so a blank goes in there, and the d2
						// header shifts to index 4.
						for (int i = 0; i < result.size(); i++) {
							CommodityBean b = result.get(i);
							if (!TextUtils.equals(lastDayNum, b.getDayNum())) {
								lastDayNum = b.getDayNum();
								b.setIsFirst(true);
								// 前面没有和头bean 冲突的bean
								if (commodities.size() == 0 && i != 0 && i % 2 != 0) {
									result.add(i, new CommodityBean());
								} else if (commodities.size() > 0 && (commodities.size() + i) % 2 != 0) {
									result.add(i, new CommodityBean());
								}

							}
						}
					}
					commodities.addAll(result);
					view.showResults(commodities);
					view.hideNoData();
					// result.size() at this point counts any blanks inserted above.
					if (result.size() < pageSize) {
						if (commodities.size() >= minResultCount) {
							view.setHasMore(false);
							view.removeLoadMoreView(false);
						} else {
							if (commodities.size() == 0) {
								view.showNoData();
							} else {
								view.removeLoadMoreView(true);
							}
						}
					} else {
						// Only a full page moves pageNo on, so a load more after a short page asks
						// for the same page again.
						pageNo++;
						view.setHasMore(true);
						view.removeLoadMoreView(false);
					}
					view.hideLoading();
				}

				@Override
				public void onError(String error) {
					if (!attached) {
						return;
					}
					view.hideLoading();
					view.showError(error);
					// A failed refresh also clears the result loading state, while a failed load
					// more only hides loading.
					if (refresh) {
						view.setResultLoading(false);
					}
				}
			});
		}
	}
}
