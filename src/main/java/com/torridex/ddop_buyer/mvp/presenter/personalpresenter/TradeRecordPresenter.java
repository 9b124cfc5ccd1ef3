/*
 * Shows a paged list of trade records, filtered by a status string, together with the balance from
 * the latest response. Filter changes and date loads start again from page 1 and replace the list.
 * `loadTradeRecords` fetches the current page index and appends to it. The page index advances
 * only after a full page, and a short page ends paging.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.TradeRecordBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.personal.ITradeRecordModel;
import com.torridex.ddop_buyer.mvp.view.personalview.ITradeRecordView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordPresenter implements ITradeRecordPresenter {
    /**
     * A page shorter than this means there is no more data.
     */
    int pageSize = 10;
    /**
     * The next page to request, counting from 1.
     */
    int pageIndex = 1;
    final ITradeRecordView view;
    private final ITradeRecordModel model;
    /**
     * The accumulated records; the view gets the whole list on each page.
     */
    List<TradeRecordBean.RecordList> records = new ArrayList<>();

    public TradeRecordPresenter(ITradeRecordView view, ITradeRecordModel model) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void attachView(ITradeRecordView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    /**
     * date is not used. Only status reaches the query, from page 1, with reset.
     */
    @Override
    public void loadTradeRecordsByDate(String date, String status) {
        requestPage(status, true, 1);
    }

    /**
     * The status is not stored in a field, so each call must pass it again to keep the same
     * filter.
     */
    private void requestPage(final String status, final boolean reset, int pageIndex) {
        if (NetWorkUtil.isNetworkAvailable()) {
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            model.queryTradeRecords(
                    tokenId,
                    status,
                    pageIndex,
                    pageSize,
                    new DefaultPresenterCallBack<TradeRecordBean.RecordDatas>() {
                        @Override
                        public void onSuccess(TradeRecordBean.RecordDatas datas) {
                            if (reset) {
                                //刚刷新需要把列表清空
                                records.clear();
                                //重置页码，表示从第一页开始加载
                                TradeRecordPresenter.this.pageIndex = 1;
                                view.finishRefresh();
                            } else {
                                view.finishLoadMore();
                                // When appending, showEmptyView gets false before the page size is
                                // checked. setHasMore then reports whether more exists.
                                view.showEmptyView(false);
                            }
                            //添加新获取到的数据
                            records.addAll(datas.items);
                            // The balance comes from this response alone, so each page's value
                            // replaces the one shown before.
                            view.showTradeRecords(records,datas.balance);
                            //设置是否有更多数据可加载
                            //认为返回的条目数小于请求的条目数，则表示没有更多数据
                            if (datas.items.size() < pageSize) {
                                view.setHasMore(false);
                                if (records.size() == 0) {
                                    view.showEmptyView(true);
                                }
                            } else {
                                view.setHasMore(true);
                                // Example: after a reset returns 10 items, the index goes from 1
                                // to 2, and the next `loadTradeRecords` asks for page 2.
                                TradeRecordPresenter.this.pageIndex++;
                            }
                        }

                        @Override
                        public void onError(String errorHint) {
                            view.hideLoading();
                            //显示错误提示信息
                            view.showError(errorHint);
                        }
                    }
            );
        } else {
            view.showError("请检查网络连接");
            view.hideLoading();
        }
    }

    @Override
    public void loadTradeRecords(String selectedDate) {
        // Its argument is passed in the status position of the query, and the new page is appended
        // at the current index.
        requestPage(selectedDate, false, pageIndex);
    }

    @Override
    public void filterByStatus(String status) {
        // A new filter resets the list and starts again from page 1.
        requestPage(status, true, 1);
    }
}
