/*
 * Shows a paged list of system notices and tracks their read state locally. `refresh` and
 * `markAllAsRead` fetch page 1 and replace the list, while `loadMore` fetches the current page
 * index and appends to it. After each response the page index advances only if a full page came
 * back, and a short page ends paging. `markNoticeRead` and `hasUnread` work only on the notices
 * already held in `newsList`.
 */
package com.torridex.ddop_buyer.mvp.presenter.personalpresenter;

import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.domain.NoticeStationListBean;
import com.torridex.ddop_buyer.mvp.DefaultPresenterCallBack;
import com.torridex.ddop_buyer.mvp.model.personal.ISystemNewsModel;
import com.torridex.ddop_buyer.mvp.view.personalview.ISystemNewsView;
import com.torridex.ddop_buyer.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemNewsPresenter implements ISystemNewsPresenter {
    /**
     * A page shorter than this means there is no more data.
     */
    int pageSize = 10;
    /**
     * The next page to request, counting from 1.
     */
    int pageIndex = 1;
    final ISystemNewsView view;
    private final ISystemNewsModel model;
    /**
     * The full accumulated list; the view is given this same list after every page.
     */
    List<NoticeStationListBean.NoticeList> newsList = new ArrayList<>();

    public SystemNewsPresenter(ISystemNewsView view, ISystemNewsModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void attachView(ISystemNewsView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void refresh() {
        // Requests the first page, with reset, so the list is replaced rather than extended.
        requestPage(true, 1);
    }

    /**
     * The parameter shadows the field, so the callback updates the field through
     * `SystemNewsPresenter.this`.
     */
    private void requestPage(final boolean reset, int pageIndex) {
        // Without a network no request is made; the error is shown and loading hidden right away.
        if (NetWorkUtil.isNetworkAvailable()) {
            String tokenId = ZJSJApplication.getInstance().getTokenId();
            model.querySystemNews(
                    tokenId,
                    pageIndex,
                    pageSize,
                    new DefaultPresenterCallBack<NoticeStationListBean.NoticeListDatas>() {
                        @Override
                        public void onSuccess(NoticeStationListBean.NoticeListDatas datas) {
                            // On reset the old list is cleared only when the new page arrives, so
                            // it stays visible until then.
                            if (reset) {
                                //刚刷新需要把列表清空
                                newsList.clear();
                                //重置页码，表示从第一页开始加载
                                SystemNewsPresenter.this.pageIndex = 1;
                                view.finishRefresh();
                            } else {
                                view.finishLoadMore();
                                // Appending hides the empty view before the page size is checked.
                                view.showEmptyView(false);
                            }
                            //添加新获取到的数据
                            newsList.addAll(datas.list);
                            view.showNoticeList(newsList);
                            //设置是否有更多数据可加载
                            //认为返回的条目数小于请求的条目数，则表示没有更多数据
                            if (datas.list.size() < pageSize) {
                                view.setHasMore(false);
                                // The empty view is shown only when the whole list is empty, not
                                // merely the latest page.
                                if (newsList.size() == 0) {
                                    view.showEmptyView(true);
                                }
                            } else {
                                view.setHasMore(true);
                                // Example: after a refresh returns 10 items, the index goes from 1
                                // to 2, so the next `loadMore` requests page 2.
                                SystemNewsPresenter.this.pageIndex++;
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
    public void loadMore() {
        requestPage(false, pageIndex);
    }

    @Override
    public void markAllAsRead() {
        // No server call is made here; it only reloads page 1 with reset.
        requestPage(true, 1);
    }

    @Override
    public void markNoticeRead(String id) {
        // A probe carrying only `id`. Whether `indexOf` finds the held entry depends on how
        // `NoticeList` equality treats `id`.
        NoticeStationListBean.NoticeList noticeList = new NoticeStationListBean().new NoticeList();
        noticeList.id = id;
        int i = newsList.indexOf(noticeList);
        if (i != -1) {
            NoticeStationListBean.NoticeList tobeChangedNoticeList = newsList.get(i);
            // Changes only the local copy; "2" is the value `hasUnread` reads as read.
            tobeChangedNoticeList.readStatus = "2";
        }
    }

    @Override
    public boolean hasUnread() {
        for (NoticeStationListBean.NoticeList noticeList : newsList) {
            // Any status other than "2", including null, counts as unread; an empty list gives
            // false.
            if (!TextUtils.equals("2", noticeList.readStatus)) {
                return true;
            }
        }
        return false;
    }
}
