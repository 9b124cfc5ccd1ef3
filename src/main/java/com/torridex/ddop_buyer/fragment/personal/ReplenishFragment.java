/*
 * Shows replenishment content in one of two modes chosen by tabType. Tab 0 uses a flat ListView
 * grouped by time, and any other tab uses an ExpandableListView grouped by merchant. onCreate
 * restores tabType from the arguments, onInit inflates the matching layout and calls loadData, and
 * results arrive through showReplenishByTime or showReplenishByMerchant. The host is cast to
 * ReplenishActivity to switch between its no-data and content states, and to BaseActivity to show
 * loading. getCartInfo lets callers read the selected goods from whichever adapter the tab uses.
 */
package com.torridex.ddop_buyer.fragment.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.commodity.SingleMerchantDetailActivity;
import com.torridex.ddop_buyer.activity.personal.ReplenishActivity;
import com.torridex.ddop_buyer.adapter.ReplenishByTime2Adapter;
import com.torridex.ddop_buyer.adapter.ReplenishExpandableAdapter;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.ReplenishByMerchantBean;
import com.torridex.ddop_buyer.domain.ReplenishByTimeBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.fragment.fmanager.LifeCycleComponent;
import com.torridex.ddop_buyer.fragment.lazyfragment.LazyFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.IReplenishPresenter;
import com.torridex.ddop_buyer.mvp.presenter.personalpresenter.ReplenishPresenter;
import com.torridex.ddop_buyer.mvp.view.personalview.IReplenishView;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 补货内容：两个内容，按时间分组，按商家分组
 */
@SuppressLint("ValidFragment")
public class ReplenishFragment extends LazyFragment implements IReplenishView {
    PtrClassicFrameLayout refreshLayout;
    ListView listView;
    ExpandableListView expandableListView;
    private int tabType;

    @Override
    protected Presenter createPresenter() {
        return createReplenishPresenter();
    }

    public ReplenishFragment(){
    }

    /**
     * tabType is kept in the arguments too, for the fragment that the system recreates. A value
     * of 0 shows the by-time list, and any other value shows the by-merchant groups.
     */
    public ReplenishFragment(int type){
        tabType = type;
        Bundle args = new Bundle();
        args.putInt("tabType", type);
        setArguments(args);
    }

    protected IReplenishPresenter createReplenishPresenter(){
        return new ReplenishPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments rather than relying on the field, so an instance built with the
        // no-argument constructor still gets the value stored there.
        tabType = getArguments().getInt("tabType");
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        View view;
        // Both layouts need a PtrClassicFrameLayout as their root view, because the inflated view
        // is cast to that type below.
        if(tabType==0){
            view = inflater.inflate(R.layout.fragment_replenish_listview,null);
            listView = (ListView)view.findViewById(R.id.listView);
        }
        else{
            view = inflater.inflate(R.layout.fragment_replenish,null);
            expandableListView = (ExpandableListView)view.findViewById(R.id.expandableListView);
            expandableListView.setGroupIndicator(null);
            expandableListView.setDivider(null);
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
                    if(merchantAdapter!=null){
                        try {
                            Intent intent = new Intent(getActivity(), SingleMerchantDetailActivity.class);
                            intent.putExtra("merchantNo",merchantAdapter.getMerchant(position).getMerchantNo());
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });
        }
        refreshLayout = (PtrClassicFrameLayout)view;
        setContentView(view);
        // Load-more is off, so a pull-to-refresh reloads everything through loadData.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        showLoading();
        loadData();
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
    }

    /**
     * Tab 0 loads the SKU list, and any other tab goes through loadReplenishByMerchant. This
     * matches the layout choice in onInit.
     */
    final void loadData(){
        if(tabType==0){
            ((IReplenishPresenter)presenter).loadSkuList();
        }
        else{
            ((IReplenishPresenter)presenter).loadReplenishByMerchant();
        }
    }

    @Override
    public void addComponent(LifeCycleComponent lifeCycleComponent) {

    }


    @Override
    public void showLoading() {
        ((BaseActivity)getActivity()).showLoading();
    }

    @Override
    public void hideLoading() {
        // Also ends any running pull-to-refresh, so the same callback serves both the first load
        // and later refreshes.
        refreshLayout.refreshComplete();
        ((BaseActivity)getActivity()).hideLoading();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onClick(View v) {

    }
    ReplenishExpandableAdapter merchantAdapter;
    private ReplenishByTime2Adapter timeAdapter;

    @Override
    public void showReplenishByTime(List<ReplenishByTimeBean> lists) {
        // An empty result switches the host to its no-data state and keeps any previous adapter.
        if(lists.size()==0){
            ((ReplenishActivity)getActivity()).showNoData();
        }
        else{
            ((ReplenishActivity)getActivity()).showReplenishContent();
            // Every result gets a new adapter, which prepares its goods' batch limits and SKUs.
            timeAdapter = new ReplenishByTime2Adapter(lists,getContext());
            listView.setAdapter(timeAdapter);
        }
    }

    @Override
    public void showReplenishByMerchant(List<ReplenishByMerchantBean> lists) {
        if(lists.size()==0){
            ((ReplenishActivity)getActivity()).showNoData();
        }
        else{
            ((ReplenishActivity)getActivity()).showReplenishContent();
            merchantAdapter = new ReplenishExpandableAdapter(lists,getContext(),expandableListView);
            expandableListView.setAdapter(merchantAdapter);

        }
        // Runs even for an empty result, expanding the groups of an adapter kept from an earlier
        // result.
        if(merchantAdapter!=null) {
            for (int i = 0; i < merchantAdapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public void showReplenishCount(int count) {

    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void onResumeHook() {

    }

    @Override
    public void onPauseHook() {

    }

    @Override
    public void onDataUpdated(Object event) {

    }

    @Override
    public boolean isLazyLoaded() {
        return false;
    }

    /**
     * Returns tab 0's cart info from timeAdapter and tab 1's selected SKU groups from
     * merchantAdapter. Any other tab value, or a tab whose adapter has not been created yet, gives
     * null.
     */
    public List<Set<Map<SkuListBean,Integer>>> getCartInfo(){
        List<Set<Map<SkuListBean,Integer>>> info = null;
        if(tabType == 0){
            if(timeAdapter!=null){
                info = timeAdapter.getCartInfo();
            }
        }
        else if(tabType==1){
            if(merchantAdapter!=null){
                info = merchantAdapter.getSelectedSkuGroups();
            }
        }
        return info;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }
}
