/*
 * Shows the current IM user's conversations with merchants in an expandable list, grouped by
 * merchant. The rows are read straight from the local message table with a query built from a
 * string resource. The list is reloaded by initData, by every onResume and by a pull-down refresh.
 * Each reload expands all groups and re-installs the click listeners so they index into the newest
 * list. A group click opens the merchant's message screen, and a child click opens a chat seeded
 * from that child's stored message.
 */
package com.torridex.ddop_buyer.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.im.MerchantMessageActivity;
import com.torridex.ddop_buyer.adapter.MerchantMessageAdapter;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.beans.MerchantMsgBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import java.util.List;

public class MerchantMessageFragment extends BaseFragment {

	@Bind(R.id.im_dingdong_merchant_listview)
	ExpandableListView listView;

	@Bind(R.id.im_dingdong_merchant_ptrlayout)
	PtrClassicFrameLayout ptrLayout;

	@Bind(R.id.emptyView)
	TextView emptyView;

	@Override
	protected Presenter createPresenter() {
		// No presenter: the data comes straight from messageControl in refreshList.
		return null;
	}

	MerchantMessageAdapter adapter;
	/**
	 * Created with the fragment and reused by every refresh for its database reads.
	 */
	MessageTableControl messageControl = new MessageTableControl();

	/**
	 * Uses ptrLayout and listView, so it may only run after ButterKnife.bind has filled them in
	 * onCreateView.
	 */
	private void bindListeners() {
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The reload is synchronous on the UI thread, so the refresh header can close
				// right after it returns.
				refreshList();
				ptrLayout.refreshComplete();
			}

		});
		ptrLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {

			@Override
			public void loadMore() {
				// getChildCount counts the row views currently laid out, not the data items. With
				// 4 visible rows the load-more view is just removed; with 6 or more it is finished
				// and removed.
				if (listView.getChildCount() < 6) {
					ptrLayout.removeLoadMoreView(true);
				} else {
					// 不少于6个时显示到底提示
					ptrLayout.loadMoreComplete(false);
					ptrLayout.removeLoadMoreView(false);
				}
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.merchant_message_fragment_layout, null);
		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view comes from BaseFragment. Binding and listener setup must follow it, because the
		// bound fields are null until then.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, view);
		// Hides the shared title bar, so only this layout shows.
		getTitleHeaderBar().setVisibility(View.GONE);
		bindListeners();
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		refreshList();
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showRetry() {

	}

	@Override
	public void hideRetry() {

	}

	@Override
	public void showError(String message) {
		showToast(message);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The empty view is attached before loading, so an empty query result shows emptyView instead
	 * of a blank list.
	 */
	public void refreshList() {
		listView.setEmptyView(emptyView);
		// The string resource is a format pattern, and the current IM user is passed as its
		// argument to produce the SQL text.
		String sql = String.format(getString(R.string.select_immessage_merchantno_groupbymerchantno), IMClient.getInstance().currentUser);
		final List<MerchantMsgBean> list = messageControl.selectMerchantMsgs(sql);
		// The first call creates the adapter and enables load-more. Later calls hand the new list
		// to the existing adapter so it keeps its place in the list view.
		if (adapter == null) {
			adapter = new MerchantMessageAdapter(getActivity(), list);
			listView.setAdapter(adapter);
			ptrLayout.setLoadMoreEnable(true);
			ptrLayout.removeLoadMoreView(true);
		} else {
			adapter.setMessages(list);
		}
		// Every group is expanded after each reload; without this, a group from the new data would
		// show collapsed.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		// Set again on each reload so the closure captures this call's list. A click indexes into
		// it by the group position.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				Intent intent = new Intent(getActivity(), MerchantMessageActivity.class);
				intent.putExtra("merchantNo", list.get(groupPosition).merchantMsg.merchantNo);
				startActivity(intent);
				// Returning true marks the click as handled, so the list does not collapse or
				// expand the group.
				return true;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				// Any exception from looking up the child or building the chat intent is caught,
				// and the click then does nothing.
				try {
					Intent it = IMIntentUtils.createChatIntent(IMIntentUtils.buildResendMessage(
							list.get(groupPosition).goodsMsgs.get(childPosition).messageBean),
							getActivity());
					getActivity().startActivity(it);
				} catch (Exception e) {

				}
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads whenever the fragment becomes visible again, so messages that arrived meanwhile
		// show up.
		refreshList();
	}
}
