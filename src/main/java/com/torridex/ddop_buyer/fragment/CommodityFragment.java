/*
 * Product screen that shows two CommodityResultFragment tabs in a sliding tab layout and pager,
 * below a search bar with menu, cart and search buttons. createView inflates the layout and
 * registers with eventBus. onCreateView then binds the views, hides the title bar, wires the
 * search bar and builds the tabs, and onDestroyView undoes the binding and the registration. A
 * CommodityModelEvent makes every tab scroll back to the top and refresh. The fragment must be
 * hosted by MainActivity, which it casts to for the sliding menu and the cart state.
 */
package com.torridex.ddop_buyer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.MainActivity;
import com.torridex.ddop_buyer.activity.ShoppingCarActivity;
import com.torridex.ddop_buyer.activity.gmsearch.SearchActivity;
import com.torridex.ddop_buyer.adapter.CommodityResultFragmentAdapter;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.event.CommodityModelEvent;
import com.torridex.ddop_buyer.fragment.commodity.CommodityResultFragment;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.model.commodityfragmentmodel.CommodityFragmentModel;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.CommodityFragmentPresenter;
import com.torridex.ddop_buyer.mvp.presenter.commodityfragmentpresenter.ICommodityFragmentPresenter;
import com.torridex.ddop_buyer.mvp.view.ICommodityFragmentView;
import com.torridex.ddop_buyer.widget.HomeSearchBar;
import com.torridex.ddop_buyer.widget.tabbar.SViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */

public class CommodityFragment extends BaseFragment implements ICommodityFragmentView {
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind and set to null on unbind, so
     * these fields are valid only between onCreateView and onDestroyView.
     */
    @Bind(R.id.tab_content)
    SlidingTabLayout tabLayout;
    @Bind(R.id.pager_content)
    SViewPager pager;
    @Bind(R.id.hsb_commodity)
    HomeSearchBar searchBar;

    /**
     * Holds the two tab fragments in page order: index 0 has rangeFlag "0" and index 1 has
     * rangeFlag "1". It stays null until initTabs runs.
     */
    List<CommodityResultFragment> fragments;
    String[] titles;
    CommodityResultFragment allFragment;
    CommodityResultFragment myFragment;


    @Override
    protected Presenter createPresenter() {
        return createCommodityPresenter();
    }

    /**
     * A separate protected factory lets a subclass supply a different ICommodityFragmentPresenter;
     * createPresenter only returns its result.
     */
    protected ICommodityFragmentPresenter createCommodityPresenter() {
        return new CommodityFragmentPresenter(this, new CommodityFragmentModel());
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so no container layout params from the root element are
        // applied.
        View view = inflater.inflate(R.layout.fragment_commodity, null);
        // Paired with the unregister call in onDestroyView, so events are received only while the
        // view exists.
        eventBus.register(this);
        return view;
    }

    private void initTabs() {
        fragments = new ArrayList<>();
        allFragment = new CommodityResultFragment();
        Bundle bundle = new Bundle();
        // The two tabs differ only by the rangeFlag string in their arguments Bundle: "0" here and
        // "1" for the second.
        bundle.putString("rangeFlag", "0");
        allFragment.setArguments(bundle);
        myFragment = new CommodityResultFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("rangeFlag", "1");
        myFragment.setArguments(bundle2);
        fragments.add(allFragment);
        fragments.add(myFragment);
        // With only two pages, a limit of 3 keeps both pages loaded while switching tabs.
        pager.setOffscreenPageLimit(3);
        pager.setCanScroll(true);
        // Titles must match fragments in length and order, because setViewPager labels the tabs by
        // pager position.
        titles = new String[2];
        titles[0] = getString(R.string.All_model);
        titles[1] = getString(R.string.my_visibale);
        CommodityResultFragmentAdapter adapter = new CommodityResultFragmentAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager, titles);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here. The cart state sets the order dot on load, and onOrderPointChanged updates it
        // later.
        boolean isMerchantBusy = ((MainActivity) getActivity()).hasCartItems();
        searchBar.showOrderPoint(isMerchantBusy);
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
    public void showError(String error) {

    }

    @Override
    public void onClick(View view) {
        // The menu, cart and search buttons all share this handler through initSearchBar, and the
        // view id tells them apart.
        switch (view.getId()) {
            case R.id.rl_menu_toggle:
                ((MainActivity) getActivity()).getSlidingMenu().toggleMenu();
                break;
            case R.id.rl_shoppingcart_toggle:
                Intent intent1 = new Intent(getActivity(), ShoppingCarActivity.class);
                // Started from the activity with request code 13, so the result goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent1, 13);
                break;
            case R.id.rl_search_container://全文检索
                Intent intent2 = new Intent(getActivity(), SearchActivity.class);
                intent2.putExtra("_type", 0);
                // Started from the fragment with request code 19, so this result comes back to the
                // fragment itself, with _type 0 passed to SearchActivity.
                startActivityForResult(intent2, 19);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean hasLeftButton() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView must run first because it produces the view that ButterKnife binds,
        // and initSearchBar and initTabs both need the bound fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        getTitleHeaderBar().setVisibility(View.GONE);
        initSearchBar();
        initTabs();
        return view;
    }

    private void initSearchBar() {
        searchBar.setTitle(getString(R.string.search_commodity));
        searchBar.setMenuOnClickListener(this);
        searchBar.setSearchOnClickListener(this);
        searchBar.setShoppingOnClickListener(this);
        ((MainActivity) getActivity()).getSlidingMenu().setRelativeViewPager(pager);
    }

    @Override
    public void onDestroyView() {
        // Releases the views and removes the event subscription together, undoing the work of
        // onCreateView and createView.
        super.onDestroyView();
        ButterKnife.unbind(this);
        eventBus.unregister(this);
    }

    @Override
    public void onResume2() {
        super.onResume2();
    }

    public void onOrderPointChanged(int count) {
        // Any positive count shows the dot, while zero or a negative count hides it; for example 3
        // shows it and 0 hides it.
        if (count > 0) {
            searchBar.showOrderPoint(true);
        } else {
            searchBar.showOrderPoint(false);
        }
    }

    public void onEventMainThread(CommodityModelEvent event) {
        // The event's data and position are ignored: every tab scrolls to the top and reloads, not
        // only the one that changed.
        for (CommodityResultFragment fragment : fragments) {
            fragment.backToTopAndRefresh();
        }
    }

}
